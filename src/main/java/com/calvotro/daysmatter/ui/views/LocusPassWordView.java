package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.calvotro.clover_app.views.CSLocusPassWordView;

/**
 * The app's pattern view: clover's CSLocusPassWordView, sharing its stored pattern.
 */
public class LocusPassWordView extends CSLocusPassWordView {

    /**
     * Used when the view is created from code.
     */
    public LocusPassWordView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout; attrs are passed to the parent class.
     */
    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
