/*
 * Adapter for events in the trash, with two modes. Outside edit mode, each row has a delete button
 * that deletes the event through DatePresenter, using the Realm passed to setRealm, and removes it
 * from the list. In edit mode, each row has a checkbox that toggles the item's selected flag.
 * Every notifyDataSetChanged also counts the selected items and tells the listener whether all or
 * any are selected, and a delete that empties the list also calls onEmpty.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.TrashEventItem;
import com.calvotro.daysmatter.presenter.DatePresenter;

import io.realm.Realm;

import java.util.List;

/**
 * Events in the trash: a row deletes its event for good; in edit mode rows are checked for restoring.
 */
public class TrashListAdapter extends BaseAdapter {

    /**
     * Called with the selection state after each refresh, and once the last row has been deleted.
     */
    public interface OnAllSelectedListener {
        void onAllSelected(boolean isAll);

        void onHasSelected(boolean hasSelected);

        void onEmpty();
    }

    private Context mContext;
    private List<TrashEventItem> mTrashItems;
    private Realm mRealm;
    private boolean mEditMode;
    private OnAllSelectedListener mListener;

    public TrashListAdapter(Context context, List<TrashEventItem> trashItems) {
        mContext = context;
        mTrashItems = trashItems;
    }

    public void setRealm(Realm realm) {
        mRealm = realm;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public void setOnAllSelectedListener(OnAllSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Because the count is done in the override, every refresh also updates the listener, whether
     * it comes from this class or from outside.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mListener != null) {
            int selected = 0;
            for (TrashEventItem item : mTrashItems) {
                if (item.isSelected())
                    selected++;
            }
            // "All selected" needs at least one selected item, so 3 of 3 gives true and 0 of 0
            // gives false.
            mListener.onAllSelected(selected > 0 && selected == mTrashItems.size());
            mListener.onHasSelected(selected > 0);
        }
    }

    @Override
    public int getCount() {
        return mTrashItems.size();
    }

    @Override
    public TrashEventItem getItem(int position) {
        return mTrashItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time and convertView is ignored, so neither control keeps a
        // state or listener from another item.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_trash, parent, false);
        final TrashEventItem item = getItem(position);
        ((TextView) view.findViewById(R.id.text_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.text_days)).setText(String.valueOf(item.getDays()));
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_select);
        View deleteView = view.findViewById(R.id.text_delete);
        // Each row makes only one of the two controls visible, depending on the mode.
        if (mEditMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelected());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected flag lives on the item, so it survives redraws and mode
                    // switches.
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                }
            });
        } else {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is deleted from storage before it leaves the list. onEmpty is
                    // called after the refresh, and only once the last row is gone.
                    DatePresenter.deleteDateContentById(mContext, mRealm, item.getEventId());
                    mTrashItems.remove(item);
                    notifyDataSetChanged();
                    if (mTrashItems.isEmpty() && mListener != null)
                        mListener.onEmpty();
                }
            });
        }
        return view;
    }
}
