package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class DateCalculateFragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.DateCalculateFragment>
        implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.calculate_date_from, "field 'mDateFromTextView'");
        target.mDateFromTextView = (TextView) finder.castView(view, R.id.calculate_date_from, "field 'mDateFromTextView'");
        view = finder.findRequiredView(source, R.id.calculate_date_to, "field 'mDateToTextView'");
        target.mDateToTextView = (TextView) finder.castView(view, R.id.calculate_date_to, "field 'mDateToTextView'");
        view = finder.findRequiredView(source, R.id.after_result_date, "field 'mAfterResultDateTextView'");
        target.mAfterResultDateTextView = (TextView) finder.castView(view, R.id.after_result_date, "field 'mAfterResultDateTextView'");
        view = finder.findRequiredView(source, R.id.before_result_date, "field 'mBeforeResultDateTextView'");
        target.mBeforeResultDateTextView = (TextView) finder.castView(view, R.id.before_result_date, "field 'mBeforeResultDateTextView'");
        view = finder.findRequiredView(source, R.id.result_date, "field 'mResultDateTextView'");
        target.mResultDateTextView = (TextView) finder.castView(view, R.id.result_date, "field 'mResultDateTextView'");
        view = finder.findRequiredView(source, R.id.after_date_num, "field 'mAfterDateNumEditText'");
        target.mAfterDateNumEditText = (EditText) finder.castView(view, R.id.after_date_num, "field 'mAfterDateNumEditText'");
        view = finder.findRequiredView(source, R.id.before_date_num, "field 'mBeforeDateNumEditText'");
        target.mBeforeDateNumEditText = (EditText) finder.castView(view, R.id.before_date_num, "field 'mBeforeDateNumEditText'");
        view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
        target.mAdImage = (ImageView) finder.castView(view, R.id.ad_image, "field 'mAdImage'");
        view = finder.findRequiredView(source, R.id.calculate_date_from_warpper, "method 'openDateFromPicker'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.openDateFromPicker();
            }
        });
        view = finder.findRequiredView(source, R.id.calculate_date_to_warpper, "method 'openDateToPicker'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.openDateToPicker();
            }
        });
    }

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
