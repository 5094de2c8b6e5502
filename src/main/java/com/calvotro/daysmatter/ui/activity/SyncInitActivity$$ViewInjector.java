/*
 * Binds SyncInitActivity's pager field to the required view_pager view, failing with the quoted
 * field name if it is missing, and sets the field back to null on reset.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class SyncInitActivity$$ViewInjector<T extends com.calvotro.daysmatter.ui.activity.SyncInitActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
