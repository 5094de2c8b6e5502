/*
 * Binds each map in a list to the TextViews of one row layout: the value under mFrom[i] goes into
 * the view with id mTo[i]. The rows use the usual recycling, and setData swaps the list and
 * refreshes the view in one step.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter of TextViews whose data can be replaced.
 */
public class CustomSimpleAdapter extends BaseAdapter {

    private Context mContext;
    private List<? extends Map<String, ?>> mData;
    private int mResource;
    /**
     * mFrom and mTo are parallel arrays. The loop runs over mTo, so mFrom needs at least as many
     * keys as mTo has ids.
     */
    private String[] mFrom;
    private int[] mTo;

    public CustomSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
        mContext = context;
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
    }

    public void setData(List<? extends Map<String, ?>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        }
        Map<String, ?> item = mData.get(position);
        for (int i = 0; i < mTo.length; i++) {
            // A missing or null value shows as an empty string; any other value shows through
            // toString, so the Integer 7 shows as "7".
            Object value = item.get(mFrom[i]);
            ((TextView) view.findViewById(mTo[i])).setText(value == null ? "" : value.toString());
        }
        return view;
    }
}
