/*
 * Dialog with three picker wheels for a lunar year, month and day; it starts from a solar date and
 * returns the matching solar date on confirm. Each wheel's list has two blank rows at each end, so
 * wheel position p shows item p + 2 of its list, and getValue reads through that offset. Changing
 * the year rebuilds the months, because leap months differ from year to year, and then the days.
 * Changing the month rebuilds only the days. A month's value is its number, negated for a leap
 * month, and that sign becomes the leap flag wherever a month is read.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DataRepeat;
import com.calvotro.daysmatter.ui.adapter.PickerListAdapter;
import com.calvotro.daysmatter.ui.views.PickerListView;
import com.calvotro.daysmatter.utils.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a lunar year, month (leap months included) and day; hands back the solar day.
 */
public class LunarPickerDialogFragment extends DialogFragment {

    public interface OnConfirmClickListener {
        void onConfirmClick(Calendar calendar);
    }

    /**
     * The starting date, read from the arguments in onCreate and used as the base of every
     * LunarCalendar built here.
     */
    private Calendar calendar;
    private OnConfirmClickListener onConfirmClickListener;
    private PickerListView listYear;
    private PickerListView listMonth;
    private PickerListView listDay;
    private PickerListAdapter yearAdapter;
    private PickerListAdapter monthAdapter;
    private PickerListAdapter dayAdapter;

