/*
 * Binds the view with id container from the fragment's layout into the target's mContainer field
 * when inject runs, and sets that field back to null on reset.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class UserFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.UserFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override public void reset(T target) {
    target.mContainer = null;
  }
}
