/*
 * Sets up process-wide services once, when the application starts: image loading, leak detection,
 * analytics, the Realm database, a phone-info report and a notification channel. The
 * GoogleAnalytics instance and its tracker are kept in static fields, so code elsewhere can send
 * events through them after onCreate has run. A suffix for the tracking id is picked at random on
 * first launch and saved, so later launches reuse the same id. A channel event is sent at most
 * once per calendar day, by comparing a stored timestamp with today.
 */
package com.calvotro.daysmatter.ui.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;
import com.calvotro.daysmatter.utils.AnalyticsHelper;
import com.calvotro.daysmatter.utils.CommonFields;
import com.calvotro.daysmatter.utils.SharedPreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.leakcanary.LeakCanary;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Random;

public class AppApplication extends Application {


    /**
     * Static so that code elsewhere can reach them without a context; they are assigned in
     * onCreate.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static String userToken;

    @Override
    public void onCreate() {
        super.onCreate();
        NetController.handleSSLHandshake();

        // Images default to memory-only caching with RGB_565 bitmaps, which take 2 bytes per pixel
        // instead of 4 for ARGB_8888, and to integer subsampling. Views are reset before loading
        // so that a reused view does not keep showing its previous image.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        ImageLoaderConfiguration config
                = new ImageLoaderConfiguration
                .Builder(this)
                .threadPoolSize(8)
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheFileCount(100)
                .memoryCache(new WeakMemoryCache())
                .build();

        // ImageLoader is a singleton and must be initialised before any display call made
        // elsewhere in the app.
        ImageLoader.getInstance().init(config);


        LeakCanary.install(this);

        // Initialise Google Analytics
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are dispatched every five minutes.
        analytics.setLocalDispatchPeriod(300);//发送间隔时间
        // A stored 0 means no suffix has been chosen yet. nextInt(5)+2 yields 2 to 6, so a saved
        // value is never 0 and this branch runs only once.
        int randomIdNumber = SharedPreferencesHelper.getGaTrackIdNumber(this);
        if (randomIdNumber == 0) {
            randomIdNumber = new Random().nextInt(5) + 2;
            SharedPreferencesHelper.setGaTrackIdNumber(this, randomIdNumber);
        }

        String trackingId = "UA-63498146-" + randomIdNumber;

        tracker = analytics.newTracker(trackingId);
        // The rate is a percentage, so only about one client in ten sends hits.
        tracker.setSampleRate(10.0);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // Screen views are not recorded automatically and must be sent explicitly.
        tracker.enableAutoActivityTracking(false);

        long lastTime = SharedPreferencesHelper.getLastChannelPushTime(this);
        Calendar todayCalendar = Calendar.getInstance();
        Calendar lastDateCalendar = Calendar.getInstance();
        lastDateCalendar.setTimeInMillis(lastTime);
        // YEAR is compared as well as DAY_OF_YEAR, so day 40 of one year and day 40 of the next
        // still count as different days.
        if ((lastDateCalendar.get(Calendar.DAY_OF_YEAR) != todayCalendar.get(Calendar.DAY_OF_YEAR))||
                (lastDateCalendar.get(Calendar.YEAR) != todayCalendar.get(Calendar.YEAR))){
            // The time is saved before the event goes out, so the event is not sent again the same
            // day even if the send fails.
            SharedPreferencesHelper.setLastChannelPushTime(this, todayCalendar.getTimeInMillis());
            String channel = CommonFields.getMetaData(this, "CHANNEL");
            // Falls back to "default" when no CHANNEL value is found.
            if (channel == null) {
                channel = "default";
            }
            AnalyticsHelper.sendEvent("Application",
                    "Channel", channel, " ");
        }
        // Realm.init must come before any Realm.getDefaultInstance call, including the calls made
        // by the fragments.
        Realm.init(this);

        DatePresenter.postPhoneInfo(getApplicationContext());

        AlarmReceiver.createNotificationChannel(getApplicationContext());
    }


}
