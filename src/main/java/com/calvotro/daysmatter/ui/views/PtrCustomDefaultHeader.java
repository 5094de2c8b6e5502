/*
 * Pull-to-refresh header with no behaviour of its own beyond PtrClassicDefaultHeader.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * Header of PtrCustomFrameLayout: ultra-ptr's classic header.
 */
public class PtrCustomDefaultHeader extends PtrClassicDefaultHeader {

    public PtrCustomDefaultHeader(Context context) {
        super(context);
    }
}
