/*
 * Binds the edit-background screen's views to the fragment's fields and connects its four buttons
 * to the fragment's handler methods. inject must run on the inflated layout before any field is
 * used. reset clears the same fields once the view hierarchy is gone, but the listeners stay on
 * the views themselves.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class EditBackgroundFragment$$ViewInjector<T extends EditBackgroundFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from
    // source. castView fails the same way when the view's type doesn't match the field. Either
    // way, a layout change surfaces here at injection rather than later.
    view = finder.findRequiredView(source, R.id.background_image, "field 'mBackgroundImage'");
    target.mBackgroundImage = finder.castView(view, R.id.background_image, "field 'mBackgroundImage'");
    view = finder.findRequiredView(source, R.id.date_card_detail, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.date_card_detail, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.due_date, "field 'mDueDateTextView'");
    target.mDueDateTextView = finder.castView(view, R.id.due_date, "field 'mDueDateTextView'");
    view = finder.findRequiredView(source, R.id.button_white, "field 'mWhiteButton' and method 'onTextWhiteClick'");
    target.mWhiteButton = finder.castView(view, R.id.button_white, "field 'mWhiteButton'");
    // Clicks go through a debouncing listener, so a second tap that arrives before the first has
    // been handled is dropped and onTextWhiteClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTextWhiteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_black, "field 'mBlackButton' and method 'onTextBlackClick'");
    target.mBlackButton = finder.castView(view, R.id.button_black, "field 'mBlackButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTextBlackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    // Confirm and cancel are bound only to methods. With no field, reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.button_confirm, "method 'onButtonConfirmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_cancel, "method 'onButtonCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonCancelClick();
      }
    });
  }

  /**
   * Nulls only the eight view fields, so the fragment holds no views after its view is destroyed.
   * The click listeners set in inject are not removed.
   */
  @Override public void reset(T target) {
    target.mBackgroundImage = null;
    target.mCardView = null;
    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mDueDateTextView = null;
    target.mWhiteButton = null;
    target.mBlackButton = null;
    target.mSeekBar = null;
  }
}
