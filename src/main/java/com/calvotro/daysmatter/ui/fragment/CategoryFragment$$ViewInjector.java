/*
 * Binds the dynamiclistview list to mDynamicListView in inject, throwing if the layout lacks it,
 * and clears that field in reset.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class CategoryFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.CategoryFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dynamiclistview, "field 'mDynamicListView'");
        target.mDynamicListView = finder.castView(view, R.id.dynamiclistview, "field 'mDynamicListView'");
      }

  @Override public void reset(T target) {
    target.mDynamicListView = null;
  }
}
