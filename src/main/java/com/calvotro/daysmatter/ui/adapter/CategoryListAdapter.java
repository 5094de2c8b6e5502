/*
 * List adapter for event categories whose behaviour depends on an edit mode. In mode 2, the row
 * whose category id equals the selected id shows a check mark. In mode 1, rows with a built-in id
 * of 0 show a delete button and can be renamed by tapping the name. Deleting goes through
 * DatePresenter with the given Realm and also removes the item from the list. Renaming changes
 * only the item in memory and flags it as changed. The list is held by reference, so both edits
 * are visible to whoever passed it in.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.CategoryItem;
import com.calvotro.daysmatter.presenter.DatePresenter;

import io.realm.Realm;

import java.util.List;

/**
 * Categories. Mode 1 edits them (rename and delete the custom ones), mode 2 marks the selected one.
 */
public class CategoryListAdapter extends BaseAdapter {

    private Context mContext;
    private Realm mRealm;
    /**
     * 1 for editing and 2 for marking the selected category; any other value shows neither the
     * check mark nor the delete controls.
     */
    private int mEditMode;
    private String mSelectedIdString;
    /**
     * Held by reference: a delete removes the item from the caller's list too, and setCategoryData
     * does not redraw the view by itself.
     */
    private List<CategoryItem> mCategoryData;

    public CategoryListAdapter(Context context, Realm realm, int editMode, String selectedId, List<CategoryItem> categoryData) {
        mContext = context;
        mRealm = realm;
        mEditMode = editMode;
        mSelectedIdString = selectedId;
        mCategoryData = categoryData;
    }

    public void setEditMode(int editMode) {
        mEditMode = editMode;
    }

    public List<CategoryItem> getCategoryData() {
        return mCategoryData;
    }

    public void setCategoryData(List<CategoryItem> categoryData) {
        mCategoryData = categoryData;
    }

    public String getSelectedIdString() {
        return mSelectedIdString;
    }

    public void setSelectedIdString(String selectedIdString) {
        mSelectedIdString = selectedIdString;
    }

    @Override
    public int getCount() {
        return mCategoryData == null ? 0 : mCategoryData.size();
    }

    @Override
    public CategoryItem getItem(int position) {
        return mCategoryData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so no listener or visibility set
        // for another item carries over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        final CategoryItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.image_icon)).setImageResource(item.getIconId());
        TextView nameText = (TextView) view.findViewById(R.id.text_name);
        nameText.setText(item.getName());
        ((TextView) view.findViewById(R.id.text_num)).setText(String.valueOf(item.getNum()));
        // equals is called on the item's id, so a null selected id simply matches no row.
        view.findViewById(R.id.text_check).setVisibility(mEditMode == 2
                && item.getCategoryId().equals(mSelectedIdString) ? View.VISIBLE : View.GONE);
        View deleteView = view.findViewById(R.id.text_delete);
        // Categories with a non-zero built-in id can be neither deleted nor renamed here.
        if (mEditMode == 1 && item.getBuildInId() == 0) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored category is deleted first, then the item leaves the in-memory
                    // list, and the redraw drops its row.
                    DatePresenter.deleteCategoryById(mContext, mRealm, item.getCategoryId());
                    mCategoryData.remove(item);
                    notifyDataSetChanged();
                }
            });
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRenameDialog(item);
                }
            });
        }
        return view;
    }

    private void showRenameDialog(final CategoryItem item) {
        final EditText editText = new EditText(mContext);
        editText.setText(item.getName());
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.rename_category)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the in-memory item changes here and is flagged with
                        // setHasChanged(true); nothing is written to Realm in this dialog.
                        item.setName(editText.getText().toString());
                        item.setHasChanged(true);
                        notifyDataSetChanged();
                    }
                }).show();
    }
}
