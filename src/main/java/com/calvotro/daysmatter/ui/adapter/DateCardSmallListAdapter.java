/*
 * Adapter for the home page's event cards, used by both a list and a grid. The row layout is
 * chosen by whether the parent is a GridView. Each card shows a formatted title and its day count,
 * and the count's background marks events that are out of date. setDateList swaps the list without
 * refreshing the view.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.utils.FormatHelper;

import java.util.List;

/**
 * Event cards of the home page, for its ListView and its GridView.
 */
public class DateCardSmallListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DateCardItem> mDateList;

    public DateCardSmallListAdapter(Context context, List<DateCardItem> dateList) {
        mContext = context;
        mDateList = dateList;
    }

    public void setDateList(List<DateCardItem> dateList) {
        mDateList = dateList;
    }

    @Override
    public int getCount() {
        return mDateList == null ? 0 : mDateList.size();
    }

    @Override
    public DateCardItem getItem(int position) {
        return mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is chosen only when a row is inflated. A recycled view comes from the
            // same parent, so it already has the matching layout.
            convertView = LayoutInflater.from(mContext).inflate(parent instanceof GridView
                    ? R.layout.item_date_card_grid : R.layout.item_date_card_small, parent, false);
        }
        DateCardItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(FormatHelper.getDateCardTitle(item, mContext));
        TextView daysText = (TextView) convertView.findViewById(R.id.text_days);
        daysText.setText(String.valueOf(item.getDays()));
        // Both branches set a background, so a recycled card never keeps the other card's state.
        daysText.setBackgroundResource(item.isOutOfDate() ? R.drawable.bg_detail_date_title_passed : R.drawable.bg_detail_date_title);
        return convertView;
    }
}
