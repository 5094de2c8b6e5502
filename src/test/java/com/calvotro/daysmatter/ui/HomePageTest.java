/*
 * Checks the main screen: the seeded events in the home list, the same list after a simulated
 * process restart, and the list/grid switch and its persistence. It also covers touch handling on
 * list rows, the tab strip colour chosen in settings, the first auto-backup once storage is
 * granted, and the badge on the history tab. homeRows is also used by CategoryTrashTest and
 * renders each row behind the list's header wrapper as "title days" text. Several tests build a
 * second MainActivity to read state stored by the first.
 */
package com.calvotro.daysmatter.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /** The home list's rows: "title days". */
    public static List<String> homeRows(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.date_card_small_list);
        // Unwrapping the header adapter leaves out the header and footer rows, so only event rows
        // are counted.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes each row a new view, so rows can be read without a layout
            // pass.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.text_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_days)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheSeededEventsOnceWithTheirDayCountsAndAgainAfterARestart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> rows = homeRows(first.get());
        // Counts whole days from the founding date to today, so it changes daily. Two years on
        // from the founding date the count is 731, because one of those years holds a leap day.
        long google = ChronoUnit.DAYS.between(LocalDate.of(1998, 10, 4), LocalDate.now());
        // The three seeded events.
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.contains("Days since Google founded " + google));
        first.pause().stop().destroy();
        Realm.init(RuntimeEnvironment.getApplication()); // as a new process: the store is read back from its file

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // The rows must match in content and in order.
        assertEquals(rows, homeRows(second.get()));
        Realm realm = Realm.getDefaultInstance();
        // Four categories, the same count DatePresenterStoreTest reads after seeding.
        assertEquals(4, RealmDateCateModel.getAllCateCount(realm));
        realm.close();
    }

    @Test
    public void theMenuSwitchesToTheGridAndTheNextStartKeepsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item hides the list. The second activity below still shows the grid, so the
        // choice is stored across activities.
        shadowOf(activity).clickMenuItem(R.id.action_list_style);
        assertEquals(View.GONE, activity.findViewById(R.id.date_card_small_list).getVisibility());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) again.findViewById(R.id.date_card_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Three grid items, the seeded events, with no header or footer.
        assertEquals(3, grid.getAdapter().getCount());
    }

    /** Touches the middle of row, a child of list, and lets go. */
    private static void tap(ListView list, View row) {
        long time = SystemClock.uptimeMillis();
        // Row bounds are relative to the list, so this is the row's centre in the list's
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share one down time, and the UP follows 50 ms later, which keeps it a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling for a second runs the delayed callbacks a ListView posts for a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTappedRowOpensItsEventAndTheRowBelowTheCardsOpensNone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.date_card_small_list);
        // Measuring and laying out at 1080×1920 makes the list create its child views. Without
        // this, getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the header, three cards and the sync footer
        assertEquals(5, list.getChildCount());
        // Each call removes one started intent. The loop ends when none is left, so the next read
        // is the tap's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start's own requests
        }
        // Child 0 is the header and children 1 to 3 are the cards, so child 3 is the third card.
        // Its EventPosition is 2, the card index without the header.
        tap(list, list.getChildAt(3));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, detail.getIntExtra("EventPosition", -1));
        // The detail receives all three cards so it can page through them.
        assertEquals(3, detail.getParcelableArrayListExtra("DateCardList").size());

        // Child 4 is the sync footer, and tapping it starts nothing.
        tap(list, list.getChildAt(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMenuSwitchesTheListOfTheScreenMadeAgain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The menu must act on the views of the rebuilt activity, not the first one.
        main.recreate();
        shadowOf(main.get()).clickMenuItem(R.id.action_list_style);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.date_card_grid).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.date_card_small_list).getVisibility());
    }

    /** The texts the tab strip shows: the titles of the tabs before, at and after the current one. */
    private static List<String> stripTitles(MainActivity activity) {
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.tab_strip);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theTabStripTakesTheColorChosenInSettingsAndKeepsItAfterARestart() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PagerTabStrip strip = (PagerTabStrip) main.get().findViewById(R.id.tab_strip);
        // Each row holds the settings image to click, the colour resource expected as the strip's
        // background, and the expected gravity.
        int[][] choices = {{R.id.image_2, R.color.text_white, Gravity.TOP},
                {R.id.image_3, R.color.text_white, Gravity.BOTTOM}, {R.id.image_1, R.color.colorPrimary, Gravity.TOP}};
        for (int[] choice : choices) {
            // main is stopped while the settings screen runs, then restarted and resumed to pick
            // up the new choice.
            main.pause().stop();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SettingActivity.class).putExtra(SettingActivity.ARG_PAGE, SettingActivity.PAGE_TAB_COLOR)).setup().get();
            settings.findViewById(choice[0]).performClick();
            ShadowLooper.idleMainLooper(); // ButterKnife takes one click at a time
            settings.findViewById(R.id.button_confirm).performClick();
            main.restart().start().resume();
            // strip was found once before the loop. The same view is checked after each restart,
            // so the activity updates it in place.
            assertEquals(settings.getResources().getColor(choice[1]), ((ColorDrawable) strip.getBackground()).getColor());
            assertEquals(choice[2], ((ViewPager.LayoutParams) strip.getLayoutParams()).gravity);
        }
        // Opaque white text on child 1, the current tab's title, after the last choice.
        assertEquals(0xFFFFFFFF, ((TextView) strip.getChildAt(1)).getCurrentTextColor());

        // A new activity shows colorPrimary, the last choice in the loop.
        strip = (PagerTabStrip) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tab_strip);
        assertEquals(strip.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) strip.getBackground()).getColor());
    }

    @Test
    public void theFirstStartWritesItsAutoBackupOnceStorageIsGranted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File backup = new File(DatePresenter.getBackupDirectory(), "auto_daysmatter_backup.dmabak");
        // Request code 203 is asked for at startup, and no backup is written until it is granted.
        assertEquals(203, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(backup.exists());

        // Granting in the shadow and then calling onRequestPermissionsResult by hand stands in for
        // the system's answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(203, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Checked without idling, so the file is written within the callback.
        assertTrue(backup.exists());
    }

    @Test
    public void theHistoryTabIsMarkedOnANewDayUntilItIsOpened() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 1 of main_page_title is the history tab's title. marked is that title formatted
        // into the badge string.
        String history = activity.getResources().getStringArray(R.array.main_page_title)[1];
        String marked = activity.getString(R.string.history_badge_title, history);
        assertTrue(stripTitles(activity).toString(), stripTitles(activity).contains(marked));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(stripTitles(activity).contains(history));
        assertFalse(stripTitles(activity).contains(marked));
        // A new activity shows no badge either, so the opening is stored, not just held in the
        // view.
        assertFalse(stripTitles(Robolectric.buildActivity(MainActivity.class).setup().get()).contains(marked));

        // Sets the stored open time 86,400,000 ms back, one day, which makes the badge come back
        // on the next start.
        DatePresenter.setHistoryOpenTime(activity, System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        assertTrue(stripTitles(Robolectric.buildActivity(MainActivity.class).setup().get()).contains(marked));
    }
}
