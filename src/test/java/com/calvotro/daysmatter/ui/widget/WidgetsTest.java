/*
 * Drives the app's home-screen widgets under Robolectric against the built-in events that seed
 * writes to the default Realm before each test. Each test makes a widget id through the shadow
 * AppWidgetManager and reads what its provider drew with getViewFor. For the list widget, listRows
 * reads the rows that the remote-views factory builds. The single-event tests pick the first row
 * in the configure activity and compare the widget with the first card DatePresenter returns, so
 * they expect both lists to start with the same event.
 */
package com.calvotro.daysmatter.ui.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.SingleEventConfigureActivity;
import com.calvotro.daysmatter.ui.service.WidgetRemoteViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    /**
     * Robolectric's shadow of the application's AppWidgetManager; it hands out widget ids and
     * keeps the last views given for each.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The instance is only needed while the built-in events are written, and it is closed at
        // once so none stays open through the test.
        Realm realm = Realm.getDefaultInstance();
        DatePresenter.initBuildInData(app, realm);
        realm.close();
    }

    /**
     * Fails with a ClassCastException or NullPointerException, rather than returning empty text,
     * when the id is missing from the tree or is not a TextView.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new service and factory on each call and joins every row as title=date followed by
     * a semicolon; for example, two rows give "A=3;B=10;".
     */
    private String listRows(int widgetId) {
        Intent intent = new Intent(app, WidgetRemoteViewService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(WidgetRemoteViewService.class).onGetViewFactory(intent);
        // Called before getCount, as a widget host does before it reads rows.
        factory.onDataSetChanged();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates the RemoteViews into a real view tree under a throwaway FrameLayout,
            // so findViewById can read the row's texts.
            View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
            rows.append(text(row, R.id.title)).append('=').append(text(row, R.id.date)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void listWidgetShowsCategoryEventsAndPagesToTheNextCategory() {
        int id = widgets.createWidget(ListEventWidget.class, R.layout.list_event_widget);
        assertEquals("Days Matter · All", text(widgets.getViewFor(id), R.id.title_text));
        // split drops trailing empty strings, so this counts rows; an empty result still counts as
        // 1, because "".split(";") gives one element.
        assertEquals(3, listRows(id).split(";").length);

        // The action goes straight to a fresh provider instance, carrying the widget id that tells
        // it which widget to advance.
        new ListEventWidget().onReceive(app, new Intent("ActionNextCategory")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertEquals("Days Matter · Life", text(widgets.getViewFor(id), R.id.title_text));
        String rows = listRows(id);
        // The rows are passed as the message, so a failure prints what was shown.
        assertEquals(rows, 2, rows.split(";").length);
        assertTrue(rows, rows.contains("Weekend") && rows.contains("New Year") && !rows.contains("Google"));
    }

    @Test
    public void singleWidgetIsConfiguredWithAnEventAndOpensItsDetail() {
        int id = widgets.createWidget(SingleEventSmallWidget.class, R.layout.single_event_widget_blank);
        SingleEventConfigureActivity configure = Robolectric.buildActivity(SingleEventConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ListView events = (ListView) configure.findViewById(R.id.list_data);
        events.performItemClick(events.getChildAt(0), 0, 0);
        // RESULT_OK is the result a configure activity gives for the host to keep the new widget.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(configure).getResultCode());

        DatePresenter presenter = new DatePresenter(app);
        View widget = widgets.getViewFor(id);
        assertEquals(presenter.getNormalDateCards().get(0).getTitle(), text(widget, R.id.title));
        // The day count is shown as a bare number.
        assertEquals(String.valueOf(presenter.getNormalDateCards().get(0).getDays()), text(widget, R.id.date));

        // Clicking runs the content's PendingIntent; Robolectric records the started activity on
        // the application shadow instead of launching it.
        widget.findViewById(R.id.widget_content).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(presenter.getNormalDateCards().get(0).getEventId(), started.getStringExtra("EventId"));

        // A new day refreshes the single widgets, and leaves the list widgets as they are
        int listId = widgets.createWidget(ListEventWidget.class, R.layout.list_event_widget);
        // The date change goes to a single-event provider only; the list widget keeping its
        // title_text shows its layout was left alone.
        new SingleEventSmallWidget().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertNotNull(widgets.getViewFor(listId).findViewById(R.id.title_text));
        assertEquals(presenter.getNormalDateCards().get(0).getTitle(), text(widgets.getViewFor(id), R.id.title));
    }

    @Test
    public void middleBigAndHugeWidgetsShowTheirEvent() {
        // Width and height pairs in dp: the first goes to the middle widget and the other two to
        // the big widget.
        int[][] sizes = {{180, 180}, {320, 180}, {320, 320}};
        DatePresenter presenter = new DatePresenter(app);
        DateCardItem first = presenter.getNormalDateCards().get(0);
        for (int i = 0; i < sizes.length; i++) {
            int id = widgets.createWidget(i == 0 ? SingleEventMiddleWidget.class : SingleEventBigWidget.class, R.layout.single_event_widget_blank);
            Bundle size = new Bundle();
            size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, sizes[i][0]);
            size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, sizes[i][1]);
            // The options are set before the configure activity runs, so the view drawn after the
            // pick is drawn at that size.
            AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, size);
            ListView events = (ListView) Robolectric.buildActivity(SingleEventConfigureActivity.class,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get().findViewById(R.id.list_data);
            events.performItemClick(events.getChildAt(0), 0, 0);

            View widget = widgets.getViewFor(id);
            // These sizes are checked against getTitleStringByCard, whereas the small widget above
            // was checked against the bare title.
            assertEquals(presenter.getTitleStringByCard(first), text(widget, R.id.title));
            assertEquals(String.valueOf(first.getDays()), text(widget, R.id.date));
        }
    }
}
