/*
 * Renders home-screen widgets that each show one saved event's day count, title and due date, with
 * an optional cropped background image. A private preferences file maps each widget id, as a
 * string key, to an event id. Date-change broadcasts, onUpdate and size changes all lead to
 * createWidgetViews. That method picks a layout from the widget's minimum size in dp, reads the
 * event and its background from Realm, and builds the RemoteViews. Widgets with no stored or found
 * event get a blank layout whose tap opens the configure screen. A static DatePresenter is shared
 * by every call and instance.
 */
package com.calvotro.daysmatter.ui.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.SingleEventConfigureActivity;
import com.calvotro.daysmatter.ui.receiver.DateChangeReceiver;

import io.realm.Realm;

import java.io.File;

/**
 * Implementation of App Widget functionality.
 * Configuration Activity: SingleEventConfigureActivity
 */
public abstract class SingleEventWidget extends AppWidgetProvider {
    /**
     * Shared by all provider instances and static helpers; onUpdate replaces it with a presenter
     * for the current context, and createWidgetViews creates one lazily when it is still null.
     */
    private static DatePresenter datePresenter;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super.onReceive has already dispatched the standard widget actions; a date-change
        // broadcast is handled here by re-rendering every placed widget of this provider.
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // getClass() yields the concrete subclass, since this class is abstract, so the lookup
            // returns only the ids registered for that subclass's provider.
            ComponentName thisWidget = new ComponentName(context, getClass());
            int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            SingleEventWidget.this.onUpdate(context, appWidgetManager, widgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        datePresenter = new DatePresenter(context);
        // Each id is rendered on its own because every widget can be bound to a different event
        // and have a different size.
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    /**
     * Drops the widget-id to event-id entry of each deleted widget so no stale mapping is left;
     * apply() writes the change in the background.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        final int N = appWidgetIds.length;
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        for (int i = 0; i < N; i++) {
            editor.remove(String.valueOf(appWidgetIds[i]));
        }
        editor.apply();
    }

    /**
     * Runs when the first widget of this provider is placed and schedules the date-change alarm
     * through DateChangeReceiver.
     */
    @Override
    public void onEnabled(Context context) {
        DateChangeReceiver.setDateChangeAlarm(context);
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Reads the options back from the manager, not from newOptions, and rebuilds the views in
        // place so the layout follows the new size.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        appWidgetManager.updateAppWidget(appWidgetId,
                createWidgetViews(context, appWidgetId, minWidth, minHeight));
    }

