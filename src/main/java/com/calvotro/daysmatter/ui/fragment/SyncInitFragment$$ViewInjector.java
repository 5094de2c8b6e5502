/*
 * Binds the cloud image and the two content containers of a SyncInitFragment by resource id, and
 * clears them in reset. inject requires each id to exist and casts each view to its field's type.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class SyncInitFragment$$ViewInjector<T extends SyncInitFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
	        view = finder.findRequiredView(source, R.id.image_cloud, "field 'mImageCloud'");
        target.mImageCloud = finder.castView(view, R.id.image_cloud, "field 'mImageCloud'");
	        // Both containers are FrameLayouts into which SyncInitFragment adds inflated content
	        // and button views.
	        view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
        target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
	        view = finder.findRequiredView(source, R.id.layout_buttons, "field 'mLayoutButtons'");
        target.mLayoutButtons = finder.castView(view, R.id.layout_buttons, "field 'mLayoutButtons'");
    }

    /**
     * Nulls the same three fields that inject set, so the fragment holds no views once reset is
     * called.
     */
    @Override public void reset(T target) {
	        target.mImageCloud = null;
	        target.mLayoutContent = null;
	        target.mLayoutButtons = null;
    }

}
