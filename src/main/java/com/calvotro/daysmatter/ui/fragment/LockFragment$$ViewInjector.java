/*
 * Binds LockFragment's lockTitle and lockView to the R.id.lock_title and R.id.lock_view views
 * through ButterKnife's finder, requiring both to exist.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class LockFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.LockFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock_title, "field 'lockTitle'");
    target.lockTitle = finder.castView(view, R.id.lock_title, "field 'lockTitle'");
    view = finder.findRequiredView(source, R.id.lock_view, "field 'lockView'");
    target.lockView = finder.castView(view, R.id.lock_view, "field 'lockView'");
  }

  /**
   * Reached through ButterKnife.reset in onDestroyView, so the fragment drops its view references.
   */
  @Override public void reset(T target) {
    target.lockTitle = null;
    target.lockView = null;
  }
}