    public static LunarPickerDialogFragment newInstance(Calendar calendar) {
        LunarPickerDialogFragment fragment = new LunarPickerDialogFragment();
        Bundle args = new Bundle();
        // Stored as milliseconds under "Date", so the fragment can be rebuilt from its arguments.
        args.putLong("Date", calendar.getTimeInMillis());
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
        if (getArguments() != null) {
            // Without arguments, or without the key, the current time is kept.
            calendar.setTimeInMillis(getArguments().getLong("Date", calendar.getTimeInMillis()));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lunar_picker, null);
        listYear = (PickerListView) view.findViewById(R.id.list_year);
        listMonth = (PickerListView) view.findViewById(R.id.list_month);
        listDay = (PickerListView) view.findViewById(R.id.list_day);
        // All three adapters get the same height, so every row is a fifth of the picker list
        // height.
        int height = (int) getResources().getDimension(R.dimen.picker_list_height);
        yearAdapter = new PickerListAdapter(getActivity());
        monthAdapter = new PickerListAdapter(getActivity());
        dayAdapter = new PickerListAdapter(getActivity());
        yearAdapter.setTotalHeight(height);
        monthAdapter.setTotalHeight(height);
        dayAdapter.setTotalHeight(height);
        listYear.setAdapter(yearAdapter);
        listMonth.setAdapter(monthAdapter);
        listDay.setAdapter(dayAdapter);

        LunarCalendar lunar = new LunarCalendar(calendar);
        List<DataRepeat> years = new ArrayList<>();
        // One row per year from MIN_YEAR to MAX_YEAR inclusive, with the year as its value, so a
        // year's wheel position is year - MIN_YEAR.
        for (int year = LunarCalendar.MIN_YEAR; year <= LunarCalendar.MAX_YEAR; year++) {
            years.add(new DataRepeat(String.valueOf(year), year));
        }
        yearAdapter.setDataList(padded(years));
        // Must run before showMonths and showDays, which read the selected year from this wheel.
        listYear.setPosition(lunar.getYear() - LunarCalendar.MIN_YEAR);
        // The months are built before the days, because showDays reads the current month from the
        // month wheel.
        showMonths(lunar.getMonth(), lunar.isLeapMonth());
        showDays(lunar.getDay());

        listYear.setOnCurrentPosChangeListener(new PickerListView.OnCurrentPosChangeListener() {
            @Override
            public void onChange(int position) {
                // The month is read from the old list before it is rebuilt, so the same month
                // stays selected. If the new year lacks that leap month, the plain month of the
                // same number is chosen instead.
                int month = getValue(monthAdapter, listMonth);
                showMonths(Math.abs(month), month < 0);
                showDays(getValue(dayAdapter, listDay));
            }
        });
        listMonth.setOnCurrentPosChangeListener(new PickerListView.OnCurrentPosChangeListener() {
            @Override
            public void onChange(int position) {
                showDays(getValue(dayAdapter, listDay));
            }
        });
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            // Clicked positions include the two leading blank rows, so position - 2 is the wheel
            // position: tapping row 4, the third real item, sets position 2.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PickerListView) parent).setPosition(position - 2);
            }
        };
        listYear.setOnItemClickListener(itemClickListener);
        listMonth.setOnItemClickListener(itemClickListener);
        listDay.setOnItemClickListener(itemClickListener);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmClickListener != null) {
                            // The chosen lunar date is turned back into a solar Calendar for the
                            // listener; with no listener set, the choice is dropped.
                            onConfirmClickListener.onConfirmClick(getSelectedLunar().getSolarCalendar());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Reads all three wheels at the moment of the call and applies them to a new LunarCalendar
     * built from the starting date.
     */
    private LunarCalendar getSelectedLunar() {
        int month = getValue(monthAdapter, listMonth);
        return new LunarCalendar(calendar).set(getValue(yearAdapter, listYear), Math.abs(month), month < 0,
                getValue(dayAdapter, listDay));
    }

    /**
     * The months of the chosen year (a leap month has a negative value), keeping the month shown if it still exists.
     */
    private void showMonths(int month, boolean isLeapMonth) {
        int year = getValue(yearAdapter, listYear);
        LunarCalendar lunar = new LunarCalendar(calendar);
        List<DataRepeat> months = new ArrayList<>();
        // Stays 0, the first month, when the given month is not in 1..12.
        int position = 0;
        for (int i = 1; i <= 12; i++) {
            // Recorded before the month is added, so position is the index the plain month
            // receives.
            if (i == month) {
                position = months.size();
            }
            // Each name is taken from day 1 of that month.
            months.add(new DataRepeat(lunar.set(year, i, false, 1).getMonthName(), i));
            // getLeapMonth gives one month per year, so at most one leap month is added, right
            // after its plain month and with value -i. With leap month 4 the values run 1, 2, 3,
            // 4, -4, 5, and so on, and the leap month sits at index 4.
            if (LunarCalendar.getLeapMonth(year) == i) {
                // When the leap month exists and was asked for, it replaces the plain month
                // recorded above.
                if (i == month && isLeapMonth) {
                    position = months.size();
                }
                months.add(new DataRepeat(lunar.set(year, i, true, 1).getMonthName(), -i));
            }
        }
        monthAdapter.setDataList(padded(months));
        listMonth.setPosition(position);
    }

    /**
     * The days of the chosen month, keeping the day shown (cut to the month's last day).
     */
    private void showDays(int day) {
        int year = getValue(yearAdapter, listYear);
        int month = getValue(monthAdapter, listMonth);
        LunarCalendar lunar = new LunarCalendar(calendar);
        // The sign of the month value selects the length of the plain or the leap month.
        int monthDays = LunarCalendar.getMonthDays(year, Math.abs(month), month < 0);
        List<DataRepeat> days = new ArrayList<>();
        for (int i = 1; i <= monthDays; i++) {
            days.add(new DataRepeat(lunar.set(year, Math.abs(month), month < 0, i).getDayName(), i));
        }
        dayAdapter.setDataList(padded(days));
        // The day is clamped to 1..monthDays and made 0-based, so day 30 in a 29-day month selects
        // day 29 at position 28.
        listDay.setPosition(Math.min(Math.max(day, 1), monthDays) - 1);
    }

    private static int getValue(PickerListAdapter adapter, PickerListView listView) {
        // The current position counts only real items, so 2 is added to skip the leading blank
        // rows.
        return adapter.getDataList().get(listView.getCurrentPos() + 2).getValue();
    }

    /**
     * Two blank rows at each end, so that the first and last rows can sit in the middle of the wheel.
     */
    private static List<DataRepeat> padded(List<DataRepeat> items) {
        List<DataRepeat> result = new ArrayList<>();
        // The padding rows have empty texts and value 0.
        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat("", "", 0));
        result.addAll(items);
        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat("", "", 0));
        return result;
    }
}
