/*
 * Walks through the event editor, the detail pages and the repeat and lunar pickers with
 * Robolectric, and checks each saved result in the default Realm. setUp forgets the file provider
 * roots, opens the Realm that every test uses and seeds the built-in data; tearDown closes it.
 * Helpers start activities and drain the main looper, save events a given number of days ahead,
 * fill in and submit the editor, and find home cards by title. The editor's result codes 2, 3 and
 * 4 are read back, and are also replayed into DetailActivity to check how it reacts.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.daysmatter.ContentTabsTest;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DataRepeat;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.adapter.PickerListAdapter;
import com.calvotro.daysmatter.ui.views.PickerListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import javax.imageio.ImageIO;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class EventsTest {

    private Context context;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        ContentTabsTest.forgetFileProviderRoots();
        context = RuntimeEnvironment.getApplication();
        realm = Realm.getDefaultInstance();
        // Seeding before each test supplies the default category and the built-in category ids
        // used below.
        DatePresenter.initBuildInData(context, realm);
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /** A new user adds "Trip" 30 days ahead in a category, yearly, pinned to top; home shows it with 30 days. */
    @Test
    public void addsAnEventThroughTheEditor() {
        // Maps built-in category 3 to its store id. Passed as "CategoryId", it puts the new event
        // in that category.
        String workId = DatePresenter.getCategoryIdByBuildInId(realm, 3);
        EditActivity activity = startEditor(new Intent(context, EditActivity.class).putExtra("CategoryId", workId));
        type(activity, "Trip");
        pickDate(activity, daysFromToday(30));
        pickRepeat(activity, 3);
        // Ticks the top toggle; that is why Trip is expected as the big card on home below.
        click(activity, R.id.item_top);
        click(activity, R.id.button_save);

        assertTrue(activity.isFinishing());
        // The editor finishes with result code 2 on a save. A delete gives 3 and a background
        // confirm gives 4, as later tests show.
        assertEquals(2, shadowOf(activity).getResultCode());
        DateCardItem result = shadowOf(activity).getResultIntent().getParcelableExtra("DateResult");
        RealmDateContentModel saved = RealmDateContentModel.getModelById(realm, result.getEventId());
        assertEquals("Trip", saved.getName());
        assertEquals(workId, saved.getCategoryId());
        assertEquals(3, saved.getRepeatType());
        // Trip, 30 days ahead, fills the big title and date even though the seeded events also
        // exist.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Days until Trip", ((TextView) home.findViewById(R.id.date_big_title)).getText().toString());
        assertEquals("30", ((TextView) home.findViewById(R.id.date_big_date)).getText().toString());
    }

    /** The repeat picker moves a passed date to its next yearly return; no title, nothing saved. */
    @Test
    public void yearlyRepeatGivesTheNextDueDateAndAnEmptyTitleIsRefused() {
        EditActivity activity = startEditor(new Intent(context, EditActivity.class));
        // Ten days ahead, one year back. With a yearly repeat, the next due date is 10 days ahead
        // and not out of date.
        Calendar yearAgo = daysFromToday(10);
        yearAgo.add(Calendar.YEAR, -1);
        pickDate(activity, yearAgo);
        // Saving without a title shows a toast and leaves the editor open.
        click(activity, R.id.button_save);
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        pickRepeat(activity, 3);
        assertEquals("Year", ((TextView) activity.findViewById(R.id.summary_repeat)).getText().toString());
        type(activity, "Birthday");
        click(activity, R.id.button_save);
        DateCardItem card = findCard("Birthday");
        assertEquals(10, card.getDays());
        assertFalse(card.getIsOutOfDate());
    }

    /** A lunar date is picked on lunar wheels: lunar 2030, first month, first day is solar 2030-02-03. */
    @Test
    public void picksALunarDate() {
        EditActivity activity = startEditor(new Intent(context, EditActivity.class));
        click(activity, R.id.switch_is_lunar_calendar);
        click(activity, R.id.item_due_date);
        // The date dialog is shown by a DialogFragment tagged "edit". Wheel rows start at position
        // 2, so year 2030 is position 2030 - 1900 + 2 = 132, and position 2 is the first month and
        // the first day.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit")).getDialog();
        ((PickerListView) dialog.findViewById(R.id.list_year)).performItemClick(null, 2030 - 1900 + 2, 0);
        ((PickerListView) dialog.findViewById(R.id.list_month)).performItemClick(null, 2, 0);
        ((PickerListView) dialog.findViewById(R.id.list_day)).performItemClick(null, 2, 0);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picked date is shown in Chinese lunar notation.
        assertEquals("2030年正月初一", ((TextView) activity.findViewById(R.id.text_due_date)).getText().toString());
        type(activity, "Spring festival");
        click(activity, R.id.button_save);
        DateCardItem saved = shadowOf(activity).getResultIntent().getParcelableExtra("DateResult");
        Calendar dueDate = Calendar.getInstance();
        dueDate.setTime(saved.getDueDate());
        // Calendar months count from 0, so FEBRUARY is 1. The stored solar date is the 3rd of
        // February 2030.
        assertEquals(2030, dueDate.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, dueDate.get(Calendar.MONTH));
        assertEquals(3, dueDate.get(Calendar.DAY_OF_MONTH));
        assertTrue(saved.isLunarCalendar());
    }

    /** A wheel holding a single row takes a touch on it: the row stays chosen. */
    @Test
    public void aWheelOfOneRowTakesATouch() {
        PickerListView wheel = new PickerListView(context);
        PickerListAdapter adapter = new PickerListAdapter(context);
        // The adapter's total height equals the wheel's 500 px height, so the wheel holds just its
        // one row.
        adapter.setTotalHeight(500);
        adapter.setDataList(Collections.singletonList(new DataRepeat("Year", 3)));
        wheel.setAdapter(adapter);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 500);
        long time = SystemClock.uptimeMillis();
        // A press at (150, 50) in the top part of the 300×500 wheel, released 100 ms later.
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 50, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 150, 50, 0));
        idle();
        // Position 0 is the only row, and it stays chosen after the touch.
        assertEquals(0, wheel.getCurrentPos());
    }

    /** Open a saved event, rename it, then delete it: it leaves home for the trash. */
    @Test
    public void editsThenDeletesToTheTrash() {
        String id = saveEvent("Trip", 30);
        EditActivity edit = startEditor(editIntent(id));
        // The editor fills the title from the card passed in the intent.
        assertEquals("Trip", ((EditText) edit.findViewById(R.id.text_title)).getText().toString());
        type(edit, "Journey");
        click(edit, R.id.button_save);
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals("Journey", RealmDateContentModel.getModelById(realm, id).getName());

        EditActivity delete = startEditor(editIntent(id));
        click(delete, R.id.button_delete);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete asks for confirmation before anything changes.
        assertEquals("Delete?", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, shadowOf(delete).getResultCode());
        assertTrue(delete.isFinishing());
        // The event leaves the normal cards and is the first entry in the trash.
        assertNull(findCard("Journey"));
        assertEquals("Journey", DatePresenter.getTrashDateCards(context, realm).get(0).getTitle());
    }

    /** The detail pages through the home list, shows the day count, flips to the big dates and follows the editor. */
    @Test
    public void detailPagesShowsBigDatesAndFollowsTheEditor() {
        String exam = saveEvent("Exam", 5);
        ArrayList<DateCardItem> cards = new ArrayList<>();
        cards.add(DatePresenter.getDateCardById(realm, saveEvent("Trip", 30)));
        cards.add(DatePresenter.getDateCardById(realm, exam));
        // IntentFrom 0 carries a list of cards and a start position; IntentFrom 1, further down,
        // carries a single EventId.
        DetailActivity detail = startDetail(new Intent(context, DetailActivity.class).putExtra("IntentFrom", 0)
                .putExtra("EventPosition", 0).putParcelableArrayListExtra("DateCardList", cards));
        // Pages follow the list order: Trip with 30 days, then Exam with 5.
        assertEquals("30", pageText(detail, R.id.date));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        assertEquals("5", pageText(detail, R.id.date));

        shadowOf(detail).clickMenuItem(R.id.action_big_date);
        // Idling one second lets the delayed work of the big-date action run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Exam: big days", pageText(detail, R.id.title));
        assertTrue(((ListView) currentPage(detail).findViewById(R.id.list_big_date)).getCount() > 0);

        shadowOf(detail).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The editor is never started. The test edits the card itself and returns it with code 2,
        // as a save would.
        DateCardItem card = edit.getParcelableExtra(EditActivity.EXTRA_DATE_CARD);
        assertEquals(exam, card.getEventId());
        card.setTitle("Final exam");
        shadowOf(detail).receiveResult(edit, 2, new Intent().putExtra("DateResult", card));
        idle();
        assertTrue(pageText(detail, R.id.title).contains("Final exam"));

        shadowOf(detail).clickMenuItem(R.id.action_edit);
        // Code 3 with no data, as a delete returns. Exam's page goes, leaving only Trip's page.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 3, null);
        idle();
        assertEquals("30", pageText(detail, R.id.date));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    /** Tapping the card spells the wait out in months and days; Share sends the card as a JPEG picture. */
    @Test
    public void cardSpellsOutMonthsAndIsSharedAsAPicture() {
        // Four months and 29 days ahead. The day count depends on today's date, because months
        // differ in length.
        int days = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusMonths(4).plusDays(29));
        DetailActivity detail = startDetail(new Intent(context, DetailActivity.class).putExtra("IntentFrom", 1)
                .putExtra("EventPosition", 0).putExtra("EventId", saveEvent("Trip", days)));
        // Tapping the card switches its date text to months and days. The pattern accepts any day
        // count after 4 months.
        currentPage(detail).findViewById(R.id.date_card_detail).performClick();
        String duration = pageText(detail, R.id.date);
        assertTrue(duration, duration.matches("4 months \\d+ days"));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the intent it wraps in EXTRA_INTENT is the one that sends
        // the picture.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
    }

    /** From a widget's detail: pick a picture, black text, confirm; the card shows it. (Blurring needs real pixels,
     * which Robolectric's legacy graphics, the only ones on linux-arm64, do not have.) */
    @Test
    public void setsABackgroundWithBlackText() throws Exception {
        String id = saveEvent("Trip", 30);
        DetailActivity detail = startDetail(new Intent(context, DetailActivity.class).putExtra("IntentFrom", 1)
                .putExtra("EventPosition", 0).putExtra("EventId", id));
        shadowOf(detail).clickMenuItem(R.id.action_background);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(context.getCacheDir(), "picture.png");
        // TYPE_INT_RGB starts all zero, so this writes a 200×100 black PNG. Its file URI is
        // returned as the GET_CONTENT result.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The detail then asks for the background editor. That intent is used to start the editor
        // directly.
        Intent background = shadowOf(detail).getNextStartedActivityForResult().intent;

        EditActivity editor = startEditor(background);
        ImageView image = (ImageView) editor.findViewById(R.id.background_image);
        // Polls up to 100 times, 50 ms apart, about 5 seconds in all, because the image arrives
        // asynchronously. Each pass drains the looper.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());
        click(editor, R.id.button_black);
        click(editor, R.id.button_confirm);
        assertEquals(4, shadowOf(editor).getResultCode());
        RealmBackgroundImageModel saved = RealmBackgroundImageModel.getModelByEventId(realm, id);
        // After the black button, the stored text colour reads 1.
        assertEquals(1, saved.getStyleSheet().getTextColor());
        assertTrue(new File(saved.getPath()).exists());

        // Replaying code 4 to the detail makes the current page show the background image.
        shadowOf(detail).receiveResult(background, 4, new Intent());
        idle();
        assertEquals(View.VISIBLE, currentPage(detail).findViewById(R.id.background_image).getVisibility());
    }

    private DetailActivity startDetail(Intent intent) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Idling after setup lets work posted during startup finish before the test reads the
        // screen.
        idle();
        return activity;
    }

    private static View currentPage(DetailActivity detail) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            // The first fragment with a visible menu and a view is taken as the current page. If
            // there is none, the result is null.
            if (fragment != null && fragment.isMenuVisible() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String pageText(DetailActivity detail, int id) {
        return ((TextView) currentPage(detail).findViewById(id)).getText().toString();
    }

    private EditActivity startEditor(Intent intent) {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private Intent editIntent(String id) {
        return new Intent(context, EditActivity.class)
                .putExtra(EditActivity.EXTRA_DATE_CARD, DatePresenter.getDateCardById(realm, id));
    }

    private String saveEvent(String title, int days) {
        // An event in the default category, dated the given number of days from now. It is saved
        // and its id returned.
        RealmDateContentModel model = new RealmDateContentModel(null, DatePresenter.getDefaultCategoryId(realm), 2,
                daysFromToday(days).getTimeInMillis(), 0, false, false, false, title, 0, 0);
        DatePresenter.saveDateContent(context, realm, model, true);
        return model.getEventId();
    }

    private static void type(EditActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.text_title)).setText(text);
    }

    private static void click(EditActivity activity, int id) {
        // Drains the main looper after every click, so the click's posted work is done before the
        // next step.
        activity.findViewById(id).performClick();
        idle();
    }

    private static void pickDate(EditActivity activity, Calendar date) {
        click(activity, R.id.item_due_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, the same base DatePickerDialog uses, so the value passes
        // straight through.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the repeat row, then the type wheel's row (0 none, 1 week, 2 month, 3 year, 4 day), then OK. */
    private static void pickRepeat(EditActivity activity, int type) {
        click(activity, R.id.item_repeat);
        // The repeat picker is a PopupWindow, found as the latest one the application shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PickerListView types = (PickerListView) popup.getContentView().findViewById(R.id.list_minute);
        // Type rows start at position 2, so type 3 (year) is position 5.
        types.performItemClick(null, type + 2, type + 2);
        popup.getContentView().findViewById(R.id.text_confirm).performClick();
        idle();
    }

    private DateCardItem findCard(String title) {
        for (DateCardItem card : DatePresenter.getNormalDateCards(context)) {
            if (title.equals(card.getTitle())) {
                return card;
            }
        }
        return null;
    }

    static Calendar daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day. Adding to DAY_OF_MONTH rolls into later months and years
        // as needed.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    static void idle() {
        // Package-visible, so other tests in this package can drain the main looper too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
