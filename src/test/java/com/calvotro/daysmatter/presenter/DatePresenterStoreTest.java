/*
 * Exercises DatePresenter's Realm-backed store. The first test seeds the built-in data, saves two
 * events and trashes one, then reopens the store with Realm.init and checks what reads back:
 * categories, home cards, day counts and trash. The second test merges a backup into the events
 * and checks that an existing event's background image is kept. Each test opens the default Realm
 * itself and closes it when it ends.
 */
package com.calvotro.daysmatter.presenter;

import android.app.Application;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.TrashEventItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DatePresenterStoreTest {

    /** An event of the default category, due in ten days. */
    private static RealmDateContentModel inTenDays(Realm realm, String title) {
        // Adds ten days to the current time, so getDays on the stored event is expected to report
        // 10.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 10);
        // The category id comes from the seeded data, so initBuildInData must have run on this
        // realm first.
        return new RealmDateContentModel(DatePresenter.getDefaultCategoryId(realm), 2,
                due.getTimeInMillis(), 0, false, false, title, 0, 0);
    }

    @Test
    public void seededSavedAndTrashedEventsSurviveReopeningTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getDefaultInstance();
        // Seeds the built-in categories and events that the counts below include.
        DatePresenter.initBuildInData(app, realm);

        RealmDateContentModel trip = inTenDays(realm, "Trip");
        DatePresenter.saveDateContent(app, realm, trip, true);
        RealmDateContentModel exam = inTenDays(realm, "Exam");
        DatePresenter.saveDateContent(app, realm, exam, true);
        // Uses exam's id as it reads after saving, so the trashed event is the one just stored.
        DatePresenter.trashDateContentById(app, realm, exam.getEventId());
        // Closing the instance and calling Realm.init again means the reads below come from a
        // fresh default instance, not the one that wrote.
        realm.close();

        Realm.init(app);
        realm = Realm.getDefaultInstance();
        // Four category ids, because no custom category is added here.
        assertEquals(4, DatePresenter.getAllDateCategoryId(realm).size());
        List<DateCardItem> cards = DatePresenter.getNormalDateCards(app);
        // Four cards: the three seeded events plus Trip. Exam is in the trash and does not count.
        assertEquals(4, cards.size());
        DateCardItem saved = DatePresenter.getDateCardById(realm, trip.getEventId());
        assertEquals("Trip", saved.getTitle());
        assertEquals(10, saved.getDays());
        List<TrashEventItem> trash = DatePresenter.getTrashDateCards(app, realm);
        assertEquals(1, trash.size());
        assertEquals("Exam", trash.get(0).getTitle());
        // The trashed event keeps its day count of 10.
        assertEquals(10, trash.get(0).getDays());
        realm.close();
    }

    @Test
    public void aBackupMergedIntoTheEventsKeepsTheirBackgroundImages() {
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getDefaultInstance();
        DatePresenter.initBuildInData(app, realm);
        RealmDateContentModel trip = inTenDays(realm, "Trip");
        DatePresenter.saveDateContent(app, realm, trip, false);
        DatePresenter.saveBackGroundImage(app, realm,
                new RealmBackgroundImageModel(trip.getEventId(), app.getFilesDir() + "/trip.jpg", (byte[]) null), false);

        // the sync page loads a backup of this version with the merge the user chose
        RealmDateContentModel exam = inTenDays(realm, "Exam");
        // The backup holds only exam and no images. With "merge", trip's stored image must still
        // be found afterwards.
        DatePresenter.loadBackupData(app, realm, new ArrayList<RealmDateCateModel>(), Collections.singletonList(exam),
                new ArrayList<RealmBackgroundImageModel>(), 36, "merge");
        assertNotNull(DatePresenter.getBackGroundImage(realm, trip.getEventId()));
        realm.close();
    }
}
