package com.calvotro.daysmatter.utils;

import android.content.Context;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;

public class AlarmHelper {

    /**
     * Re-arms the reminders of every event not in the trash.
     */
    public static void setAllAlarm(Context context) {
        // setAlarm cancels before it arms, so running this again, for example after a boot, leaves
        // no duplicate alarms.
        for (DateCardItem card : DatePresenter.getNormalDateCards(context)) {
            AlarmReceiver.setAlarm(context, card);
        }
    }
}
