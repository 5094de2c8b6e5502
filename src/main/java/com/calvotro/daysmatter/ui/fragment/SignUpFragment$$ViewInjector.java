/*
 * Binds the five view fields of a SignUpFragment to views found by resource id in the given
 * source, and clears them again. inject requires every id to be present, using the quoted field
 * description in the failure message, and castView converts each view to the field's declared
 * type. reset sets each field back to null so the fragment keeps no references to a destroyed view
 * hierarchy.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class SignUpFragment$$ViewInjector<T extends SignUpFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
	        view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
        target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
	        view = finder.findRequiredView(source, R.id.view_hint, "field 'mViewHint'");
        // mViewHint is declared as a plain View, so it is assigned without castView.
        target.mViewHint = view;
	        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
	        view = finder.findRequiredView(source, R.id.image_back, "field 'mImageBack'");
        target.mImageBack = finder.castView(view, R.id.image_back, "field 'mImageBack'");
	        view = finder.findRequiredView(source, R.id.text_close, "field 'mTextClose'");
        target.mTextClose = finder.castView(view, R.id.text_close, "field 'mTextClose'");
    }

    /**
     * Clears exactly the fields that inject set, so any view field added to inject also needs a
     * matching line here.
     */
    @Override public void reset(T target) {
	        target.mTitleContainer = null;
	        target.mViewHint = null;
	        target.mViewPager = null;
	        target.mImageBack = null;
	        target.mTextClose = null;
    }

}
