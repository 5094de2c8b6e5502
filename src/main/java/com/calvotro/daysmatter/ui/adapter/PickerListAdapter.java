/*
 * Rows of a picker wheel, each with a title and an optional subtitle taken from a DataRepeat. Each
 * row is one fifth of the height given to setTotalHeight, so the height must be set before the
 * first rows are created. setDataList replaces the data and refreshes the view.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DataRepeat;

import java.util.List;

/**
 * Rows of a PickerListView: five rows fill the wheel, so the lists start and end with two blank rows.
 */
public class PickerListAdapter extends BaseAdapter {

    private Context mContext;
    private int totalHeight;
    private List<DataRepeat> dataList;

    public PickerListAdapter(Context context) {
        mContext = context;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }

    public List<DataRepeat> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataRepeat> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picker, parent, false);
            // Row height is totalHeight / 5 with integer division, so 502 px gives 100 px rows.
            // The height is fixed when a row is first inflated, so a later setTotalHeight affects
            // only new rows.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight / 5));
        }
        DataRepeat item = dataList.get(position);
        TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
        TextView textSubTitle = (TextView) convertView.findViewById(R.id.text_sub_title);
        textTitle.setText(item.getTextTitle());
        textSubTitle.setText(item.getTextSubTitle());
        // A null or empty subtitle hides its line; any other value makes it visible, which also
        // resets a recycled row.
        textSubTitle.setVisibility(item.getTextSubTitle() == null || item.getTextSubTitle().length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
