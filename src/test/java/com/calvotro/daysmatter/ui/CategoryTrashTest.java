/*
 * Drives the category editor, the event editor's category chooser, the home drawer and the trash
 * screen through Robolectric, and checks the Realm store after each step. Helpers open the
 * category editor through intent extras, unwrap the list's CategoryListAdapter to find rows by
 * name, and answer the name dialog by typing into its custom view. After each click whose effect
 * is checked next, the tests drain the main looper with idle. Events are found by title through
 * getNormalDateCards, which relies on seeded events such as Weekend and Google founded.
 */
package com.calvotro.daysmatter.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.TrashActivity;
import com.calvotro.daysmatter.ui.adapter.CategoryListAdapter;
import com.calvotro.daysmatter.ui.adapter.TrashListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class CategoryTrashTest {

    /** Add "Family", give Weekend to it in the editor, switch home to it; rename it, then blank its name. */
    @Test
    public void familyCategory() {
        // Setting up the main screen first provides the Realm instance that every later check
        // reads.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Realm realm = main.get().getRealm();

        ActivityController<EditActivity> edit = categories(1);
        // The add button sits in the list's last row. Clicking it appends a row named "New
        // category", which the next rename looks for.
        footer(list(edit)).findViewById(R.id.button_add).performClick();
        rename(list(edit), "New category", "Family");
        // The store is read only after the editor is paused, stopped and destroyed. Each rename
        // below follows the same order.
        edit.pause().stop().destroy();
        // Family is the only custom category at this point, so index 0 is its id.
        String familyId = RealmDateCateModel.getAllCustomModels(realm).get(0).getCategoryId();
        assertEquals("Family", DatePresenter.getCategoryNameById(main.get(), realm, familyId));

        // Opens the event editor on the seeded Weekend card, passed as a parcelable extra.
        EditActivity event = Robolectric.buildActivity(EditActivity.class, new Intent()
                .putExtra(EditActivity.EXTRA_DATE_CARD, card("Weekend"))).setup().get();
        event.findViewById(R.id.item_category).performClick();
        // The category row starts the chooser for a result. Its intent is replayed into a second
        // EditActivity that acts as the chooser.
        ShadowActivity.IntentForResult pickIntent = shadowOf(event).getNextStartedActivityForResult();
        EditActivity pick = Robolectric.buildActivity(EditActivity.class, pickIntent.intent).setup().get();
        // Picking Family finishes the chooser with RESULT_OK. Its result intent is handed back to
        // the event editor by hand.
        list(pick).performItemClick(null, position(adapter(list(pick)), "Family"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(event).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The idle lets the save finish before Weekend's category is read back from the store.
        event.findViewById(R.id.button_save).performClick();
        idle();
        assertEquals(familyId, card("Weekend").getCategoryIdString());

        // Pause and resume run before the drawer is read, so the checks see the main screen as it
        // stands after a resume.
        main.pause().resume();
        ListView drawer = (ListView) main.get().findViewById(R.id.list_category);
        drawer.performItemClick(null, position(adapter(drawer), "Family"), 0);
        // Weekend is the only event in Family, so the home list shows exactly its one row. The
        // title joins the app name and the category with " · ".
        assertEquals(Collections.singletonList(weekendRow()),
                HomePageTest.homeRows(main.get()));
        assertEquals("Days Matter · Family", main.get().getSupportActionBar().getTitle());

        edit = categories(1);
        rename(list(edit), "Family", "Kin");
        edit.pause().stop().destroy();
        assertEquals("Kin", DatePresenter.getCategoryNameById(main.get(), realm, familyId));
        edit = categories(1);
        // Renaming to the empty string is accepted, and the name then reads back as the "New
        // category" fallback.
        rename(list(edit), "Kin", "");
        edit.pause().stop().destroy();
        assertEquals("New category", DatePresenter.getCategoryNameById(main.get(), realm, familyId));
    }

    /** A category of an earlier run renamed to a blank name ("Add category" not tapped in this run) is "New category". */
    @Test
    public void blankNameFromAnEarlierRun() {
        // Hobby is saved straight into the store, so "Add category" is never tapped in this run.
        Realm realm = Robolectric.buildActivity(MainActivity.class).setup().get().getRealm();
        RealmDateCateModel hobby = new RealmDateCateModel("Hobby", 5);
        RealmDateCateModel.save(RuntimeEnvironment.getApplication(), realm, hobby, false);
        ActivityController<EditActivity> edit = categories(1);
        rename(list(edit), "Hobby", "");
        edit.pause().stop().destroy();
        // The destroyed editor still serves as the context for the lookup.
        assertEquals("New category", DatePresenter.getCategoryNameById(edit.get(), realm, hobby.getCategoryId()));
    }

    /** The editor's chooser: after its "Add category" the new row has Delete and can be named, as on the editor page. */
    @Test
    public void aCategoryAddedInTheChooserIsNamed() {
        Realm realm = Robolectric.buildActivity(MainActivity.class).setup().get().getRealm();
        EditActivity event = Robolectric.buildActivity(EditActivity.class, new Intent()
                .putExtra(EditActivity.EXTRA_DATE_CARD, card("Weekend"))).setup().get();
        event.findViewById(R.id.item_category).performClick();
        ActivityController<EditActivity> pick = Robolectric.buildActivity(EditActivity.class,
                shadowOf(event).getNextStartedActivityForResult().intent).setup();
        // In the chooser, too, the add button sits in the list's footer row.
        footer(list(pick)).findViewById(R.id.button_add).performClick();
        CategoryListAdapter adapter = adapter(list(pick));
        // getView builds a fresh row for the new category, and its Delete text must be visible.
        assertEquals(View.VISIBLE, adapter.getView(position(adapter, "New category"), null, list(pick))
                .findViewById(R.id.text_delete).getVisibility());
        rename(list(pick), "New category", "Travel");
        pick.pause().stop().destroy();
        assertEquals("Travel", RealmDateCateModel.getAllCustomModels(realm).get(0).getCatName());
    }

    /** Restore Weekend from the trash (home lists it again), then empty the trash: Google founded is gone. */
    @Test
    public void restoreAndEmptyTheTrash() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Realm realm = main.get().getRealm();
        String weekend = card("Weekend").getEventId();
        String google = card("Google founded").getEventId();
        // Both seeded events are trashed through the presenter before the trash screen opens.
        DatePresenter.trashDateContentById(main.get(), realm, weekend);
        DatePresenter.trashDateContentById(main.get(), realm, google);

        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class).setup().get();
        ListView list = (ListView) trash.findViewById(R.id.list_trash);
        // Revert is tapped once before any row is checked, and again after Weekend's check box is
        // ticked.
        trash.findViewById(R.id.text_revert).performClick();
        TrashListAdapter adapter = (TrashListAdapter) list.getAdapter();
        // The test does not fix the order of trash rows, so Weekend's row is chosen by title: 0 if
        // the first item is Weekend, otherwise 1.
        adapter.getView(adapter.getItem(0).getTitle().equals("Weekend") ? 0 : 1, null, list)
                .findViewById(R.id.check_select).performClick();
        trash.findViewById(R.id.text_revert).performClick();
        idle();
        main.pause().resume();
        assertTrue(HomePageTest.homeRows(main.get()).contains(weekendRow()));

        // Cancel comes before Delete all. The dialog's negative button is the one that empties the
        // trash, as the checks on Google founded's model show.
        trash.findViewById(R.id.text_cancel).performClick();
        trash.findViewById(R.id.text_delete_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(RealmDateContentModel.getModelById(realm, google));
        // The adapter read earlier now counts 0, and the footer with the trash actions is hidden.
        assertEquals(0, adapter.getCount());
        assertEquals(View.GONE, trash.findViewById(R.id.layout_trash_footer).getVisibility());
    }

    /**
     * Every test opens the category editor this way: extra EditPage set to 1 and the given
     * EditMode.
     */
    private static ActivityController<EditActivity> categories(int mode) {
        return Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("EditPage", 1).putExtra("EditMode", mode)).setup();
    }

    private static ListView list(ActivityController<EditActivity> edit) {
        return list(edit.get());
    }

    private static ListView list(EditActivity edit) {
        return (ListView) edit.findViewById(R.id.dynamiclistview);
    }

    private static CategoryListAdapter adapter(ListView list) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter around
        // the CategoryListAdapter.
        return (CategoryListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View footer(ListView list) {
        // The last position of the wrapping adapter is the footer, and getView returns that view
        // itself.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * Returns the first row whose name matches. If none matches, it throws an AssertionError
     * carrying the name, so the test fails on that name.
     */
    private static int position(CategoryListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** Taps the category's name and answers the name dialog. */
    private static void rename(ListView list, String from, String to) {
        CategoryListAdapter adapter = adapter(list);
        // Clicks the name on a freshly built view of the row, which opens the name dialog.
        adapter.getView(position(adapter, from), null, list).findViewById(R.id.text_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Weekend's home row: it repeats weekly, so on a Saturday it is today. */
    private static String weekendRow() {
        // For example, 0 days gives "Weekend is today 0" and 3 days gives "Days until Weekend 3",
        // in homeRows' "title days" form.
        int days = card("Weekend").getDays();
        return (days == 0 ? "Weekend is today " : "Days until Weekend ") + days;
    }

    private static DateCardItem card(String title) {
        // Returns the first normal card with the title, or null when none matches.
        for (DateCardItem card : DatePresenter.getNormalDateCards(RuntimeEnvironment.getApplication())) {
            if (title.equals(card.getTitle())) {
                return card;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task queued on the main looper that is already due.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
