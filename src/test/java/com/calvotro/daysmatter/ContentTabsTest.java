/*
 * Drives the main screen's tabs under Robolectric against one StubServer that the whole class
 * shares. Before each test, the app's static Volley singleton and the FileProvider cache are reset
 * and every canned reply is cleared. Each test then sets the reply it needs, starts MainActivity
 * with a listener on the request queue, switches tabs by fragment type, and waits for a request
 * path to finish before it checks views. The listener must be on the queue before the activity is
 * built. The time zone that a test changes is put back in closeActivity.
 */
package com.calvotro.daysmatter;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.calvotro.daysmatter.network.VolleyRequest;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;
import com.calvotro.daysmatter.ui.fragment.HistoryFragment;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;
import com.calvotro.daysmatter.utils.DateHelper;
import com.calvotro.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The date calculator, today in history, the More tab and the update check, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {

    /**
     * One server for every test: it is started before the class and stopped after it, so a reply
     * left by one test would reach the next unless clearServer resets it.
     */
    private static StubServer server;
    /**
     * The URLs of finished requests, added by the queue listener and scanned by finishedPath;
     * tests clear it by hand when they need to wait for a second request to the same path.
     */
    private final List<String> finished = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set by start and used by closeActivity to end the activity; it stays null in a test that
     * never starts the main screen.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The default zone when the test object is made, put back after each test because the
     * calculator test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.startAtSetting();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearServer() throws Exception {
        // the app's Volley queue is a static singleton: give each test one bound to its own application
        for (String name : new String[]{"instance", "requestQueue"}) {
            Field field = VolleyRequest.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // FileProvider keeps its roots in a static cache, so without this a test would share from
        // the folders of the first test.
        forgetFileProviderRoots();
        // A null reply clears what an earlier test set; the update test shows that a null version
        // makes the check fail.
        server.setVersion(null);
        server.setHonored(null);
        server.setAd(null);
        server.setNews(null);
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            // Ends the activity before the next test builds a new one on a fresh queue.
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    /** FileProvider keeps the folders it shares from as the first test's: each test has its own. */
    public static void forgetFileProviderRoots() throws Exception {
        // The cache map is static, so clearing it affects every FileProvider in the process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the app's main screen, noting the paths of the requests the app finishes. */
    private MainActivity start() {
        // The listener is attached before the activity is built, because setup() runs onCreate and
        // onResume, where the first requests can already be sent.
        RequestQueue queue = VolleyRequest.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                finished.add(request.getUrl());
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Polls up to 400 times with a 25 ms sleep (about 10 seconds), idling the main looper each
     * round so responses posted to it are delivered; the last idle runs the UI work posted by the
     * response handler before the caller reads views.
     */
    private void waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 400 && !finishedPath(path); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(path + " was requested", finishedPath(path));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Matches by substring, so "/version" matches any URL that contains it; the lock is needed
     * because iterating a synchronizedList is not synchronized by itself.
     */
    private boolean finishedPath(String path) {
        synchronized (finished) {
            for (String url : finished) {
                if (url.contains(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the tab by the type of the fragment the adapter gives, not by position; the switch is
     * not animated and the looper is idled so the tab's view exists before it is read. Throws
     * AssertionError when no tab has that type.
     */
    private static View showTab(MainActivity activity, Class<? extends Fragment> type) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                pager.setCurrentItem(i, false);
                ShadowLooper.idleMainLooper();
                return adapter.getItem(i).getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not a tab");
    }

    /**
     * Clicks the wrapper to open the picker, takes the newest dialog shown, sets the date and
     * confirms; month is zero-based, as in Calendar.
     */
    private static void pickDate(View tab, int pickerId, int year, int month, int day) {
        tab.findViewById(pickerId).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Collects depth-first from the view itself and every descendant, because list rows repeat the
     * same id.
     */
    private static List<String> texts(View view, int id) {
        List<String> result = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return result;
    }

    @Test
    public void calculatorCountsDaysBetweenAndDaysFrom() {
        // A fixed zone makes the formatted dates and the summer-time case below the same on every
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        View tab = showTab(start(), DateCalculateFragment.class);

        pickDate(tab, R.id.calculate_date_from_warpper, 2024, Calendar.JANUARY, 1);
        pickDate(tab, R.id.calculate_date_to_warpper, 2024, Calendar.MARCH, 1);
        // 2024 is a leap year: 31 days of January and 29 of February give 60.
        assertEquals("60", text(tab, R.id.result_date));
        pickDate(tab, R.id.calculate_date_to_warpper, 2023, Calendar.DECEMBER, 22);
        // The to date now lies before the from date, so the count is negative: from 22 December
        // 2023 to 1 January 2024 is 10 days.
        assertEquals("-10", text(tab, R.id.result_date));

        EditText after = (EditText) tab.findViewById(R.id.after_date_num);
        after.setText("100");
        // Counts from the from date, 1 January 2024: 30 days reach 31 January, 29 more reach 29
        // February, 31 more reach 31 March, and 10 more give 10 April.
        assertEquals("Wednesday, April 10, 2024", text(tab, R.id.after_result_date));
        after.setText("0");
        // Zero days shows the tip, not a date.
        assertEquals(tab.getContext().getString(R.string.calculate_tip), text(tab, R.id.after_result_date));
        ((EditText) tab.findViewById(R.id.before_date_num)).setText("10");
        // Counting back 10 days from 1 January 2024 gives 22 December 2023, the same day as the
        // -10 case above.
        assertEquals("Friday, December 22, 2023", text(tab, R.id.before_result_date));

        // across the change to summer time
        pickDate(tab, R.id.calculate_date_to_warpper, 2026, Calendar.APRIL, 1);
        pickDate(tab, R.id.calculate_date_from_warpper, 2026, Calendar.MARCH, 1);
        // March has 31 days, but one of them has only 23 hours in Berlin, so dividing the
        // millisecond gap by a full day and truncating would give 30.
        assertEquals("31", text(tab, R.id.result_date));
    }

    @Test
    public void theCalculatorMadeAgainListensForTheFeedOnce() throws Exception {
        // Reads the private action map of the support LocalBroadcastManager to count how many
        // receivers are registered for one action.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        String update = "com.example.android.supportv4.UPDATE";
        // Counted before start because the manager is an application-wide instance that may
        // already hold receivers.
        int before = receivers.containsKey(update) ? ((List<?>) receivers.get(update)).size() : 0;
        MainActivity activity = start();
        showTab(activity, DateCalculateFragment.class);
        // the More tab lies two tabs away: the calculator's view goes, and comes again
        showTab(activity, MoreFragment.class);
        showTab(activity, DateCalculateFragment.class);
        // Exactly one more receiver shows that the recreated view did not register again.
        assertEquals(before + 1, ((List<?>) receivers.get(update)).size());
    }

    @Test
    public void historyListsTodaysEntries() throws Exception {
        // The key is made with the app's own date formatter, so the canned reply matches the day
        // the app asks for.
        String today = DateHelper.getFormattedDate(RuntimeEnvironment.getApplication(), Calendar.getInstance(), false);
        server.setHistory("{\"" + today + "\": [{\"year\": \"1969\", \"content\": \"Apollo 11 lands on the Moon.\"},"
                + " {\"year\": \"1957\", \"content\": \"Sputnik 1 is launched.\"}]}");
        MainActivity activity = start();
        View tab = showTab(activity, HistoryFragment.class);
        waitFor("on_this_day");
        ListView list = (ListView) tab.findViewById(R.id.history_list);
        // The list gets a phone-sized layout so it creates child rows for texts() to find; without
        // a layout it has no children.
        list.layout(0, 0, 1080, 1920);
        // The adapter counts header views too, so they are subtracted to leave the two entries.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(texts(list, R.id.history_title).contains("Apollo 11 lands on the Moon."));
        assertTrue(texts(list, R.id.history_year).contains("1957"));
        assertEquals(View.GONE, tab.findViewById(R.id.empty_view).getVisibility());

        // The first entry row comes right after the headers.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        // The app starts a chooser, and the share intent travels inside it as EXTRA_INTENT.
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("1969 Apollo 11 lands on the Moon."));

        // the menu's Share, offered on this tab only, sends the day's list as a picture
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent picture = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", picture.getType());
        assertNotNull(picture.getParcelableExtra(Intent.EXTRA_STREAM));
        // Leaving the history tab hides Share again.
        showTab(activity, DateCalculateFragment.class);
        assertFalse(menu.findItem(R.id.action_share).isVisible());
    }

    @Test
    public void aDayWithoutEntriesShowsTheEmptyState() throws Exception {
        // An empty object has no key for today, so there are no entries.
        server.setHistory("{}");
        View tab = showTab(start(), HistoryFragment.class);
        waitFor("on_this_day");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.history_list).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseHistoryShowsTheAdAndTheNewsCarousel() throws Exception {
        server.setAd("[{\"desc\": \"Try Water Log\", \"url\": \"http://example.com/water\"}]");
        server.setNews("[{\"title\": \"Moon\", \"content\": \"Apollo 11 lands.\", \"link_share\": \"http://example.com/n1\"}]");
        View tab = showTab(start(), HistoryFragment.class);
        ListView list = (ListView) tab.findViewById(R.id.history_list);
        // The headers are added after the ad reply arrives, so the loop waits for a header count
        // of two before the extra sleep and idle let the remaining posted work finish.
        waitFor("app_ad");
        for (int i = 0; i < 400 && list.getHeaderViewsCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // An exact measure before layout gives the headers a size, so their children exist for
        // texts().
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getHeaderViewsCount());
        assertEquals(Arrays.asList("Try Water Log"), texts(list, R.id.ad_title));
        assertEquals(Arrays.asList("Apollo 11 lands."), texts(list, R.id.cs_text_content));
    }

    @Test
    public void moreTabShowsTheHonoredAppsOfTheServer() throws Exception {
        server.setHonored("{\"grids\": [{\"type\": 1, \"title\": \"Our apps\", \"apps\": [7, 8]}],"
                + " \"apps\": [{\"hnd_id\": 7, \"name_grid\": \"Photo Diary\", \"desc_grid\": \"Photos\", \"price\": \"Free\"},"
                + " {\"hnd_id\": 8, \"name_grid\": \"Water Log\", \"desc_grid\": \"Drink\", \"price\": \"$1\"}],"
                + " \"banner_calc\": [{\"pic\": \"\", \"url\": \"http://example.com/banner\"}]}");
        MainActivity activity = start();
        View tab = showTab(activity, MoreFragment.class);
        // The extra idle lets the grid fill in from the reply after the request finishes.
        waitFor("honored");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Photo Diary", "Water Log"), texts(tab, R.id.text_name));
        assertTrue(texts(tab, R.id.text_download).contains("$1"));
        // the feed reaches the calculator's banner too (the user tab lies between: it is made anew)
        View banner = showTab(activity, DateCalculateFragment.class).findViewById(R.id.ad_image);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // The banner click opens the url from banner_calc.
        assertEquals("http://example.com/banner", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewerVersionBringsUpTheUpdateDialogAndTheDeviceIsPosted() throws Exception {
        server.setVersion("{\"version\": 37, \"title\": \"Days Matter 3.7\", \"desc\": \"New widgets\","
                + " \"confirm\": \"Update\", \"url\": \"http://example.com/daysmatter.apk\"}");
        start();
        waitFor("/version");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Days Matter 3.7", texts(dialog.getWindow().getDecorView(), R.id.alertTitle).get(0));

        // Tears down by hand so the second start gets a new activity; resetting the dialogs and
        // clearing the URLs makes the next wait and the null check see only the second check.
        closeActivity();
        ShadowDialog.reset();
        finished.clear();
        server.setVersion("{\"version\": 36, \"title\": \"Days Matter 3.6\", \"desc\": \"\", \"confirm\": \"Update\"}");
        start();
        waitFor("/version");
        // Version 37 brought the dialog, but 36 does not; the device post below reports 36 as the
        // app's version.
        assertNull(ShadowDialog.getLatestDialog());

        // A fixed ANDROID_ID lets the server's device record be looked up by it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        DatePresenter.postPhoneInfo(RuntimeEnvironment.getApplication());
        waitFor("device_token");
        assertEquals("36", server.getDevice("device-1").get("version"));

        // Settings' "Check for updates": a word when there is none or the check fails, else the dialog
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        checkForUpdates(settings);
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        // With the version reply cleared, the same click ends in the failure toast.
        server.setVersion(null);
        checkForUpdates(settings);
        assertEquals("Update check failed", ShadowToast.getTextOfLatestToast());
        server.setVersion("{\"version\": 37, \"title\": \"Days Matter 3.7\", \"desc\": \"\", \"confirm\": \"Update\"}");
        checkForUpdates(settings);
        assertEquals("Days Matter 3.7", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alertTitle).get(0));
    }

    /**
     * Clears the URLs first, or waitFor would match the /version of an earlier check; then clicks
     * the row whose preference title matches and waits for the new request.
     */
    private void checkForUpdates(SettingActivity settings) throws InterruptedException {
        finished.clear();
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if ("Check for updates".equals(((Preference) list.getItemAtPosition(i)).getTitle().toString())) {
                list.performItemClick(null, i, i);
            }
        }
        waitFor("/version");
    }
}
