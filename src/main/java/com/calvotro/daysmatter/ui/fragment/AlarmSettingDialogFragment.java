/*
 * Lets the user turn two daily alarms on or off and pick a time for each, with the choices kept in
 * the default shared preferences. When the view is created, loadSettings reads the stored values
 * into fields and widgets; both alarms default to on at 09:00. The switch, row and time-picker
 * handlers then change only those fields and the labels. Nothing is written until onPause, which
 * saves all six values and then calls AlarmHelper.setAllAlarm, so leaving the screen is what
 * applies the changes.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.utils.AlarmHelper;

public class AlarmSettingDialogFragment extends BaseFragment {


    @InjectView(R.id.switch_alarm_today)
    SwitchCompat switchAlarmToday;
    @InjectView(R.id.item_alarm_today)
    RelativeLayout itemAlarmToday;
    @InjectView(R.id.switch_alarm_yesterday)
    SwitchCompat switchAlarmYesterday;
    @InjectView(R.id.item_alarm_yesterday)
    RelativeLayout itemAlarmYesterday;
    @InjectView(R.id.text_alarm_today_time)
    TextView textAlarmTodayTime;
    @InjectView(R.id.item_alarm_today_time)
    RelativeLayout itemAlarmTodayTime;
    @InjectView(R.id.text_alarm_yesterday_time)
    TextView textAlarmYesterdayTime;
    @InjectView(R.id.item_alarm_yesterday_time)
    RelativeLayout itemAlarmYesterdayTime;


    DatePresenter datePresenter;
    SharedPreferences preferences;

    /**
     * Working copy of the settings: loaded in loadSettings, changed by the handlers, and written
     * back to preferences only in onPause.
     */
    private boolean alarmTodayEnabled;
    private boolean alarmYesterdayEnabled;
    private int alarmTodayHour;
    private int alarmTodayMinute;
    private int alarmYesterdayHour;
    private int alarmYesterdayMinute;


    public static AlarmSettingDialogFragment newInstance() {
              return new AlarmSettingDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datePresenter = new DatePresenter(getActivity());
        // Set in onCreate, which runs before onCreateView, so loadSettings can read from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_alarm_setting_dialog, container, false);
        // Injection must come before loadSettings, which writes to the bound views.
        ButterKnife.inject(this, rootView);

        loadSettings();

        return rootView;
    }

    private void loadSettings() {
        // The defaults apply only to keys never saved: both alarms on at 9:00.
        alarmTodayEnabled = preferences.getBoolean("PreferenceAlarmToday", true);
        alarmYesterdayEnabled = preferences.getBoolean("PreferenceAlarmYesterday", true);
        alarmTodayHour = preferences.getInt("PreferenceAlarmTodayHour", 9);
        alarmTodayMinute = preferences.getInt("PreferenceAlarmTodayMinute", 0);
        alarmYesterdayHour = preferences.getInt("PreferenceAlarmYesterdayHour", 9);
        alarmYesterdayMinute = preferences.getInt("PreferenceAlarmYesterdayMinute", 0);


        String twoDigits = "%02d";
        // setChecked notifies onIsAlarmTodayChanged only when the state actually changes. If the
        // stored flag equals the switch's current state, the time row keeps the visibility it has
        // from the layout.
        switchAlarmToday.setChecked(alarmTodayEnabled);
        switchAlarmYesterday.setChecked(alarmYesterdayEnabled);
        // Zero-pads both parts: hour 9 and minute 5 give "09 : 05".
        textAlarmTodayTime.setText(String.format(twoDigits, alarmTodayHour) + " : " + String.format(twoDigits, alarmTodayMinute));
        textAlarmYesterdayTime.setText(String.format(twoDigits, alarmYesterdayHour) + " : " + String.format(twoDigits, alarmYesterdayMinute));

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view fields are cleared. The alarm fields survive, and onPause, which runs
        // before onDestroyView, has already saved them.
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("PreferenceAlarmToday", alarmTodayEnabled);
        editor.putBoolean("PreferenceAlarmYesterday", alarmYesterdayEnabled);
        editor.putInt("PreferenceAlarmTodayHour", alarmTodayHour);
        editor.putInt("PreferenceAlarmTodayMinute", alarmTodayMinute);
        editor.putInt("PreferenceAlarmYesterdayHour", alarmYesterdayHour);
        editor.putInt("PreferenceAlarmYesterdayMinute", alarmYesterdayMinute);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // any read of these keys right after sees the new values.
        editor.apply();

        // Called after every pause, even when nothing was changed.
        AlarmHelper.setAllAlarm(getActivity());
    }

    @OnClick(R.id.item_alarm_today)
    void onIsAlarmTodayClick() {
        // Toggling the switch also fires onIsAlarmTodayChanged, which updates alarmTodayEnabled
        // and the visibility of the time row.
        switchAlarmToday.setChecked(!switchAlarmToday.isChecked());
        alarmTodayEnabled = switchAlarmToday.isChecked();
    }

    @OnCheckedChanged(R.id.switch_alarm_today)
    void onIsAlarmTodayChanged() {
        alarmTodayEnabled = switchAlarmToday.isChecked();
        // GONE hides the time row and also removes the space it takes, while the alarm is off.
        if (alarmTodayEnabled) {
            itemAlarmTodayTime.setVisibility(View.VISIBLE);
        } else {
            itemAlarmTodayTime.setVisibility(View.GONE);
        }
    }



    @OnClick(R.id.item_alarm_yesterday)
    void onIsAlarmYesterdayClick() {
        // Same toggle as the today row; the switch listener also updates the visibility of the
        // yesterday time row.
        switchAlarmYesterday.setChecked(!switchAlarmYesterday.isChecked());
        alarmYesterdayEnabled = switchAlarmYesterday.isChecked();
    }

    @OnCheckedChanged(R.id.switch_alarm_yesterday)
    void onIsAlarmYesterdayChanged() {
        alarmYesterdayEnabled = switchAlarmYesterday.isChecked();
        if (alarmYesterdayEnabled) {
            itemAlarmYesterdayTime.setVisibility(View.VISIBLE);
        } else {
            itemAlarmYesterdayTime.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.item_alarm_today_time)
    void onItemTodayTimeClick() {
        // Opens a 24-hour picker at the current working time. The fields and label change only
        // when the user confirms a time.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                alarmTodayHour = hourOfDay;
                alarmTodayMinute = minute;
                textAlarmTodayTime.setText(String.format("%02d", alarmTodayHour) + " : " + String.format("%02d", alarmTodayMinute));
            }
        }, alarmTodayHour, alarmTodayMinute, true);
        dialog.show();
    }

    @OnClick(R.id.item_alarm_yesterday_time)
    void onItemYesterdayTimeClick() {
        // Works like the today picker, for the yesterday alarm fields and label.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                alarmYesterdayHour = hourOfDay;
                alarmYesterdayMinute = minute;
                textAlarmYesterdayTime.setText(String.format("%02d", alarmYesterdayHour) + " : " + String.format("%02d", alarmYesterdayMinute));
            }
        }, alarmYesterdayHour, alarmYesterdayMinute, true);
        dialog.show();
    }

}
