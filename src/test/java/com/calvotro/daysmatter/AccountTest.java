/*
 * End-to-end Robolectric tests of the account flows on the user tab ("Me") of MainActivity, which
 * taps views as a user would against a StubServer shared by the whole class. Because answers from
 * the server arrive while the test waits, the helpers idle(), await(), started() and pushed()
 * poll: each round idles the main looper and sleeps 100 ms, and a test gives up after about 100
 * rounds. Process-wide state is reset before each test: the CloudNetController singleton, the
 * device's ANDROID_ID and the default EventBus. The field main holds the screen in use, which each
 * test destroys at its end. switchDevice() imitates a second install by swapping the Realm file
 * and two preference files.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmSyncCommitModel;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.InboxActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.activity.SyncInitActivity;
import com.calvotro.daysmatter.ui.activity.TrashActivity;
import com.calvotro.daysmatter.ui.fragment.UserFragment;
import com.calvotro.daysmatter.utils.SharedPreferencesHelper;
import com.calvotro.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, sign-in, sign-out, profile, inbox and sync against the stand-in server, through the user tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AccountTest {
    /**
     * Static, so one server holds the users of every test in the class; each test signs up names
     * of its own to keep them apart.
     */
    private static final StubServer server = new StubServer();
    /**
     * The application Robolectric makes for the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The main screen the current test drives; start() and some tests replace it with a new one.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any test uses the server's base URL.
        server.startAtSetting();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newController() throws Exception {
        // the controller is a process singleton: build it again for this test's application and server;
        // a device has an ANDROID_ID, which the sign-in form sends
        CloudNetController.getInstance(app).setContext(null);
        // A value is needed because the sign-in form sends the device id. switchDevice() changes
        // it later.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        // a new event bus: main screens that other tests left open would answer this test's sign-ins too
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void dropController() {
        // Leaves the singleton without this test's context, as newController() does.
        CloudNetController.getInstance(app).setContext(null);
    }

    @Test
    public void signUpSignOutSignInAndStaySignedInAfterARestart() throws Exception {
        start();
        signUp("carol@example.com", "carol-smith", "pass1234");
        await("@carol-smith");
        // Signing up opens the sync page. started() drains the queue of started activities up to
        // it.
        started(SyncInitActivity.class);

        logOut();
        await("Sign in");
        // Signing out must also clear the stored user.
        assertNull(CloudPresenter.getSignedInUser(app));

        signIn("carol-smith", "pass1234");
        await("@carol-smith");
        started(SyncInitActivity.class);

        // the profile page: the nickname typed there reaches the server and the user tab
        find(main.get(), R.id.text_edit).performClick();
        // Built from the intent the click started, so the page gets the same extras the app
        // passed.
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class,
                started(SettingActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        ((EditText) find(setting.get(), R.id.edit_input)).setText("Newbie");
        // The nickname typed is only checked after the page is finished and destroyed, so leaving
        // the page is what sends it.
        setting.get().finish();
        setting.pause().stop().destroy();
        await("Newbie");
        // a saved profile is no sign-in: the sync page does not open again
        for (int i = 0; i < 10; i++) {
            // Ten rounds, about a second, in which any started activity must not be the sync page.
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertTrue(next == null || !new ComponentName(app, SyncInitActivity.class).equals(next.getComponent()));
        }

        // a restart shows the stored user; users/current, answering the stored token, brings the server's
        main.pause().stop().destroy();
        // The stored user is JSON under "user". It must exist, or replace() throws on null.
        // Changing "Newbie" to "Stale" tells the stored copy apart from the server's.
        String stored = SharedPreferencesHelper.getUserPreference(app).getString("user", null);
        SharedPreferencesHelper.getUserPreference(app).edit().putString("user", stored.replace("Newbie", "Stale")).commit();
        // Added before the restart, so the inbox the tab loads on opening holds one unread
        // message.
        server.addInbox("carol-smith", "friend01", "Hello", "A message");
        start();
        await("Stale");
        await("1 unread");
        await("Hello");
        find(main.get(), R.id.text_history).performClick();
        started(TrashActivity.class);
        find(main.get(), R.id.text_setting).performClick();
        started(SettingActivity.class);
        // Asks the server for the user again; its nickname is still "Newbie", which replaces
        // "Stale" on the tab.
        CloudPresenter.refreshUser(app);
        await("Newbie");
        main.pause().stop().destroy();
    }

    @Test
    public void aShortNameAndAWrongPasswordAreRefused() throws Exception {
        start();
        signUp("short@example.com", "newuser", "secret123");
        // "newuser" has 7 characters. The toast is checked right after fill() with no polling, so
        // the refusal comes without waiting on the server.
        assertEquals("The name needs at least 8 characters", ShadowToast.getTextOfLatestToast());

        // "refused01" has 9 characters, enough to be accepted.
        signUp("refused01@example.com", "refused01", "secret123");
        await("@refused01");
        logOut();
        await("Sign in");
        signIn("refused01", "wrong1234");
        // The refusal of the wrong password comes from the server, so this waits for its toast for
        // up to 100 rounds.
        for (int i = 0; i < 100 && !"Invalid login or password.".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("Invalid login or password.", ShadowToast.getTextOfLatestToast());
        assertNull(CloudPresenter.getSignedInUser(app));
        main.pause().stop().destroy();
    }

    @Test
    public void aTokenRevokedBeforeTheUserTabIsShownBringsItUpAtTheSignInPage() throws Exception {
        start();
        signUp("revoked01@example.com", "revoked01", "secret123");
        await("@revoked01");
        chooseSync(0);
        Realm realm = Realm.getDefaultInstance();
        // Waits until the commits from the sync choice are on the server before the screen is
        // closed.
        pushed(realm);
        realm.close();
        main.pause().stop().destroy();

        // the next start's push is answered 401 while the user tab is not made yet
        server.revokeTokens();
        // Built without showUserTab(), so the user tab does not exist yet when the 401 answer
        // arrives.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the 401 answer has signed the user out.
        for (int i = 0; i < 100 && CloudPresenter.getSignedInUser(app) != null; i++) {
            idle();
        }
        assertNull(CloudPresenter.getSignedInUser(app));
        // out of the server's reach, so no later answer can sign the tab out: it must know when it is made
        server.stop();
        // The finally starts the server again even if the checks fail, since the later tests share
        // it.
        try {
            showUserTab();
            assertFalse(found("Sign in").isEmpty());
            assertTrue(found("@revoked01").isEmpty());
        } finally {
            server.startAtSetting();
        }
        main.pause().stop().destroy();
    }

    @Test
    public void aUserTabMadeWithoutStateTakesTheSignInThatCameBeforeItIsShown() {
        // MainActivity is built, but the tab below is added by hand.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        UserFragment tab = UserFragment.newInstance();
        // The sign-in reaches the tab before it is added, so the tab has no view yet and must keep
        // it until one is made.
        tab.changeState(1, new Gson().fromJson("{\"username\": \"dana0001\"}", CSUserEntity.class));
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the tab as shown, as the pager would.
        tab.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();
        ArrayList<View> shown = new ArrayList<>();
        // Searches only the tab's own view. The search matches text that contains "@dana0001",
        // whatever its case.
        tab.getView().findViewsWithText(shown, "@dana0001", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
        main.pause().stop().destroy();
    }

    @Test
    public void theUserTabStaysSignedInWhenTheScreenIsMadeAgain() throws Exception {
        start();
        signUp("erin0001@example.com", "erin0001", "secret123");
        await("@erin0001");
        // recreate() destroys the activity and builds it again from its saved state, fragments
        // included.
        main.recreate();
        showUserTab();
        await("@erin0001");
        assertTrue(found("Sign in").isEmpty());
        main.pause().stop().destroy();
    }

    @Test
    public void aTappedMessageIsReadAndTheSendersAvatarLoads() throws Exception {
        // friend01 is made over HTTP, outside the app, so that messages can come from a user who
        // has an avatar.
        String avatar = signUpWithAvatar("friend01");
        server.addInbox("reader01", "friend01", "Hello", "A message");
        server.addInbox("reader01", "friend01", "Again", "Another message");
        start();
        signUp("reader01@example.com", "reader01", "secret123");
        // The returned view is the "2 unread" label; its parent is the inbox title that is tapped
        // below.
        View unread = await("2 unread");

        // the messages' rows load their sender's avatar
        for (int i = 0; i < 100 && ImageLoader.getInstance().getDiskCache().get(avatar) == null; i++) {
            // Polls until the image loader has stored a file for the avatar URL in its disk cache.
            idle();
        }
        assertNotNull("loaded " + avatar, ImageLoader.getInstance().getDiskCache().get(avatar));

        // the inbox title opens the inbox; tapping "Hello" takes its badge away
        ((View) unread.getParent()).performClick();
        // Built from the started intent, as for the setting page.
        ActivityController<InboxActivity> inbox = Robolectric.buildActivity(InboxActivity.class,
                started(InboxActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        // The inbox page's list also has the id list_setting.
        View hello = row((ListView) inbox.get().findViewById(R.id.list_setting), "Hello");
        assertEquals(View.VISIBLE, hello.findViewById(R.id.text_new).getVisibility());
        // The badge is checked right after the tap, so the row hides it at once, before any server
        // answer.
        hello.performClick();
        assertEquals(View.GONE, hello.findViewById(R.id.text_new).getVisibility());
        inbox.pause().stop().destroy();

        // back on the Me tab, which loads the inbox again: the server holds "Hello" read
        for (int i = 0; i < 20 && found("1 unread").isEmpty(); i++) {
            // Pausing and resuming the screen makes the tab load the inbox again. Up to 20 rounds
            // are tried until the server's count shows.
            main.pause().resume();
            idle();
        }
        await("1 unread");
        // On the Me tab the inbox rows are in list_data.
        ListView list = (ListView) userTab().findViewById(R.id.list_data);
        assertEquals(View.GONE, row(list, "Hello").findViewById(R.id.text_new).getVisibility());
        assertEquals(View.VISIBLE, row(list, "Again").findViewById(R.id.text_new).getVisibility());
        main.pause().stop().destroy();
    }

    @Test
    public void twoDevicesMergeAndPullATrashedEvent() throws Exception {
        // device A: a new user, whose own events go up (local_trump)
        start();
        signUp("synced01@example.com", "synced01", "secret123");
        await("@synced01");
        chooseSync(0);
        Realm realm = Realm.getDefaultInstance();
        // Saved through the app's own calls so that each save is also stored as a commit to push.
        RealmDateCateModel work = new RealmDateCateModel("Work", 5);
        RealmDateCateModel.save(app, realm, work, true);
        DatePresenter.saveDateContent(app, realm, new RealmDateContentModel(work.getCategoryId(), 0,
                1900000000000L, 0, false, false, "Trip", 0, 0), true);
        DatePresenter.saveDateContent(app, realm, new RealmDateContentModel(null, 0,
                2000000000000L, 0, false, false, "Exam", 0, 0), true);
        pushed(realm);
        // The days are kept so that device B can be checked to show the same counts, which means
        // the dates came across unchanged.
        int tripDays = event("Trip").getDays();
        int examDays = event("Exam").getDays();
        realm.close();
        main.pause().stop().destroy();

        // device B: signs in, merges, and gets A's events and category
        switchDevice("A", "B");
        // The app data now belongs to B. B has none yet, so it starts as a new install.
        start();
        signIn("synced01", "secret123");
        await("@synced01");
        // 1 taps the confirm of the first two sync pages, which chooses merge.
        chooseSync(1);
        realm = Realm.getDefaultInstance();
        // Waits until the pull has brought "Exam", the last event A saved.
        for (int i = 0; i < 100 && event("Exam") == null; i++) {
            idle();
        }
        // The category id carried on the event must resolve to A's "Work" category on B.
        assertEquals("Work", DatePresenter.getCategoryNameById(app, realm, event("Trip").getCategoryIdString()));
        assertEquals(tripDays, event("Trip").getDays());
        assertEquals(examDays, event("Exam").getDays());
        // Trashing stores a commit that pushed() then sends.
        DatePresenter.trashDateContentById(app, realm, event("Exam").getEventId());
        pushed(realm);
        realm.close();
        main.pause().stop().destroy();

        // device A again: its next push (on opening) pulls the trashed event
        switchDevice("B", "A");
        // A's stored data, swapped back, still holds "Exam" until the next sync.
        assertNotNull(event("Exam"));
        start();
        // Opening pushes and pulls. Polls until the trashed event drops out of the normal cards.
        for (int i = 0; i < 100 && event("Exam") != null; i++) {
            idle();
        }
        assertNull(event("Exam"));
        assertNotNull(event("Trip"));
        main.pause().stop().destroy();
    }

    /**
     * Replaces main without destroying the previous screen, so callers destroy theirs first.
     */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        showUserTab();
    }

    private void showUserTab() {
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.view_pager);
        // Checks every page; if more than one were titled "Me", the last one would be chosen.
        // false switches pages with no animation, so one idle lays the tab out.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Me".equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private View userTab() {
        // Returns the view of the first UserFragment the manager holds, or null when there is
        // none, which then fails the caller with a NullPointerException.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Searches the whole window, so a view inside any fragment is found.
     */
    private View find(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private void signUp(String email, String name, String password) {
        // Three values, then the sign-up button as the fourth view.
        fill(R.id.cs_button_sign_up, new int[]{R.id.edit_signup_email, R.id.edit_signup_name,
                R.id.edit_signup_password, R.id.cs_button_signup}, email, name, password);
    }

    private void signIn(String name, String password) {
        fill(R.id.cs_button_sign_in, new int[]{R.id.edit_signin_name, R.id.edit_signin_password,
                R.id.cs_button_signin}, name, password);
    }

    /** Opens a page of the sign-in form, types the values into its fields and taps its last view. */
    private void fill(int page, int[] views, String... values) {
        // userTab() is looked up again at each step, and the page button is tapped before any
        // field is filled.
        userTab().findViewById(page).performClick();
        for (int i = 0; i < values.length; i++) {
            ((EditText) userTab().findViewById(views[i])).setText(values[i]);
        }
        // views must hold exactly one entry more than values: that last entry is the button that
        // is tapped.
        userTab().findViewById(views[values.length]).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void logOut() {
        // Tapping the avatar opens a dialog, and signing out takes two dialogs in a row, each
        // answered with its negative button.
        userTab().findViewById(R.id.image_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the sync page the sign-in opened: 0 the welcome page of a user without data, 1 merge. */
    private void chooseSync(int merge) {
        ActivityController<SyncInitActivity> sync = Robolectric.buildActivity(SyncInitActivity.class,
                started(SyncInitActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = sync.get().getSupportFragmentManager().getFragments();
        // Taps the confirm of pages 0 through merge, so 0 taps one page and 1 taps two, in the
        // order the manager lists the fragments.
        for (int i = 0; i <= merge; i++) {
            pages.get(i).getView().findViewById(R.id.text_confirm).performClick();
            ShadowLooper.idleMainLooper();
        }
        sync.pause().stop().destroy();
    }

    /** Waits until activity is started, passing over the others started before it. */
    private Intent started(Class<?> activity) {
        // Each call takes intents off the queue and drops those of other activities, so a later
        // call cannot find them. Each of the 100 rounds takes one intent or idles once when the
        // queue is empty.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                idle();
            } else if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        throw new AssertionError(activity.getName() + " not started");
    }

    /** Waits until the stored commits are on the server and the answer is applied (the next save pushes them). */
    private void pushed(Realm realm) {
        // Done when no push is running, no commit is stored and the last sync time is not before
        // this call. At i = 9, 19, 29 and so on it pushes the stored commits itself.
        long start = System.currentTimeMillis();
        for (int i = 0; i < 100 && (CloudNetController.getInstance(app).isDoingPush()
                || RealmSyncCommitModel.getAllModels(realm).size() > 0
                || SharedPreferencesHelper.getLastSyncTime(app) < start); i++) {
            idle();
            if (i % 10 == 9) {
                CloudPresenter.pushLocalCommit(app, realm);
            }
        }
        assertEquals(0, RealmSyncCommitModel.getAllModels(realm).size());
    }

    private DateCardItem event(String name) {
        // Returns the first card whose title matches exactly, or null when there is none. The last
        // test expects a trashed event to leave this list.
        for (DateCardItem card : DatePresenter.getNormalDateCards(app)) {
            if (name.equals(card.getTitle())) {
                return card;
            }
        }
        return null;
    }

    /**
     * Saved preference values, keyed by device and file name, such as "A" + "PreferenceUser".
     */
    private final Map<String, Map<String, ?>> devices = new HashMap<>();

    /** Keeps this app's data as device from, and puts device to's in its place (none yet: a new install). */
    private void switchDevice(String from, String to) {
        // If the target device has no file yet, the second rename does nothing and the app finds
        // no Realm file, as on a new install.
        File realmFile = new File(app.getFilesDir(), "default.realm.json");
        realmFile.renameTo(new File(app.getFilesDir(), from + ".json"));
        new File(app.getFilesDir(), to + ".json").renameTo(realmFile);
        // Initialises Realm again after the file swap.
        Realm.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + to);
        for (String name : new String[]{"PreferenceDaysMatter", "PreferenceUser"}) {
            SharedPreferences prefs = app.getSharedPreferences(name, 0);
            // A copy of every value, kept under the device being left.
            devices.put(from + name, new HashMap<>(prefs.getAll()));
            // Cleared first, so values of the device being left never leak into the one being
            // restored.
            SharedPreferences.Editor editor = prefs.edit().clear();
            Map<String, ?> kept = devices.get(to + name);
            if (kept != null) {
                for (Map.Entry<String, ?> entry : kept.entrySet()) {
                    // Values are put back by their type. The last branch treats any other value as
                    // an Integer.
                    if (entry.getValue() instanceof String) {
                        editor.putString(entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Long) {
                        editor.putLong(entry.getKey(), (Long) entry.getValue());
                    } else if (entry.getValue() instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                    } else {
                        editor.putInt(entry.getKey(), (Integer) entry.getValue());
                    }
                }
            }
            // commit() writes before it returns, so the next start reads the swapped values.
            editor.commit();
        }
    }

    /**
     * About 100 ms per call, so the 100-round loops wait roughly ten seconds at most. The looper
     * is idled before and after the sleep, so work posted while sleeping is also run.
     */
    private void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt ends the test with an unchecked exception.
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until a view of the main screen shows text. */
    private View await(String text) {
        // The search matches any view whose text contains text, whatever its case, so "1 unread"
        // would also match "11 unread".
        for (int i = 0; i < 100 && found(text).isEmpty(); i++) {
            idle();
        }
        assertFalse("shows " + text, found(text).isEmpty());
        // Returns the first match, which is the one callers click or read.
        return found(text).get(0);
    }

    /** The views of the main screen that show text. */
    private List<View> found(String text) {
        ArrayList<View> found = new ArrayList<>();
        main.get().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The shown row of a list whose title is title. */
    private View row(ListView list, String title) {
        // A row matches only if it contains the title and also has a text_new badge, which keeps
        // out rows that are not messages.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty() && list.getChildAt(i).findViewById(R.id.text_new) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Another user of the server, who signed up and chose an avatar elsewhere; returns the avatar's URL. */
    private String signUpWithAvatar(String name) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // Signs up with form fields and reads auth_token from the JSON answer.
        String signedIn = client.newCall(new Request.Builder().url(server.getBaseUrl() + "/api/v1/users")
                .post(new FormBody.Builder().add("user[username]", name).add("user[email]", name + "@example.com")
                        .add("user[password]", "secret123").build()).build()).execute().body().string();
        RequestBody picture = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user[avatar]", "avatar.png", RequestBody.create(MediaType.parse("image/png"), "png"))
                .build();
        // Sends the avatar as a multipart PATCH with the token in X-Auth-Token; the answer's
        // user.avatar is the URL that is returned.
        String user = client.newCall(new Request.Builder().url(server.getBaseUrl() + "/api/v1/users")
                .header("X-Auth-Token", JsonParser.parseString(signedIn).getAsJsonObject().get("auth_token").getAsString())
                .patch(picture).build()).execute().body().string();
        return JsonParser.parseString(user).getAsJsonObject().getAsJsonObject("user").get("avatar").getAsString();
    }
}