    /**
     * Returns the views for one widget, with sizes in dp. With the lock preference on it returns
     * the locked layout with no event data and no tap action. Otherwise the size picks widgetType,
     * where 1 is small, 2 middle, 3 big and 4 huge. The Realm instance opened below is closed
     * before returning.
     */
    private static RemoteViews createWidgetViews(Context context, int appWidgetId, int minWidth, int minHeight) {
        if (datePresenter == null) {
            datePresenter = new DatePresenter(context);
        }

        RemoteViews views = null;
        int widgetType = 0;

        // Rows come from the height and columns from the width, both converted by getCellCount.
        int rows = getCellCount(minHeight);
        int columns = getCellCount(minWidth);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getBoolean("PreferenceLockWidgetEnabled", false)) {
            views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_locked);
        } else {
            // Worked case: a 250 x 110 dp widget gives 3 columns and 1 row, so the small layout is
            // used.
            if (rows == 1 || columns == 1) {
                widgetType = 1;
                views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_small);
            } else if (rows >= 2 && (columns == 2 || columns == 3)) {
                widgetType = 2;
                views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_middle);
            } else if (rows == 2 && columns >= 4) {
                // Four or more columns but less than 280 dp wide is still too narrow for the big
                // layout and falls back to middle. Example: 300 x 180 dp gives 4 columns and 2
                // rows, and 300 is at least 280, so big is used.
                if (minWidth < 180 + 100) {
                    widgetType = 2;
                    views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_middle);
                } else {
                    widgetType = 3;
                    views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_big);
                }
            } else if (rows > 2 && columns >= 4) {
                if (minWidth < 180 + 100) {
                    widgetType = 2;
                    views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_middle);
                } else if (minHeight <= 110 + 75) {
                    widgetType = 3;
                    views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_big);
                } else {
                    widgetType = 4;
                    views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_huge);
                }
            }

            SharedPreferences sharedPref = getSharedPreference(context);
            String key = String.valueOf(appWidgetId);
            // The key is the widget id as text, the same key onDeleted removes.
            String eventId = getWidgetEventId(sharedPref, key);
            RealmBackgroundImageModel backgroundImageModel = null;
            // Opened before the event-id check, so every branch below reaches the close at the end
            // of this block.
            Realm realm = Realm.getDefaultInstance();
            boolean hasBackground = DatePresenter.isBackGroundImageExist(realm, eventId);
            if (hasBackground) {
                backgroundImageModel = DatePresenter.getBackGroundImage(realm, eventId);
            }

            // A null id means the widget was never configured; a missing card means the stored
            // event no longer exists. Both cases fall back to the blank layout.
            if (eventId != null) {
                DateCardItem dateCard = DatePresenter.getDateCardById(realm, eventId);
                if (dateCard != null && views != null) {
                    switch (widgetType) {
                        case 1:
                            // Counts with more than four characters, such as 10000, shrink the
                            // date text to 20 so they fit the small layout.
                            if (String.valueOf(dateCard.getDays()).length() > 4) {
                                views.setFloat(R.id.date, "setTextSize", 20f);
                            }
                            // The small layout shows the raw title; the larger ones use the
                            // presenter's formatted title and due-date strings.
                            views.setTextViewText(R.id.title, dateCard.getTitle());
                            // Passed events get the passed variant of the title background, in
                            // both the small and the larger layouts.
                            if (dateCard.isOutOfDate()) {
                                views.setInt(R.id.title, "setBackgroundResource", R.drawable.bg_widget_small_title_passed);
                            } else {
                                views.setInt(R.id.title, "setBackgroundResource", R.drawable.bg_widget_small_title);
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                            views.setTextViewText(R.id.title, datePresenter.getTitleStringByCard(dateCard));
                            views.setTextViewText(R.id.due_date, datePresenter.getDueDateStringByCard(dateCard));
                            if (dateCard.isOutOfDate()) {
                                views.setInt(R.id.title, "setBackgroundResource", R.drawable.bg_detail_date_title_passed);
                            } else {
                                views.setInt(R.id.title, "setBackgroundResource", R.drawable.bg_detail_date_title);
                            }
                            // Only big and huge widgets draw the image. Middle widgets, and
                            // widgets whose event has no background, take the else branch, which
                            // restores the plain card styling.
                            if (hasBackground && widgetType != 2) {
                                if (backgroundImageModel != null) {
                                    File imageFile = new File(backgroundImageModel.getPath());
                                    // If the file is gone or cannot be decoded, neither this block
                                    // nor the else branch runs, so the layout's own defaults are
                                    // kept.
                                    if (imageFile.exists()) {
                                        views.setViewVisibility(R.id.background_image, View.VISIBLE);
                                        float outerWidth;
                                        float outerHeight;
                                        // Target size in pixels comes from the dimension resources
                                        // of the chosen layout, since getDimension already scales
                                        // dp to pixels.
                                        if (widgetType == 3) {
                                            outerWidth = context.getResources().getDimension(R.dimen.widget_big_width);
                                            outerHeight = context.getResources().getDimension(R.dimen.widget_big_height);
                                        } else {
                                            outerWidth = context.getResources().getDimension(R.dimen.widget_huge_width);
                                            outerHeight = context.getResources().getDimension(R.dimen.widget_huge_height);
                                        }

                                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                        if (bitmap != null) {
                                            // ARGB_8888 keeps an alpha channel, so the corners
                                            // outside the rounded mask stay transparent.
                                            Bitmap mutableBitmap = Bitmap.createBitmap((int) outerWidth, (int) outerHeight, Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(mutableBitmap);

                                            final RectF rectF = new RectF(0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight());

                                            final int imageWidth = bitmap.getWidth();
                                            final int imageHeight = bitmap.getHeight();

                                            // Center-crop the source image to the widget's aspect ratio
                                            float imageRatio, widgetRatio;
                                            int beginX = 0;
                                            int rightX = imageWidth;
                                            int beginY = 0;
                                            int bottomY = imageHeight;
                                            imageRatio = (float) imageWidth / (float) imageHeight;
                                            widgetRatio = outerWidth / outerHeight;
                                            // Crops the source to the widget's aspect ratio around
                                            // the centre. Example: a 1200 x 600 image for a 400 x
                                            // 300 target gives ratios 2.0 and 1.33, so the width
                                            // is cut to 800 and x runs from 200 to 1000. A 600 x
                                            // 1200 image instead keeps the full width, and y runs
                                            // from 375 to 825.
                                            if (imageRatio >= widgetRatio) {
                                                rightX = (int) (imageHeight * widgetRatio);
                                                beginX = (imageWidth - rightX) / 2;
                                                rightX += beginX;
                                            } else {
                                                bottomY = (int) (imageWidth / widgetRatio);
                                                beginY = (imageHeight - bottomY) / 2;
                                                bottomY += beginY;
                                            }

                                            final Rect rect = new Rect(beginX, beginY, rightX, bottomY);

                                            final Paint paint = new Paint();

                                            // The white rounded rectangle, with 30 px corners, is
                                            // drawn first as a mask; SRC_IN then draws the image
                                            // only where the mask is opaque. Swapping the two
                                            // draws would lose the rounded clip.
                                            paint.setColor(Color.WHITE);
                                            canvas.drawRoundRect(rectF, 30f, 30f, paint);
                                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                            canvas.drawBitmap(bitmap, rect, rectF, paint);

                                            // Only the decoded source is released; the scaled
                                            // result in mutableBitmap is handed to the
                                            // RemoteViews.
                                            bitmap.recycle();

                                            views.setImageViewBitmap(R.id.background_image,
                                                    mutableBitmap);

                                            // Container and text backgrounds become transparent so
                                            // the image shows through. The divider is made
                                            // INVISIBLE rather than GONE, so it keeps its space in
                                            // the layout.
                                            views.setInt(R.id.widget_content, "setBackgroundColor",
                                                    Color.TRANSPARENT);
                                            views.setInt(R.id.title, "setBackgroundColor",
                                                    Color.TRANSPARENT);
                                            views.setInt(R.id.due_date, "setBackgroundColor",
                                                    Color.TRANSPARENT);

                                            views.setViewVisibility(R.id.divider, View.INVISIBLE);

                                            //set text color
                                            switch (backgroundImageModel.getStyleSheet().getTextColor()) {
                                                case 0:
                                                    views.setInt(R.id.date, "setTextColor",
                                                            Color.WHITE);
                                                    views.setInt(R.id.title, "setTextColor",
                                                            Color.WHITE);
                                                    views.setInt(R.id.due_date, "setTextColor",
                                                            Color.WHITE);
                                                    break;
                                                case 1:
                                                    views.setInt(R.id.date, "setTextColor",
                                                            Color.BLACK);
                                                    views.setInt(R.id.title, "setTextColor",
                                                            Color.BLACK);
                                                    views.setInt(R.id.due_date, "setTextColor",
                                                            Color.BLACK);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Resets visibility, background and text colours to the plain card
                                // look.
                                views.setViewVisibility(R.id.background_image, View.GONE);

                                views.setViewVisibility(R.id.divider, View.VISIBLE);
                                views.setInt(R.id.widget_content, "setBackgroundResource", R
                                        .drawable.bg_date_card_small);
                                views.setInt(R.id.date, "setTextColor",
                                        context.getResources().getColor(R.color.primary_text));
                                views.setInt(R.id.title, "setTextColor",
                                        context.getResources().getColor(R.color.primary_text_color));
                                views.setInt(R.id.due_date, "setTextColor",
                                        context.getResources().getColor(R.color.secondary_text));
                            }
                            break;
                        default:
                            break;
                    }
                    // Set after the switch so every layout shows the day count. For middle widgets
                    // the short due-date string overwrites the longer one set in the switch.
                    views.setTextViewText(R.id.date, String.valueOf(dateCard.getDays()));
                    if (widgetType == 2) {
                        views.setTextViewText(R.id.due_date, datePresenter.getDueDateShortStringByCard(dateCard));
                    }

                    // Tapping opens the event's detail screen. The widget id as request code keeps
                    // one PendingIntent per widget, and FLAG_CANCEL_CURRENT replaces any earlier
                    // one that carried old extras.
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putInt("EventPosition", 0);
                    bundle.putString("EventId", dateCard.getEventId());
                    bundle.putInt("IntentFrom", 1);
                    intent.putExtras(bundle);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context,
                            appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    views.setOnClickPendingIntent(R.id.widget_content, pendingIntent);
                } else {
                    views = createBlankViews(context, appWidgetId);
                }
            } else {
                views = createBlankViews(context, appWidgetId);
            }
            // Closed once every Realm read for this widget is done.
            realm.close();
        }
        return views;
    }

    /**
     * Reading a value stored as an int with getString throws ClassCastException, so the fallback
     * reads it as an int. Example: a stored 42 becomes "42", while a stored 0 is treated as no
     * event and null is returned.
     */
    public static String getWidgetEventId(SharedPreferences sharedPref, String key) {
        String eventId;
        try {
            eventId = sharedPref.getString(key, null);
        } catch (ClassCastException ignore) {
            // Older versions stored the event id as an int
            int oldEventId = sharedPref.getInt(key, 0);
            if (oldEventId != 0) {
                eventId = String.valueOf(oldEventId);
            } else {
                eventId = null;
            }
        }
        return eventId;
    }

    /**
     * The blank layout's tap opens the configure activity with this widget's id as the standard
     * widget-id extra. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
     * PendingIntent.
     */
    private static RemoteViews createBlankViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.single_event_widget_blank);
        Intent intent = new Intent(context, SingleEventConfigureActivity.class);
        Bundle extras = new Bundle();
        extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtras(extras);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_content, pendingIntent);
        return views;
    }

    /**
     * Finds the smallest n from 2 up with 70n - 30 at least size, and returns n - 1. So up to 110
     * dp counts as 1 cell, 111 to 180 as 2, 181 to 250 as 3 and 251 to 320 as 4. Zero or negative
     * sizes give 1.
     */
    private static int getCellCount(int size) {
        int n = 2;
        while ((n * 70 - 30) < size) {
            ++n;
        }
        return n - 1;
    }

    /**
     * getAppWidgetOptions exists from API 16, which this annotation marks. The stored minimum
     * sizes are read and the widget is rebuilt through createWidgetViews.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        appWidgetManager.updateAppWidget(appWidgetId, SingleEventWidget.createWidgetViews(
                context, appWidgetId, minWidth, minHeight));
    }

    /**
     * A separate file from the default preferences that hold the lock setting. Its keys are widget
     * ids and its values are event ids, and it is reached through the application context.
     */
    public static SharedPreferences getSharedPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(
                "PreferenceWidgetSingle", Context.MODE_PRIVATE);
    }
}
