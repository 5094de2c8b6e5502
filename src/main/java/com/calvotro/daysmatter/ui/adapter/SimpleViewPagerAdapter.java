/*
 * The shared view-pager adapter under this app's package; it pages through the list of views
 * passed in.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.view.View;

import com.calvotro.clover_cloud.ui.adapter.CSSimpleViewPagerAdapter;

import java.util.List;

public class SimpleViewPagerAdapter extends CSSimpleViewPagerAdapter {

    public SimpleViewPagerAdapter(List<View> list) {
        super(list);
    }
}
