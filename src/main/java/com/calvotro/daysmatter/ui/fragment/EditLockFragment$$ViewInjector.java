/*
 * Binds the views of the lock settings layout to an EditLockFragment. inject looks up each view by
 * resource id in the source, casts it into the matching target field, and attaches click listeners
 * that forward row taps to the fragment's handlers. reset nulls those same fields. inject must run
 * before the fragment reads any of the fields.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class EditLockFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.EditLockFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView reports when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.switch_use, "field 'switchUse'");
    target.switchUse = finder.castView(view, R.id.switch_use, "field 'switchUse'");
    view = finder.findRequiredView(source, R.id.switch_enable_widget, "field 'switchEnableWidget'");
    target.switchEnableWidget = finder.castView(view, R.id.switch_enable_widget, "field 'switchEnableWidget'");
    view = finder.findRequiredView(source, R.id.item_use, "field 'itemUse' and method 'onUseItemClick'");
    target.itemUse = finder.castView(view, R.id.item_use, "field 'itemUse'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap on a
    // row calls the fragment handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onUseItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.item_change, "field 'itemChange' and method 'onChangeClick'");
    target.itemChange = finder.castView(view, R.id.item_change, "field 'itemChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.item_enable_widget, "field 'itemEnableWidget' and method 'onIsEnableWidgetItemClick'");
    target.itemEnableWidget = finder.castView(view, R.id.item_enable_widget, "field 'itemEnableWidget'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onIsEnableWidgetItemClick();
        }
      });
  }

  /**
   * Clears every field set in inject so the fragment stops holding views from a destroyed
   * hierarchy; click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.switchUse = null;
    target.switchEnableWidget = null;
    target.itemUse = null;
    target.itemChange = null;
    target.itemEnableWidget = null;
  }
}
