/*
 * A rounded, fading image displayer that adds nothing to its parent class.
 */
package com.calvotro.clover_app;

import com.calvotro.daysmatter.ui.views.RoundedFadeInBitmapDisplayer;

/**
 * 圆角渐显的图片显示器，与 RoundedFadeInBitmapDisplayer 相同
 */
public class CSRoundedFadeInBitmapDisplayer extends RoundedFadeInBitmapDisplayer {

    /**
     * The corner radius in pixels and the duration in milliseconds go unchanged to the parent.
     */
    public CSRoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis) {
        super(cornerRadiusPixels, durationMillis);
    }
}
