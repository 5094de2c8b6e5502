package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;

import com.calvotro.clover_cloud.ui.adapter.CSInboxListAdapter;

public class InboxListAdapter extends CSInboxListAdapter {

    public InboxListAdapter(Context context) {
        super(context);
    }
}
