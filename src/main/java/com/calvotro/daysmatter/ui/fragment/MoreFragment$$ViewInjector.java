/*
 * Binds MoreFragment's four view fields to the views with the matching ids in a source, and clears
 * them again in reset. inject must run once the layout exists, and reset undoes it field by field.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class MoreFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.MoreFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required, so a missing id fails here with the field name in the
   * message instead of leaving a null field. castView then casts the view to the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.warpper, "field 'mWrapper'");
    target.mWrapper = finder.castView(view, R.id.warpper, "field 'mWrapper'");
    view = finder.findRequiredView(source, R.id.button_setting, "field 'mButtonSetting'");
    target.mButtonSetting = finder.castView(view, R.id.button_setting, "field 'mButtonSetting'");
    view = finder.findRequiredView(source, R.id.button_feedback, "field 'mButtonFeedback'");
    target.mButtonFeedback = finder.castView(view, R.id.button_feedback, "field 'mButtonFeedback'");
    view = finder.findRequiredView(source, R.id.button_share, "field 'mButtonShare'");
    target.mButtonShare = finder.castView(view, R.id.button_share, "field 'mButtonShare'");
  }

  /**
   * Nulls the same four fields so that the fragment holds no views after its layout goes away.
   */
  @Override public void reset(T target) {
    target.mWrapper = null;
    target.mButtonSetting = null;
    target.mButtonFeedback = null;
    target.mButtonShare = null;
  }
}
