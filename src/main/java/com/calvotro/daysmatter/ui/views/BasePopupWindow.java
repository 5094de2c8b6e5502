/*
 * The app's popup window base, a plain subclass of CSPopupWindow.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;

import com.calvotro.clover_app.CSPopupWindow;

public class BasePopupWindow extends CSPopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }
}
