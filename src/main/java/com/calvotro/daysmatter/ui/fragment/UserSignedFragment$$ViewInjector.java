/*
 * Binds the list with id list_data to mInboxView and the pull-to-refresh frame to
 * mPtrClassicFrameLayout on inject, and nulls both on reset. findRequiredView fails and names the
 * quoted field when that view is missing from the layout.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class UserSignedFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.UserSignedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_data, "field 'mInboxView'");
    target.mInboxView = finder.castView(view, R.id.list_data, "field 'mInboxView'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrClassicFrameLayout'");
  }

  @Override public void reset(T target) {
    target.mInboxView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
