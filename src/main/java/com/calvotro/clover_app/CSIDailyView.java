/*
 * Vertical layout that stacks a title image, a horizontally paged content area and a circle page
 * indicator. Every constructor runs initView, which builds the pager, its adapter and the
 * indicator before any data arrives. setDataList trims the list to ten items, hands it to the
 * adapter, and reattaches the adapter and indicator so the pager refreshes. Title visibility and
 * page-click listeners are forwarded to the adapter.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvotro.clover_app.adapter.CSSimpleViewPagerAdapter;
import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.models.CSNewsModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * I-Daily 界面的View主体
 */

public class CSIDailyView extends LinearLayout {

    ViewPager mViewPager;
    /**
     * Holds the list last passed to setDataList after trimming; it is null until that call.
     */
    List<CSNewsModel> mDataList;
    CSSimpleViewPagerAdapter mAdapter;
    CirclePageIndicator mViewIndicator;

    public List<CSNewsModel> getDataList() {
        return mDataList;
    }

    public CSIDailyView setDataList(List<CSNewsModel> dataList) {
        mDataList = dataList;
        // Keeps at most ten items: for a 15-item list, subList returns a view of indices 0–9
        // backed by the caller's list.
        if (mDataList != null && mDataList.size() > 10) {
            mDataList = mDataList.subList(0, 10);
        }
        if (mAdapter != null) {
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
            // The pager gets no adapter in initView. It is attached only here, and re-setting it
            // after the notify makes the pager rebuild its pages.
            mViewPager.setAdapter(mAdapter);
        }
        if (mViewIndicator != null) {
            // Rebinding after the adapter is set lets the indicator pick up the new page count.
            mViewIndicator.setViewPager(mViewPager);
        }
        return this;
    }

    public void setContentTitleVisible(boolean visible) {
        if (mAdapter != null) {
            mAdapter.setContentTitleVisible(visible);
        }
    }

    public boolean getContentTitleVisible() {
        return mAdapter != null ? mAdapter.isContentTitleVisible() : false;
    }

    public void setOnPageClickListener(CSSimpleViewPagerAdapter.OnPageClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setOnPageClickListener(listener);
        }
    }

    public CSIDailyView(Context context) {
        super(context);
        initView(context);
    }

    public CSIDailyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CSIDailyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        //首页标题
        ImageView imageTitle = new ImageView(context);
        imageTitle.setImageDrawable(getResources().getDrawable(R.drawable.cs_ic_idaily_title));

        LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamsTitle.topMargin = DimenHelper.dp2px(4.0F);
        imageTitle.setLayoutParams(layoutParamsTitle);

        //首页内容显示的ViewPager
        mViewPager = new ViewPager(context);
        // Pager height is a third of the screen width: a 1080 px wide screen gives 356 px after
        // truncation.
        LinearLayout.LayoutParams layoutParamsViewPager = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (DimenHelper.getScreenWidth(context) * 0.33));
        mViewPager.setLayoutParams(layoutParamsViewPager);
        mAdapter = new CSSimpleViewPagerAdapter(context);

        //ViewPager的转页标签
        ViewGroup viewIndicator = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_include_indicator, null);
        mViewIndicator = (CirclePageIndicator) viewIndicator.findViewById(R.id.cs_indicator);

        mViewIndicator.setFillColor(Color.parseColor("#8D8D8D"));
        mViewIndicator.setPageColor(Color.parseColor("#E0E0E0"));
        // A fully transparent stroke leaves only the fill and page colours visible.
        mViewIndicator.setStrokeColor(Color.parseColor("#00000000"));
        mViewIndicator.setRadius(DimenHelper.dp2px(3.0F));
        // The order of addition fixes the vertical order: title, then pager, then indicator.
        addView(imageTitle);
        addView(mViewPager);
        addView(viewIndicator);
    }

}
