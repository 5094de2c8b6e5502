/*
 * Binds the date-calculator fragment's widgets to its fields, wires two click handlers, and clears
 * those fields again on reset. inject looks up each required view by id in the source and casts it
 * into the matching field of the target. It also attaches click listeners that call the fragment's
 * two date-picker methods. reset nulls the same eight fields. inject must run before the fragment
 * reads any of them, and reset after its view is gone, which is what DateCalculateFragment does in
 * onCreateView and onDestroyView.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class DateCalculateFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.DateCalculateFragment>
        implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout; the quoted text names the
        // field in that failure.
        view = finder.findRequiredView(source, R.id.calculate_date_from, "field 'mDateFromTextView'");
        target.mDateFromTextView = finder.castView(view, R.id.calculate_date_from, "field 'mDateFromTextView'");
        view = finder.findRequiredView(source, R.id.calculate_date_to, "field 'mDateToTextView'");
        target.mDateToTextView = finder.castView(view, R.id.calculate_date_to, "field 'mDateToTextView'");
        view = finder.findRequiredView(source, R.id.after_result_date, "field 'mAfterResultDateTextView'");
        target.mAfterResultDateTextView = finder.castView(view, R.id.after_result_date, "field 'mAfterResultDateTextView'");
        view = finder.findRequiredView(source, R.id.before_result_date, "field 'mBeforeResultDateTextView'");
        target.mBeforeResultDateTextView = finder.castView(view, R.id.before_result_date, "field 'mBeforeResultDateTextView'");
        view = finder.findRequiredView(source, R.id.result_date, "field 'mResultDateTextView'");
        target.mResultDateTextView = finder.castView(view, R.id.result_date, "field 'mResultDateTextView'");
        view = finder.findRequiredView(source, R.id.after_date_num, "field 'mAfterDateNumEditText'");
        target.mAfterDateNumEditText = finder.castView(view, R.id.after_date_num, "field 'mAfterDateNumEditText'");
        view = finder.findRequiredView(source, R.id.before_date_num, "field 'mBeforeDateNumEditText'");
        target.mBeforeDateNumEditText = finder.castView(view, R.id.before_date_num, "field 'mBeforeDateNumEditText'");
        view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
        target.mAdImage = finder.castView(view, R.id.ad_image, "field 'mAdImage'");
        // The wrapper views are looked up only to attach listeners, and no field keeps them, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.calculate_date_from_warpper, "method 'openDateFromPicker'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap opens one picker rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.openDateFromPicker();
            }
        });
        view = finder.findRequiredView(source, R.id.calculate_date_to_warpper, "method 'openDateToPicker'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.openDateToPicker();
            }
        });
    }

    /**
     * Clears exactly the eight fields assigned in inject; listeners stay on their views and go
     * away with them.
     */
    @Override public void reset(T target) {
        target.mDateFromTextView = null;
        target.mDateToTextView = null;
        target.mAfterResultDateTextView = null;
        target.mBeforeResultDateTextView = null;
        target.mResultDateTextView = null;
        target.mAfterDateNumEditText = null;
        target.mBeforeDateNumEditText = null;
        target.mAdImage = null;
    }
}
