/*
 * Lists trashed events and lets the user restore chosen ones or delete them all for good.
 * initViews loads the items from the realm that BaseActivity supplies, passes them to
 * TrashListAdapter and wires one click listener to the four footer buttons. editMode switches the
 * footer between its normal buttons (revert, delete all) and its restore buttons (revert, cancel,
 * select all). The adapter reports selection changes through its listener, which restyles the
 * revert and select-all buttons. Each change is written through RealmDateContentModel, then
 * trashItems is updated and the adapter notified.
 */
package com.calvotro.daysmatter.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.TrashEventItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.adapter.TrashListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrashActivity extends BaseActivity {
    @InjectView(R.id.text_revert)
    TextView mTextRevert;
    @InjectView(R.id.text_delete_all)
    TextView mTextDeleteAll;
    @InjectView(R.id.text_cancel)
    TextView mTextCancel;
    @InjectView(R.id.text_select_all)
    TextView mTextSelectAll;
    @InjectView(R.id.layout_trash_footer)
    View mFooter;

    @InjectView(R.id.stub_empty)
    ViewStub mStubEmpty;
	@InjectView(R.id.list_trash)
	ListView mListTrash;

    TrashListAdapter listAdapter;
	View.OnClickListener clickListener;
	/**
	 * Each trashed event with its selection flag; the click handlers read and change these flags
	 * and remove restored entries.
	 */
	private List<TrashEventItem> trashItems;
	/**
	 * Revert turns this on; cancel, including the one a restoring revert triggers, turns it off.
	 */
	private boolean editMode = false;

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so the caller should be an activity context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TrashActivity.class);
        context.startActivity(starter);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trash);
		ButterKnife.inject(this);

		setupToolbar();
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.title_activity_trash_deleted);

		initViews();
	}

	private void initViews() {
		// realm is inherited from BaseActivity and is also handed to the adapter below.
		trashItems = DatePresenter.getTrashDateCards(TrashActivity.this, realm);
		listAdapter = new TrashListAdapter(TrashActivity.this, trashItems);
		listAdapter.setRealm(realm);
		listAdapter.setOnAllSelectedListener(new TrashListAdapter.OnAllSelectedListener() {
			@Override
			public void onAllSelected(boolean isAll) {
				mTextSelectAll.setSelected(isAll);
			}

			@Override
			public void onHasSelected(boolean hasSelected) {
				// The revert handler restores only when this selected state is set, so in edit
				// mode the button does nothing until something is chosen.
				mTextRevert.setSelected(hasSelected);
				if(hasSelected){
					mTextRevert.setText(R.string.revert_confirm);
					mTextRevert.setTextColor(getResources().getColor(R.color.text_white));
					mTextRevert.setBackgroundResource(R.drawable.bg_trash_revert_button);
				}else{
					mTextRevert.setText(R.string.revert_event);
					mTextRevert.setBackgroundResource(R.drawable.bg_trash_button);
					mTextRevert.setTextColor(getResources().getColor(R.color.text_gary));
				}
			}

			@Override
			public void onEmpty() {
				showEmptyState();
			}
		});
		mListTrash.setAdapter(listAdapter);
		mListTrash.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
									long id) {
				// A negative position is clamped to 0, and the size check keeps it from indexing
				// past the end of trashItems.
				if(position < 0)
					position = 0;
				if(trashItems != null && trashItems.size() > position){
					TrashEventItem item = trashItems.get(position);
					if(item == null)
						return;
					if(editMode){

					}
				}
			}
		});

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.text_revert:
						// The first tap only enters edit mode; a later tap restores the selected
						// items if the button is selected, and either way leaves edit mode.
						if (editMode) {
							if (v.isSelected()) {
								List<RealmDateContentModel> realmDateContentModels = new ArrayList<>();
								// An explicit iterator lets matched items be removed during the
								// loop, where removing inside a for-each would throw
								// ConcurrentModificationException; items whose model is not found
								// stay listed.
								for (Iterator<TrashEventItem> iterator = trashItems.iterator(); iterator.hasNext(); ) {
									TrashEventItem trashEventItem = iterator.next();
									if (trashEventItem.isSelected()) {
										RealmDateContentModel model = RealmDateContentModel.getModelById(realm, trashEventItem.getEventId());
										if (model != null) {
											model.setInTrash(false);
											realmDateContentModels.add(model);

											iterator.remove();
										}
									}
								}
								if (realmDateContentModels.size() > 0) {
									RealmDateContentModel.save(TrashActivity.this, realm, realmDateContentModels, true);
								}
								listAdapter.notifyDataSetChanged();
							}

                            // back out of edit mode, as Cancel does
                            mTextCancel.performClick();
						} else {
							// Edit mode hides delete all, shows cancel and select all, and
							// switches the title to the recovery title.
							editMode = true;
							listAdapter.setEditMode(true);
							listAdapter.notifyDataSetChanged();
							mTextDeleteAll.setVisibility(View.GONE);
							mTextCancel.setVisibility(View.VISIBLE);
							mTextSelectAll.setVisibility(View.VISIBLE);

							getSupportActionBar().setTitle(R.string.title_activity_trash_recover);
						}

						break;
					case R.id.text_delete_all:
					    // The negative button carries the delete label and runs the deletion,
					    // while the positive one, labeled cancel, just dismisses.
					    new AlertDialog.Builder(TrashActivity.this)
                                .setTitle(R.string.confirm_delete)
                                .setPositiveButton(R.string.cancel, null)
                                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
								// Every item's id is collected, selected or not; three trashed
								// events give three ids, removed in one deleteModelsById call.
								List<String> eventIdList = new ArrayList<>();
								for (TrashEventItem trashEventItem : trashItems) {
									eventIdList.add(trashEventItem.getEventId());
								}
                                if (eventIdList.size() > 0) {
									RealmDateContentModel.deleteModelsById(TrashActivity.this, realm, eventIdList, true);

                                    trashItems.clear();
                                    listAdapter.notifyDataSetChanged();
								}
                                if (trashItems.size() == 0) {
                                        showEmptyState();
								}
                                }
                            }).show();

						break;
					case R.id.text_cancel:
						if (editMode) {
							editMode = false;
							// Clears every selection so nothing carries over into the next edit
							// session.
							for (TrashEventItem trashEventItem : trashItems) {
								trashEventItem.setSelected(false);
							}
							listAdapter.setEditMode(false);
							listAdapter.notifyDataSetChanged();

							// Restores the revert button's unselected text and colors, which
							// onHasSelected changes while items are selected.
							mTextRevert.setText(R.string.revert_event);
							mTextRevert.setBackgroundResource(R.drawable.bg_trash_button);
							mTextRevert.setTextColor(getResources().getColor(R.color.text_gary));
							mTextDeleteAll.setVisibility(View.VISIBLE);
							mTextCancel.setVisibility(View.GONE);
							mTextSelectAll.setVisibility(View.GONE);

                            getSupportActionBar().setTitle(R.string.title_activity_trash_deleted);
						}
						break;
					case R.id.text_select_all:
						// The button's own selected state picks the direction: when selected,
						// every item is cleared and the button unselected; otherwise every item is
						// selected.
						if (v.isSelected()) {
							for (TrashEventItem trashEventItem : trashItems) {
								trashEventItem.setSelected(false);
							}
							v.setSelected(false);
						} else {
							for (TrashEventItem trashEventItem : trashItems) {
								trashEventItem.setSelected(true);
							}
							v.setSelected(true);
						}
						listAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		};
		mTextRevert.setOnClickListener(clickListener);
		mTextDeleteAll.setOnClickListener(clickListener);
		mTextCancel.setOnClickListener(clickListener);
		mTextSelectAll.setOnClickListener(clickListener);

        // An empty trash at start goes straight to the empty state.
        if(trashItems.size() == 0){
            showEmptyState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen, and the event still passes to the superclass, whose result is
        // returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the footer buttons and inflates the empty-state layout from the stub.
     */
    private void showEmptyState(){
        mFooter.setVisibility(View.GONE);
        if(mStubEmpty != null){
            mStubEmpty.inflate();
        }
    }
}
