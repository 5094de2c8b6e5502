package com.calvotro.clover_app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class CSPopupWindow extends PopupWindow {

    /**
     * Size and focus are left to the caller; only the background is set here.
     */
    public CSPopupWindow(Context context) {
        super(context);
        // a background lets a touch outside dismiss the window
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
