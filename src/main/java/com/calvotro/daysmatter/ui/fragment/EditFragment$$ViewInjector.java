/*
 * Binds the event editor's views to EditFragment fields and routes their events to its handlers.
 * Three switches report every checked-state change, while the rows and buttons use debounced
 * clicks. The due-date and on-top rows are bound only to handlers. inject must run on the inflated
 * layout before the fields are read, and reset clears the fourteen fields afterwards.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class EditFragment$$ViewInjector<T extends EditFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field if the id is absent from source, and
    // each cast fails the same way on a type mismatch. The layout must therefore contain every id
    // listed here with a matching type.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.text_due_date, "field 'mTextDueDate'");
    target.mTextDueDate = finder.castView(view, R.id.text_due_date, "field 'mTextDueDate'");
    view = finder.findRequiredView(source, R.id.summary_category, "field 'mSummaryCategory'");
    target.mSummaryCategory = finder.castView(view, R.id.summary_category, "field 'mSummaryCategory'");
    view = finder.findRequiredView(source, R.id.summary_repeat, "field 'mSummaryRepeat'");
    target.mSummaryRepeat = finder.castView(view, R.id.summary_repeat, "field 'mSummaryRepeat'");
    // The checked-change listener fires on every state change, including changes made in code with
    // setChecked, and is not debounced. The new state it receives is dropped, so
    // onIsOnTopSwitchClick gets no argument telling it which way the switch went.
    view = finder.findRequiredView(source, R.id.switch_top, "field 'mSwitchTop' and method 'onIsOnTopSwitchClick'");
    target.mSwitchTop = finder.castView(view, R.id.switch_top, "field 'mSwitchTop'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onIsOnTopSwitchClick();
      }
    });
    // Same pattern as the on-top switch: any change of the end-date switch, by touch or by code,
    // calls onIsEndDateSwitchClick.
    view = finder.findRequiredView(source, R.id.switch_end_date_switch, "field 'mSwitchEndDate' and method 'onIsEndDateSwitchClick'");
    target.mSwitchEndDate = finder.castView(view, R.id.switch_end_date_switch, "field 'mSwitchEndDate'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onIsEndDateSwitchClick();
      }
    });
    // The lunar calendar switch also calls its handler on each change of checked state, with the
    // new state discarded.
    view = finder.findRequiredView(source, R.id.switch_is_lunar_calendar, "field 'mSwitchIsLunarCalendar' and method 'onIsLunarCalendarSwitchClick'");
    target.mSwitchIsLunarCalendar = finder.castView(view, R.id.switch_is_lunar_calendar, "field 'mSwitchIsLunarCalendar'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onIsLunarCalendarSwitchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_category, "field 'mItemCategory' and method 'onCategoryClick'");
    target.mItemCategory = finder.castView(view, R.id.item_category, "field 'mItemCategory'");
    // Debounced, so a second tap that arrives before the first has been handled is ignored and
    // onCategoryClick runs once for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_repeat, "field 'mItemRepeat' and method 'onRepeatTypeClick'");
    target.mItemRepeat = finder.castView(view, R.id.item_repeat, "field 'mItemRepeat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeatTypeClick();
      }
    });
    // The end-date row and its switch have separate handlers: a click on the row goes to
    // onIsEndDate, and the switch's state change goes to onIsEndDateSwitchClick. If the row
    // handler toggles the switch with setChecked, both run.
    view = finder.findRequiredView(source, R.id.item_end_date_switch, "field 'mItemEndDateSwitch' and method 'onIsEndDate'");
    target.mItemEndDateSwitch = finder.castView(view, R.id.item_end_date_switch, "field 'mItemEndDateSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIsEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.button_save, "field 'mButtonSave' and method 'onSaveClick'");
    target.mButtonSave = finder.castView(view, R.id.button_save, "field 'mButtonSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete' and method 'onDeleteClick'");
    target.mButtonDelete = finder.castView(view, R.id.button_delete, "field 'mButtonDelete'");
    // Save and delete are both debounced, which keeps a quick double tap from running onSaveClick
    // or onDeleteClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_end_date, "field 'mItemEndDate' and method 'onEndDateClick'");
    target.mItemEndDate = finder.castView(view, R.id.item_end_date, "field 'mItemEndDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEndDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.text_end_date, "field 'mTextEndDate'");
    target.mTextEndDate = finder.castView(view, R.id.text_end_date, "field 'mTextEndDate'");
    // The due-date and on-top rows have no field, so they are looked up only to attach listeners
    // and reset skips them.
    view = finder.findRequiredView(source, R.id.item_due_date, "method 'onDueDateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDueDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_top, "method 'onIsOnTopClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIsOnTopClick();
      }
    });
  }

  /**
   * Clears exactly the fourteen fields set in inject. The listeners attached in inject remain on
   * their views.
   */
  @Override public void reset(T target) {
    target.mTextTitle = null;
    target.mTextDueDate = null;
    target.mSummaryCategory = null;
    target.mSummaryRepeat = null;
    target.mSwitchTop = null;
    target.mSwitchEndDate = null;
    target.mSwitchIsLunarCalendar = null;
    target.mItemCategory = null;
    target.mItemRepeat = null;
    target.mItemEndDateSwitch = null;
    target.mButtonSave = null;
    target.mButtonDelete = null;
    target.mItemEndDate = null;
    target.mTextEndDate = null;
  }
}
