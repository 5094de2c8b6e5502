/*
 * Feeds the rows of a list widget. The service makes one factory per widget, keyed by the widget
 * id from the binding intent. onDataSetChanged looks up the category stored for that widget, loads
 * its events from Realm and keeps them in a list. getCount and getViewAt then read that list,
 * turning each event into a row with its title, day count and a fill-in click intent.
 */
package com.calvotro.daysmatter.ui.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

public class WidgetRemoteViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A binding intent without a widget id yields INVALID_APPWIDGET_ID, which then matches no
        // stored category.
        return new ListRemoteViewsFactory(getApplicationContext(),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }

    private static class ListRemoteViewsFactory implements RemoteViewsFactory {
        private Context mContext;
        private int mAppWidgetId;
        private DatePresenter datePresenter;
        /**
         * Starts empty, so getCount returns 0 before the first onDataSetChanged.
         */
        private List<DateCardItem> dateCards = new ArrayList<>();

        ListRemoteViewsFactory(Context context, int appWidgetId) {
            mContext = context;
            mAppWidgetId = appWidgetId;
            datePresenter = new DatePresenter(context);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // The widget's category id is stored under the widget id as text; null when none was
            // saved.
            String categoryId = ListEventWidget.getWidgetSharedPreference(mContext)
                    .getString(String.valueOf(mAppWidgetId), null);
            Realm realm = Realm.getDefaultInstance();
            // Build-in id 1 uses the normal event list, any other nonzero id a built-in category,
            // and 0 the stored category id itself.
            int buildInId = DatePresenter.getBuildInIdByCategoryId(realm, categoryId);
            List<DateCardItem> cards;
            if (buildInId == 1) {
                cards = datePresenter.getNormalDateCards();
            } else if (buildInId != 0) {
                cards = DatePresenter.getDateCardsByBuildInCategory(mContext, realm, buildInId);
            } else {
                cards = DatePresenter.getDateCardsByCategory(mContext, realm, categoryId);
            }
            realm.close();
            // A null result becomes an empty list, so getCount and onDestroy never see null.
            dateCards = cards == null ? new ArrayList<DateCardItem>() : cards;
        }

        @Override
        public void onDestroy() {
            dateCards.clear();
        }

        @Override
        public int getCount() {
            return dateCards.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DateCardItem dateCard = dateCards.get(position);
            RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.list_event_widget_item);
            views.setTextViewText(R.id.title, datePresenter.getTitleStringByCard(dateCard));
            // The day count is shown as a plain number, with no sign or unit added.
            views.setTextViewText(R.id.date, String.valueOf(dateCard.getDays()));

            Bundle extras = new Bundle();
            extras.putInt("EventPosition", 0);
            extras.putString("EventId", dateCard.getEventId());
            extras.putInt("IntentFrom", 1);
            Intent fillInIntent = new Intent();
            // These extras are merged into the list's click template when the row is tapped, and
            // match the ones the reminder notification sends.
            fillInIntent.putExtras(extras);
            views.setOnClickFillInIntent(R.id.widget_content, fillInIntent);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null makes the widget host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are row positions, so they are not stable across data changes.
            return false;
        }
    }
}
