package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.views.MPtrClassicFrameLayout;

public class UserSignedFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.UserSignedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_data, "field 'mInboxView'");
    target.mInboxView = (ListView) finder.castView(view, R.id.list_data, "field 'mInboxView'");
    view = (View) finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = (MPtrClassicFrameLayout) finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrClassicFrameLayout'");
  }

  @Override public void reset(T target) {
    target.mInboxView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
