/*
 * List adapter for big-date rows, each showing a title, a date and a day count. The rows come from
 * the adapter's own list, which setDataList replaces and addDataList extends. Neither method
 * notifies the list, so the view changes only after notifyDataSetChanged. The day count is red on
 * the day itself, grey once passed, and the primary text colour otherwise.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.BigDateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "big days" of an event: a title, its date and the days to or since it.
 */
public class BigDateAdapter extends BaseAdapter {

    private Context mContext;
    private List<BigDateModel> dataList = new ArrayList<>();

    public BigDateAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<BigDateModel> dataList) {
        // The list is a fresh copy, so later changes to the caller's list do not reach the
        // adapter. A null argument gives an empty list.
        this.dataList = new ArrayList<>();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void addDataList(List<BigDateModel> dataList) {
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        return dataList.size();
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
        // A recycled row is reused as it is. Its three texts and the day colour are all set below,
        // so nothing from the previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_big_date, parent, false);
        }
        BigDateModel model = dataList.get(position);
        TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
        TextView textDate = (TextView) convertView.findViewById(R.id.text_sub_title);
        TextView textDays = (TextView) convertView.findViewById(R.id.text_days);
        textTitle.setText(model.getTitle());
        textDate.setText(model.getDate());
        textDays.setText(String.valueOf(model.getDays()));
        // isTheDay is checked before isPassed, so an item that is both shows red.
        int color = model.isTheDay() ? R.color.text_red : (model.isPassed() ? R.color.text_gary : R.color.primary_text);
        textDays.setTextColor(mContext.getResources().getColor(color));
        return convertView;
    }
}
