/*
 * Home-screen list widget that shows the events of one category at a time and lets the user step
 * between categories. Each widget instance's chosen category id is kept as a string in a private
 * preference file keyed by the widget id, and entries stored as ints by the older format are
 * migrated on read. updateAppWidget resolves that id, falling back to built-in category 1. It then
 * builds either a locked layout or the list layout with arrows, a remote list adapter and click
 * intents. The arrow clicks return to onReceive as broadcasts, which move the stored id within the
 * Realm category order and rebuild the widget.
 */
package com.calvotro.daysmatter.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.receiver.DateChangeReceiver;
import com.calvotro.daysmatter.ui.service.WidgetRemoteViewService;
import com.calvotro.daysmatter.utils.AnalyticsHelper;

import io.realm.Realm;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class ListEventWidget extends AppWidgetProvider {

    /**
     * Handles the two arrow broadcasts built in updateAppWidget, then hands every intent to the
     * base class so standard update, delete and enable broadcasts still reach the methods below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case "ActionNextCategory":
            case "ActionPreviousCategory":
                // A missing widget id extra reads as 0.
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                SharedPreferences preferences = getWidgetSharedPreference(context);
                SharedPreferences.Editor editor = preferences.edit();
                String appWidgetIdString = String.valueOf(appWidgetId);
                String currentCateId;
                try {
                    // getString throws ClassCastException when the key still holds an int in the
                    // old format, which is then migrated into the same editor.
                    currentCateId = preferences.getString(appWidgetIdString, null);
                } catch (ClassCastException e) {
                    currentCateId = getCategoryIdByOldInt(appWidgetIdString, preferences, editor);
                }
                if (currentCateId != null) {
                    Realm realm = Realm.getDefaultInstance();
                    // The Realm instance is only needed to read the ordered id list, so it is
                    // closed right away.
                    List<String> categoryIds = DatePresenter.getAllDateCategoryId(realm);
                    realm.close();
                    // Example: with ids [a, b, c] and b stored, next gives c and previous gives a;
                    // with c stored, next leaves c, so the ends clamp rather than wrap. If the
                    // stored id is not in the list, nothing new is written.
                    int index = categoryIds.indexOf(currentCateId);
                    if (index != -1) {
                        if (action.equals("ActionNextCategory") && index < categoryIds.size() - 1) {
                            index++;
                        } else if (action.equals("ActionPreviousCategory") && index > 0) {
                            index--;
                        }
                        editor.putString(String.valueOf(appWidgetId), categoryIds.get(index));
                    }
                }
                // Applied even when nothing moved, so a migration done above is still saved.
                editor.apply();
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                updateAppWidget(context, manager, appWidgetId);
                // updateAppWidget redraws the title and arrows, but the list rows come from the
                // remote adapter, which reloads only when told its data changed.
                manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.card_list);
                break;
        }
        super.onReceive(context, intent);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        final int N = appWidgetIds.length;
        SharedPreferences sharedPref = getWidgetSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        for (int i = 0; i < N; i++) {
            // Drops each removed widget's category entry so stale keys do not pile up in the file.
            editor.remove(String.valueOf(appWidgetIds[i]));
        }
        editor.apply();
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        DateChangeReceiver.setDateChangeAlarm(context);

        // Runs when the first instance is added, alongside scheduling the date-change alarm.
        AnalyticsHelper.sendEvent(ListEventWidget.class.getSimpleName(), "Sections", "ListWidget", "add");
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Rebuilds one widget instance and is also called from onReceive after the category changes.
     * The resolved category id is written back so later arrow clicks start from it.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        String appWidgetIdString = String.valueOf(appWidgetId);
        SharedPreferences preferences = getWidgetSharedPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        Realm realm = Realm.getDefaultInstance();
        String currentCateId;
        try {
            currentCateId = preferences.getString(appWidgetIdString, null);
        } catch (ClassCastException e) {
            currentCateId = getCategoryIdByOldInt(appWidgetIdString, preferences, editor);
        }
        if (currentCateId == null) {
            // With no stored or migrated id, the widget defaults to built-in category 1 and stores
            // it.
            currentCateId = DatePresenter.getCategoryIdByBuildInId(realm, 1);
            editor.putString(appWidgetIdString, currentCateId);
        }

        String categoryName = DatePresenter.getCategoryNameById(context, realm, currentCateId);
        // category may be deleted, so check it
        if (categoryName == null) {
            currentCateId = DatePresenter.getCategoryIdByBuildInId(realm, 1);
            editor.putString(appWidgetIdString, currentCateId);
            // The name is looked up again for the fallback id so the title shows that category.
            categoryName = DatePresenter.getCategoryNameById(context, realm, currentCateId);
        }
        // Commits any default, fallback or migrated id in one write.
        editor.apply();

        List<String> categoryIds = DatePresenter.getAllDateCategoryId(realm);
        realm.close();

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // When the lock preference is on, only the locked layout is pushed, with no list, arrows
        // or click intents attached.
        if (defaultSharedPreferences.getBoolean("PreferenceLockWidgetEnabled", false)) {
            // widget is locked, show the locked layout
            appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(context.getPackageName(), R.layout.list_event_widget_locked));
        } else {
            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.list_event_widget);
            // The title reads as the app name, a middle dot, and the category name.
            views.setTextViewText(R.id.title_text, context.getResources().getString(R.string.app_name) + " \u00b7 " + categoryName);

            // visibility
            if (currentCateId.equals(categoryIds.get(0))) {
                views.setViewVisibility(R.id.previous_category, View.INVISIBLE);
                views.setViewVisibility(R.id.next_category, View.VISIBLE);
            } else if (currentCateId.equals(categoryIds.get(categoryIds.size() - 1))) {
                views.setViewVisibility(R.id.previous_category, View.VISIBLE);
                views.setViewVisibility(R.id.next_category, View.INVISIBLE);
            } else {
                views.setViewVisibility(R.id.previous_category, View.VISIBLE);
                views.setViewVisibility(R.id.next_category, View.VISIBLE);
            }

            // Set up the collection
            Intent intent = new Intent(context, WidgetRemoteViewService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // When intents are compared, the extras are ignored, so we need to embed the extras
            // into the data so that the extras will not be ignored.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.card_list, intent);

            // next category button
            Intent nextIntent = new Intent(context, ListEventWidget.class);
            nextIntent.setAction("ActionNextCategory");
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Using the widget id as the request code keeps each instance's PendingIntents apart.
            // Next and previous also differ by action, so FLAG_CANCEL_CURRENT replaces only the
            // same button's intent for the same widget.
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            views.setOnClickPendingIntent(R.id.next_category, nextPendingIntent);

            // previous category button
            Intent previousIntent = new Intent(context, ListEventWidget.class);
            previousIntent.setAction("ActionPreviousCategory");
            previousIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, previousIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            views.setOnClickPendingIntent(R.id.previous_category, previousPendingIntent);

            // MainActivity
            Intent startActivityIntent = new Intent(context, MainActivity.class);
            // Every widget shares this request-code-0 PendingIntent for opening the main screen;
            // FLAG_UPDATE_CURRENT reuses it.
            PendingIntent startActivityPendingIntent = PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.title_text, startActivityPendingIntent);

            // Here we setup the a pending intent template. Individuals items of a collection
            // cannot setup their own pending intents, instead, the collection as a whole can
            // setup a pending intent template, and the individual items can set a fillInIntent
            // to create unique behavior on an item to item basis.
            Intent detailIntent = new Intent(context, DetailActivity.class);
            // NEW_TASK is needed because the launch comes from outside any activity; CLEAR_TOP
            // removes activities stacked above an existing DetailActivity.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent detailPendingIntent = PendingIntent.getActivity(context, 0,
                    detailIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            views.setPendingIntentTemplate(R.id.card_list, detailPendingIntent);

            // This view is shown in place of the list when the adapter supplies no rows.
            views.setEmptyView(R.id.card_list, R.id.widget_empty_view);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);

        }

    }

    /**
     * Upgrade from old widget shared preference, which stored the category as an int
     *
     * @return new category id
     */

    public static String getCategoryIdByOldInt(String appWidgetIdString, SharedPreferences preferences, SharedPreferences.Editor editor) {
        // old settings were stored as int
        int oldCateInt = preferences.getInt(appWidgetIdString, 0);
        // Example: a stored 3 becomes the id of built-in category 3 and a stored 27 becomes "27".
        // A missing value reads as 0, which returns null and leaves the editor untouched.
        String categoryId = null;
        if (oldCateInt != 0) {
            // 1 to 4 are the build-in categories
            if (oldCateInt >= 1 && oldCateInt <= 4) {
                Realm realm = Realm.getDefaultInstance();
                categoryId = DatePresenter.getCategoryIdByBuildInId(realm, oldCateInt);
                realm.close();
            } else {
                // it may not be one of build-in categories
                categoryId = String.valueOf(oldCateInt);
            }
            // clear old settings
            editor.remove(appWidgetIdString);
            // The string replaces the int under the same key, but only once the caller applies its
            // editor.
            editor.putString(appWidgetIdString, categoryId);
        }
        return categoryId;
    }

    public static SharedPreferences getWidgetSharedPreference(Context context) {
        // Going through the application context means every caller reaches the same private
        // "PreferenceWidgetList" file.
        return context.getApplicationContext().getSharedPreferences("PreferenceWidgetList", Context.MODE_PRIVATE);
    }

}
