/*
 * Robolectric tests for the user setting and inbox fragments: each test hosts one fragment in a
 * bare AppCompatActivity and checks the list it shows. show() attaches the fragment and returns
 * its list, and texts() and row() read the laid-out rows back. The setting tests build a user from
 * JSON with Gson, type into a row's edit field and read the change back through getUser(), so they
 * rely on the fragment writing typed text into that same user object. One test runs on a short
 * screen so that rows scroll out and are laid out again.
 */
package com.calvotro.clover_cloud;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.clover_cloud.ui.fragment.CSUserInboxFragment;
import com.calvotro.clover_cloud.ui.fragment.CSUserSettingFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CSUserFragmentsTest {

    /**
     * Returns the list with id list_setting, which the inbox fragment's layout must have as well.
     * setup() takes the activity through create, start and resume, and commitNow() makes the
     * fragment's view exist before this returns. Idling the main looper then runs posted work such
     * as the list's layout, so the rows are children by the time the caller counts them.
     */
    static ListView show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return (ListView) fragment.getView().findViewById(R.id.list_setting);
    }

    /** The texts on screen, row by row: titles, summaries and edit fields. */
    static List<String> texts(ViewGroup group, List<String> out) {
        // Depth-first, in child order. An EditText is a TextView, so edit fields add their typed
        // text and are not descended into.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                out.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                texts((ViewGroup) child, out);
            }
        }
        return out;
    }

    @Test
    public void settingListsTheUserAndEditsIt() {
        // Gson fills the nested info object from the inner JSON object, matching by field name.
        CSUserEntity user = new Gson().fromJson("{\"username\":\"ann_lee\",\"nickname\":\"Ann\","
                + "\"info\":{\"bio\":\"Counting days\",\"location\":\"Oslo\"}}", CSUserEntity.class);
        CSUserSettingFragment fragment = CSUserSettingFragment.newInstance(user, null);
        ListView list = show(fragment);
        List<String> shown = texts(list, new ArrayList<String>());
        // A ListView only holds children for rows on screen, so the 800dp height set on the class
        // is what lets all eight rows exist here.
        assertEquals(8, list.getChildCount());
        // containsAll ignores order and any extra texts, such as a row with an empty summary.
        assertTrue(shown.containsAll(Arrays.asList("Nickname", "Ann", "iCity ID", "ann_lee",
                "Location", "Oslo", "About", "Counting days")));

        ((EditText) list.getChildAt(3).findViewById(R.id.edit_input)).setText("Annie");
        // Read right after setText, with no idling, so the fragment must apply the text while the
        // text is changing, not on a later event. Child 3 is the fourth row on screen.
        assertEquals("Annie", fragment.getUser().getNickname());
    }

    /** The shown row whose title is title. */
    static View row(ListView list, String title) {
        // Looks only at rows on screen and returns the first whose title view holds exactly title.
        // Rows without a title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // An AssertionError here fails the calling test with the missing title.
        throw new AssertionError("no row " + title);
    }

    /**
     * The 200dp height makes the eight rows too tall to fit, so scrolling makes the ListView reuse
     * row views for other positions.
     */
    @Test
    @Config(qualifiers = "h200dp")
    public void editRowsScrolledAwayAndBackKeepTheirOwnFields() {
        CSUserEntity user = new Gson().fromJson("{\"username\":\"ann_lee\",\"nickname\":\"Ann\","
                + "\"info\":{\"bio\":\"Counting days\",\"location\":\"Oslo\"}}", CSUserEntity.class);
        CSUserSettingFragment fragment = CSUserSettingFragment.newInstance(user, null);
        ListView list = show(fragment);
        // Precondition: the eighth row (position 7) starts off screen; otherwise nothing would be
        // recycled.
        assertTrue(list.getLastVisiblePosition() < 7);
        // At most 40 steps of 20 px, so up to 800 px; stops as soon as position 7 is on screen.
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < 7; i++) {
            list.scrollListBy(20);
        }
        // a row seen below others shows only its own summary
        assertEquals("", ((TextView) row(list, "Password").findViewById(R.id.summary)).getText().toString());
        // Scrolls back until the first row is on screen again, so recycled views are bound once
        // more to the top rows.
        for (int i = 0; i < 40 && list.getFirstVisiblePosition() > 0; i++) {
            list.scrollListBy(-20);
        }
        // After two rounds of recycling, no edit field may have written its old text into another
        // field of the user.
        assertEquals("Ann", fragment.getUser().getNickname());
        assertEquals("Oslo", fragment.getUser().getInfo().getLocation());
        assertEquals("Counting days", fragment.getUser().getInfo().getBio());

        ((EditText) row(list, "Nickname").findViewById(R.id.edit_input)).setText("Annie");
        // Typing in one row changes only that row's field; location and bio keep their values.
        assertEquals("Annie", fragment.getUser().getNickname());
        assertEquals("Oslo", fragment.getUser().getInfo().getLocation());
        assertEquals("Counting days", fragment.getUser().getInfo().getBio());
    }

    @Test
    public void aUserWithoutInfoTypesALocationAndANickname() {
        // The JSON has no info object, so getInfo() holds whatever CSUserEntity gives a missing
        // field.
        CSUserEntity user = new Gson().fromJson("{\"username\":\"bob_stone\",\"nickname\":\"Bob\"}", CSUserEntity.class);
        CSUserSettingFragment fragment = CSUserSettingFragment.newInstance(user, null);
        ListView list = show(fragment);
        ((EditText) row(list, "Location").findViewById(R.id.edit_input)).setText("Rome");
        ((EditText) row(list, "Nickname").findViewById(R.id.edit_input)).setText("Bobby");
        // Typing a location first must not break the edit of a user without info; the nickname
        // typed after it still reaches the user.
        assertEquals("Bobby", fragment.getUser().getNickname());
    }

    @Test
    public void inboxShowsEntriesGivenBeforeItsView() {
        // One entry with read set to true.
        List<CSInboxEntity.EntriesEntity> entries = new Gson().fromJson("{\"entries\":[{\"title\":\"Welcome\","
                + "\"user_nickname\":\"Team\",\"read\":true}]}", CSInboxEntity.class).getEntries();
        // setDataList returns the fragment and is called before show(), so the entries must be
        // kept until the view is made.
        ListView list = show(CSUserInboxFragment.newInstance(null).setDataList(entries));
        assertEquals(1, list.getChildCount());
        // A read entry shows no "new" badge.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.text_new).getVisibility());
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
    }
}
