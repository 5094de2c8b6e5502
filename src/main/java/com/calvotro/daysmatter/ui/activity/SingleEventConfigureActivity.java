/*
 * Configuration screen for placing a single-event home-screen widget. It lists the ordinary event
 * cards by title, and a tap saves the chosen event's id under the widget's id in the widget's
 * shared preferences. It then redraws that widget and returns RESULT_OK with the widget id. If the
 * intent carries no valid widget id, the screen closes at once.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.widget.SingleEventWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the event a new single-event widget shows.
 */
public class SingleEventConfigureActivity extends Activity {

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries a widget id. The click
     * handler uses it both as the preference key and as the widget to redraw.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the user backs out, the widget is not placed.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_single_event_configure);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // With no widget id there is nothing to configure, so the activity ends. The return skips
        // building the list.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        final DatePresenter datePresenter = new DatePresenter(this);
        // Titles are added in the same order as dateCards, so a tapped row's position indexes
        // straight into dateCards.
        final List<DateCardItem> dateCards = datePresenter.getNormalDateCards();
        List<String> titles = new ArrayList<>();
        for (DateCardItem dateCard : dateCards) {
            titles.add(datePresenter.getTitleStringByCard(dateCard));
        }
        ListView listView = (ListView) findViewById(R.id.list_data);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key is the widget id as a decimal string, so widget 42 is stored under "42".
                // The value is written before the widget is redrawn, and apply() already holds it
                // in the in-memory preferences even though the disk write is asynchronous.
                SingleEventWidget.getSharedPreference(SingleEventConfigureActivity.this).edit()
                        .putString(String.valueOf(mAppWidgetId), dateCards.get(position).getEventId()).apply();
                SingleEventWidget.updateAppWidget(SingleEventConfigureActivity.this,
                        AppWidgetManager.getInstance(SingleEventConfigureActivity.this), mAppWidgetId);
                // The widget host reads the widget id from the result intent together with
                // RESULT_OK to confirm the placement.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });
    }
}
