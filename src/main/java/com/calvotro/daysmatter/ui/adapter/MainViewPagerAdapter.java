/*
 * Pages of the main pager, one per fragment in the given list and in list order. The list is held
 * by reference, not copied, and FragmentPagerAdapter keeps the fragments it has created in memory.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvotro.daysmatter.ui.fragment.BaseFragment;

import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public MainViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
