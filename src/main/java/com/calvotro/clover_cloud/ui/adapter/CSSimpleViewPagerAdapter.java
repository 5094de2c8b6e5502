/*
 * Shows a fixed list of prebuilt views as ViewPager pages. Each page's key object is the View
 * itself, so isViewFromObject only needs a reference comparison.
 */
package com.calvotro.clover_cloud.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简单的视图切换适配器
 */
public class CSSimpleViewPagerAdapter extends PagerAdapter {
    List<View> viewList;

    public List<View> getViewList() {
        return viewList;
    }

    public CSSimpleViewPagerAdapter setViewList(List<View> viewList) {
        this.viewList = viewList;
        return this;
    }

    public CSSimpleViewPagerAdapter(List<View> list) {
        viewList = list;
    }

    @Override
    public int getCount() {
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the page's view to the pager and returns that same view as its key, the value
        // isViewFromObject later matches against.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
