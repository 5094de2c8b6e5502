/*
 * A TextView that limits its maximum lines to the number that fit in its inner height at layout.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按可用高度计算行数的 TextView
 */
public class CSDynamicLineTextView extends TextView {

    boolean mCalculatedLines;

    public CSDynamicLineTextView(Context context) {
        super(context);
    }

    public CSDynamicLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False forces a new layout so that the lines are counted again. True only stops further
     * counting.
     */
    public void setCalculatedLines(boolean calculatedLines) {
        mCalculatedLines = calculatedLines;
        if (!calculatedLines) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mCalculatedLines && getLineHeight() > 0) {
            mCalculatedLines = true;
            // Setting the flag first keeps the layout that setMaxLines requests from counting
            // again. For example, a height of 200 with 10 of padding top and bottom and a line
            // height of 36 gives 180/36, which is 5 lines. A result of 0 is raised to 1.
            int lines = (bottom - top - getPaddingTop() - getPaddingBottom()) / getLineHeight();
            setMaxLines(lines > 0 ? lines : 1);
        }
    }
}
