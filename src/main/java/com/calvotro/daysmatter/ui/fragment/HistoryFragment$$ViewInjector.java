/*
 * Binds the history layout to a HistoryFragment. inject finds each view by id in the source and
 * stores it in the matching fragment field, cast to that field's type. It then wires the reload
 * button to onEmptyViewClick through a debounced listener. The list, the date container, the empty
 * view and the eight single-character date TextViews (four for the year, two for the month, two
 * for the day) must all exist, or inject fails. reset nulls every field that inject set.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class HistoryFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.HistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.history_list, "field 'mHistoryList'");
    target.mHistoryList = finder.castView(view, R.id.history_list, "field 'mHistoryList'");
    view = finder.findRequiredView(source, R.id.today_date_year_1, "field 'mDateYear1'");
    target.mDateYear1 = finder.castView(view, R.id.today_date_year_1, "field 'mDateYear1'");
    view = finder.findRequiredView(source, R.id.today_date_year_2, "field 'mDateYear2'");
    target.mDateYear2 = finder.castView(view, R.id.today_date_year_2, "field 'mDateYear2'");
    view = finder.findRequiredView(source, R.id.today_date_year_3, "field 'mDateYear3'");
    target.mDateYear3 = finder.castView(view, R.id.today_date_year_3, "field 'mDateYear3'");
    view = finder.findRequiredView(source, R.id.today_date_year_4, "field 'mDateYear4'");
    target.mDateYear4 = finder.castView(view, R.id.today_date_year_4, "field 'mDateYear4'");
    view = finder.findRequiredView(source, R.id.today_date_month_1, "field 'mDateMonth1'");
    target.mDateMonth1 = finder.castView(view, R.id.today_date_month_1, "field 'mDateMonth1'");
    view = finder.findRequiredView(source, R.id.today_date_month_2, "field 'mDateMonth2'");
    target.mDateMonth2 = finder.castView(view, R.id.today_date_month_2, "field 'mDateMonth2'");
    view = finder.findRequiredView(source, R.id.today_date_day_1, "field 'mDateDay1'");
    target.mDateDay1 = finder.castView(view, R.id.today_date_day_1, "field 'mDateDay1'");
    view = finder.findRequiredView(source, R.id.today_date_day_2, "field 'mDateDay2'");
    target.mDateDay2 = finder.castView(view, R.id.today_date_day_2, "field 'mDateDay2'");
    view = finder.findRequiredView(source, R.id.today_date, "field 'mTodayDate'");
    target.mTodayDate = finder.castView(view, R.id.today_date, "field 'mTodayDate'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // mEmptyView is a plain View, so the view is assigned directly without castView.
    target.mEmptyView = view;
    // The reload button is looked up only to attach its click listener; no field keeps it, so the
    // description names the method alone.
    view = finder.findRequiredView(source, R.id.reload_button, "method 'onEmptyViewClick'");
    // Debounced, so rapid taps on reload start one history request rather than several.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEmptyViewClick();
        }
      });
  }

  /**
   * The reload button has no field, so it has nothing to clear here.
   */
  @Override public void reset(T target) {
    target.mHistoryList = null;
    target.mDateYear1 = null;
    target.mDateYear2 = null;
    target.mDateYear3 = null;
    target.mDateYear4 = null;
    target.mDateMonth1 = null;
    target.mDateMonth2 = null;
    target.mDateDay1 = null;
    target.mDateDay2 = null;
    target.mTodayDate = null;
    target.mEmptyView = null;
  }
}
