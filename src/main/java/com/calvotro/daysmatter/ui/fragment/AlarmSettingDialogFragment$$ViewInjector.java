/*
 * Binds the alarm settings fragment's views to its fields and connects each switch and clickable
 * row to the matching handler method. Each view is looked up through ButterKnife's finder in the
 * given source. inject runs from the fragment's onCreateView, so the fields are set from then
 * until reset nulls them when the view is destroyed. The switch listeners fire on every change of
 * checked state, whether the user flips the switch or code calls setChecked. The rows use a
 * debouncing listener that drops clicks arriving in quick succession.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class AlarmSettingDialogFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.AlarmSettingDialogFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error.
        view = finder.findRequiredView(source, R.id.switch_alarm_today, "field 'switchAlarmToday' and method 'onIsAlarmTodayChanged'");
        // The same view is also cast to CompoundButton for the listener, so the layout element
        // must be a CompoundButton, which SwitchCompat is.
        target.switchAlarmToday = finder.castView(view, R.id.switch_alarm_today, "field 'switchAlarmToday'");
        ((CompoundButton) view).setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(
              CompoundButton p0,
              boolean p1
            ) {
              // The button and checked-state arguments are ignored; the handler reads
              // switchAlarmToday itself.
              target.onIsAlarmTodayChanged();
            }
          });
        view = finder.findRequiredView(source, R.id.item_alarm_today, "field 'itemAlarmToday' and method 'onIsAlarmTodayClick'");
        target.itemAlarmToday = finder.castView(view, R.id.item_alarm_today, "field 'itemAlarmToday'");
        // Clicking anywhere on the row, not only on the switch, routes to the toggle handler.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onIsAlarmTodayClick();
            }
          });
        view = finder.findRequiredView(source, R.id.switch_alarm_yesterday, "field 'switchAlarmYesterday' and method 'onIsAlarmYesterdayChanged'");
        target.switchAlarmYesterday = finder.castView(view, R.id.switch_alarm_yesterday, "field 'switchAlarmYesterday'");
        ((CompoundButton) view).setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(
              CompoundButton p0,
              boolean p1
            ) {
              // Like the today switch, this passes no state, and the handler reads
              // switchAlarmYesterday.
              target.onIsAlarmYesterdayChanged();
            }
          });
        view = finder.findRequiredView(source, R.id.item_alarm_yesterday, "field 'itemAlarmYesterday' and method 'onIsAlarmYesterdayClick'");
        target.itemAlarmYesterday = finder.castView(view, R.id.item_alarm_yesterday, "field 'itemAlarmYesterday'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onIsAlarmYesterdayClick();
            }
          });
        // This label has no handler; it is only bound so the fragment can set the displayed time.
        view = finder.findRequiredView(source, R.id.text_alarm_today_time, "field 'textAlarmTodayTime'");
        target.textAlarmTodayTime = finder.castView(view, R.id.text_alarm_today_time, "field 'textAlarmTodayTime'");
        view = finder.findRequiredView(source, R.id.item_alarm_today_time, "field 'itemAlarmTodayTime' and method 'onItemTodayTimeClick'");
        // Tapping the time row opens the time picker through onItemTodayTimeClick.
        target.itemAlarmTodayTime = finder.castView(view, R.id.item_alarm_today_time, "field 'itemAlarmTodayTime'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onItemTodayTimeClick();
            }
          });
        // This label is display-only, like the today time label.
        view = finder.findRequiredView(source, R.id.text_alarm_yesterday_time, "field 'textAlarmYesterdayTime'");
        target.textAlarmYesterdayTime = finder.castView(view, R.id.text_alarm_yesterday_time, "field 'textAlarmYesterdayTime'");
        view = finder.findRequiredView(source, R.id.item_alarm_yesterday_time, "field 'itemAlarmYesterdayTime' and method 'onItemYesterdayTimeClick'");
        // This row opens the yesterday time picker.
        target.itemAlarmYesterdayTime = finder.castView(view, R.id.item_alarm_yesterday_time, "field 'itemAlarmYesterdayTime'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onItemYesterdayTimeClick();
            }
          });
      }

  /**
   * Drops every view reference so the fragment no longer holds the destroyed view hierarchy; all
   * eight fields are null afterwards.
   */
  @Override public void reset(T target) {
    target.switchAlarmToday = null;
    target.itemAlarmToday = null;
    target.switchAlarmYesterday = null;
    target.itemAlarmYesterday = null;
    target.textAlarmTodayTime = null;
    target.itemAlarmTodayTime = null;
    target.textAlarmYesterdayTime = null;
    target.itemAlarmYesterdayTime = null;
  }
}
