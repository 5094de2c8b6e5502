package com.calvotro.daysmatter.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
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

import java.util.Calendar;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class EventsTest {

    private Context context;
    private Realm realm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        realm = Realm.getDefaultInstance();
        DatePresenter.initBuildInData(context, realm);
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /** A new user adds "Trip" 30 days ahead in a category with a yearly repeat; home lists it with 30 days. */
    @Test
    public void addsAnEventThroughTheEditor() {
        String workId = DatePresenter.getCategoryIdByBuildInId(realm, 3);
        EditActivity activity = startEditor(new Intent(context, EditActivity.class).putExtra("CategoryId", workId));
        type(activity, "Trip");
        pickDate(activity, daysFromToday(30));
        pickRepeat(activity, 3);
        click(activity, R.id.button_save);

        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        DateCardItem result = shadowOf(activity).getResultIntent().getParcelableExtra("DateResult");
        RealmDateContentModel saved = RealmDateContentModel.getModelById(realm, result.getEventId());
        assertEquals("Trip", saved.getName());
        assertEquals(workId, saved.getCategoryId());
        assertEquals(3, saved.getRepeatType());
        DateCardItem listed = findCard("Trip");
        assertEquals(30, listed.getDays());
        assertFalse(listed.getIsOutOfDate());
    }

    /** The repeat picker moves a passed date to its next yearly return; no title, nothing saved. */
    @Test
    public void yearlyRepeatGivesTheNextDueDateAndAnEmptyTitleIsRefused() {
        EditActivity activity = startEditor(new Intent(context, EditActivity.class));
        Calendar yearAgo = daysFromToday(10);
        yearAgo.add(Calendar.YEAR, -1);
        pickDate(activity, yearAgo);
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

    /** Open a saved event, rename it, then delete it: it leaves home for the trash. */
    @Test
    public void editsThenDeletesToTheTrash() {
        String id = saveEvent("Trip", 30);
        EditActivity edit = startEditor(editIntent(id));
        assertEquals("Trip", ((EditText) edit.findViewById(R.id.text_title)).getText().toString());
        type(edit, "Journey");
        click(edit, R.id.button_save);
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals("Journey", RealmDateContentModel.getModelById(realm, id).getName());

        EditActivity delete = startEditor(editIntent(id));
        click(delete, R.id.button_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, shadowOf(delete).getResultCode());
        assertTrue(delete.isFinishing());
        assertNull(findCard("Journey"));
        assertEquals("Journey", DatePresenter.getTrashDateCards(context, realm).get(0).getTitle());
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
        RealmDateContentModel model = new RealmDateContentModel(null, DatePresenter.getDefaultCategoryId(realm), 2,
                daysFromToday(days).getTimeInMillis(), 0, false, false, false, title, 0, 0);
        DatePresenter.saveDateContent(context, realm, model, true);
        return model.getEventId();
    }

    private static void type(EditActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.text_title)).setText(text);
    }

    private static void click(EditActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void pickDate(EditActivity activity, Calendar date) {
        click(activity, R.id.item_due_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the repeat row, then the type wheel's row (0 none, 1 week, 2 month, 3 year, 4 day), then OK. */
    private static void pickRepeat(EditActivity activity, int type) {
        click(activity, R.id.item_repeat);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PickerListView types = (PickerListView) popup.getContentView().findViewById(R.id.list_minute);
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
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
