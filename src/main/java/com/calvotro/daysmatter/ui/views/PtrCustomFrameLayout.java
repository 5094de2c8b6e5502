/*
 * A pull-to-refresh layout that creates its own PtrCustomDefaultHeader in every constructor and
 * installs it both as the header view and as a UI handler, so it follows pull and refresh state.
 * Last-update-time settings are forwarded to that header.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * PtrFrameLayout with a custom header
 *
 */
public class PtrCustomFrameLayout extends PtrFrameLayout {
    private PtrCustomDefaultHeader header;

    public PtrCustomFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * Runs after super in each constructor, so getContext is available when the header is built.
     */
    private void initHeader() {
        header = new PtrCustomDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /**
     * Returns the header view
     */
    public PtrCustomDefaultHeader getHeader() {
        return header;
    }

    /**
     * 设置最后更新时间的key
     *
     * @param key
     */
    public void setLastUpdateTimeKey(String key) {
        // Each setter only forwards to the header and does nothing if there is none.
        if (header != null) {
            header.setLastUpdateTimeKey(key);
        }
    }

    /**
     * 设置关联的对象
     *
     * @param object
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }
}
