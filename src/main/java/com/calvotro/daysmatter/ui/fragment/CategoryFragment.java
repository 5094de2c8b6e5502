/*
 * Shows the category list in one of two modes read from its arguments: mode 1 edits categories,
 * and mode 2 picks one and returns its id to the host activity. setupView sets the action bar
 * title for the mode and adds an add-category footer. It then loads the categories from the host
 * activity's Realm into a CategoryListAdapter, which holds the working list. In edit mode, the
 * adapter's data is written back through DatePresenter.saveCategories when the fragment is
 * destroyed. In pick mode, a tapped item's id is set as the activity result and the activity
 * finishes.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.CategoryItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.adapter.CategoryListAdapter;

import io.realm.Realm;

import java.util.List;

public class CategoryFragment extends BaseFragment {
    private int editMode;//1.edit; 2.choose
    private String selectedId;
    LinearLayout addButtonContainer;
    Button addButton;
    /**
     * Static, so the label is looked up on the first add click and then shared by every instance.
     */
    private static String defaultCategoryName;
    private List<CategoryItem> categoryItems;
    private DatePresenter datePresenter;

    @InjectView(R.id.dynamiclistview)
    ListView mDynamicListView;


    public int getEditMode() {
        return editMode;
    }

    /**
     * Must only be called after onCreateView, which creates the adapter and list view. Removing
     * the item listener stops taps from selecting an item and finishing, as they do in mode 2.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        categoryListAdapter.setEditMode(editMode);
        mDynamicListView.setOnItemClickListener(null);
    }

    CategoryListAdapter categoryListAdapter;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param editMode edit mode
     * @return A new instance of fragment CategoryFragment.
     */
    public static CategoryFragment newInstance(int editMode, String selectedId) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        // These keys are read back in onCreate.
        args.putInt("EditMode", editMode);
        args.putString("SelectedId", selectedId);
        fragment.setArguments(args);
        return fragment;
    }

    public CategoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments editMode stays 0, which setupView treats as neither mode: no title is
        // set and no item listener is attached.
        if (getArguments() != null) {
            editMode = getArguments().getInt("EditMode");
            selectedId = getArguments().getString("SelectedId");
        }
        datePresenter = new DatePresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.inject(this, rootView);

        setupView(inflater, container, rootView);
        return rootView;
    }


    private void setupView(LayoutInflater inflater, ViewGroup container, View rootView) {
        switch (editMode) {
            case 1:
                getBaseActivity().getSupportActionBar().setTitle(getString(R.string.edit_category));
                break;
            case 2:
                getBaseActivity().getSupportActionBar().setTitle(getString(R.string.select_category));
                mDynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the tapped category's id in both the field and the adapter, so
                        // the checked row is redrawn.
                        selectedId = categoryListAdapter.getCategoryData().get(position).getCategoryId();
                        categoryListAdapter.setSelectedIdString(selectedId);
                        categoryListAdapter.notifyDataSetChanged();
                        // The result is set before finish so the calling activity receives it.
                        sendResultAndFinish();
                        getActivity().finish();
                    }
                });
                break;
            default:
                break;
        }

        addButtonContainer = (LinearLayout) inflater.inflate(R.layout.include_button_add_category, null);
        addButton = (Button) addButtonContainer.findViewById(R.id.button_add);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In pick mode, adding a category first asks the host to change to edit-category
                // mode; the host must be an EditActivity, or the cast throws.
                if (editMode == 2)
                    ((EditActivity) getActivity()).changeToEditCategoryMode();

                if (defaultCategoryName == null)
                    defaultCategoryName = getString(R.string.new_cate);
                // Appends a placeholder with a null id and the default name, then hands the list
                // back to the adapter before redrawing.
                categoryItems.add(new CategoryItem(null, defaultCategoryName, R.mipmap.ic_drawer_new, 0, 0L));
                categoryListAdapter.setCategoryData(categoryItems);
                categoryListAdapter.notifyDataSetChanged();
            }
        });

        // The footer is added before setAdapter, which older Android versions require for footers.
        mDynamicListView.addFooterView(addButtonContainer);

        // Loaded here, after the footer is added and just before the adapter that takes the list
        // is created.
        categoryItems = DatePresenter.getCheckableCategoryItems(getActivity(), getBaseActivity().getRealm());
        categoryListAdapter = new CategoryListAdapter(getActivity(), getBaseActivity().getRealm(),
                editMode, selectedId, categoryItems);

        mDynamicListView.setAdapter(categoryListAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only edit mode saves; in pick mode nothing in the list is written.
        if (editMode == 1) {
            saveCategories(false);
        }
    }

    /**
     * store changed categories
     */
    public void saveCategories(boolean needSync) {
        // Returns early if onCreateView never ran, since the adapter is created there.
        if (categoryListAdapter == null)
            return;
        List<CategoryItem> categoryItems_save = categoryListAdapter.getCategoryData();
        if (categoryItems_save != null) {
            for (int i = 0; i < categoryItems_save.size(); i++) {
                // A null or empty name is replaced with the new-category label and the item is
                // marked as changed; for example, an added row left blank is saved as that label.
                if (categoryItems_save.get(i).getName() == null||categoryItems_save.get(i).getName().length() == 0) {
                    categoryItems_save.get(i).setName(getString(R.string.new_cate));
                    categoryItems_save.get(i).setHasChanged(true);
                }
            }

            // Opens a separate default Realm for the save and closes it right afterwards; each
            // getDefaultInstance call must be matched by a close.
            Realm realm = Realm.getDefaultInstance();
            DatePresenter.saveCategories(getContext(), realm, categoryItems_save, needSync);
            realm.close();
        }
    }

    private void sendResultAndFinish() {
        Intent resultIntent = new Intent();
        // Returns the adapter's current selection under ResultCategoryId, whether or not the user
        // picked something.
        resultIntent.putExtra("ResultCategoryId", categoryListAdapter.getSelectedIdString());

        // Skips setting the result when the fragment is no longer attached to an activity.
        if (isAdded() && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    @Override
    public void onBackPressed() {
        sendResultAndFinish();
    }
}
