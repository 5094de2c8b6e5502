/*
 * Exercises the settings pages of SettingActivity, chosen by the ARG_PAGE extra, with reminders,
 * backups and the trash, on the test's default Realm. Events are saved through DatePresenter with
 * a due day counted from now, so alarms and backups have something to act on. A backup is restored
 * by clicking its file row and confirming the dialog; the restore finishes outside the test's own
 * steps, so the tests poll the Realm count while idling the looper. tearDown closes the Realm
 * instance and puts back the default time zone that the reminder test changes.
 */
package com.calvotro.daysmatter;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.calvotro.daysmatter.models.BackUpModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.activity.TrashActivity;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;
import com.calvotro.daysmatter.utils.CommonFields;
import com.calvotro.daysmatter.utils.EncryptHelper;
import com.calvotro.daysmatter.utils.IOHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * One Realm instance for each test object, closed in tearDown.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @After
    public void tearDown() {
        realm.close();
        TimeZone.setDefault(zone);
    }

    private void saveEvent(String name, int daysAhead) {
        // Due at the current clock time plus daysAhead days.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, daysAhead);
        // The name is passed twice; the reminder test reads "Exam" back both as the notification
        // title and as the EventId extra.
        DatePresenter.saveDateContent(context, realm,
                new RealmDateContentModel(name, null, 1, due.getTimeInMillis(), 0, false, false, false, name, 0, 0), false);
    }

    private ActivityController<SettingActivity> open(int page) {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class).putExtra(SettingActivity.ARG_PAGE, page)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private void clickRow(Activity activity, String title) {
        // The page's list is the first child of container, and its items are compared to the title
        // with equals.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(title)) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsLeadToTheirPages() {
        Activity settings = open(SettingActivity.PAGE_SETTING).get();
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        String[] titles = {"Reminders", "Backup and restore", "Tab colour", "Pattern lock", "Deleted events"};
        // Matched to titles by index: the row at each index must start the activity at that index.
        Class<?>[] targets = {SettingActivity.class, SettingActivity.class, SettingActivity.class, LockActivity.class, TrashActivity.class};
        for (int t = 0; t < titles.length; t++) {
            for (int i = 0; i < list.getCount(); i++) {
                if (titles[t].equals(((Preference) list.getItemAtPosition(i)).getTitle().toString())) {
                    list.performItemClick(null, i, i);
                }
            }
            // getNextStartedActivity removes the intent it returns, so each turn reads the intent
            // its own click started.
            assertEquals(targets[t].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        Activity tabColor = open(SettingActivity.PAGE_TAB_COLOR).get();
        tabColor.findViewById(R.id.image_1).performClick();
        ShadowLooper.idleMainLooper();
        tabColor.findViewById(R.id.button_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing image_1 and confirming stores "blue" under the tab colour key and closes the
        // page.
        assertEquals("blue", PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.preference_key_tab_color), null));
        assertTrue(tabColor.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChosenTabColourLooksChosen() {
        Activity tabColor = open(SettingActivity.PAGE_TAB_COLOR).get();
        View white = tabColor.findViewById(R.id.image_2);
        Bitmap before = IOHelper.viewToBitmap(white);
        white.performClick();
        assertFalse(before.sameAs(IOHelper.viewToBitmap(white)));
    }

    @Test
    public void backAndUpLeaveSettingsBackupAndTrash() {
        // Six runs: i of 0 and 1 open settings, 2 and 3 open backup, 4 and 5 open the trash; an
        // even i leaves by Back and an odd i by the Up item android.R.id.home.
        for (int i = 0; i < 6; i++) {
            Activity page = i < 2 ? open(SettingActivity.PAGE_SETTING).get() : i < 4 ? open(SettingActivity.PAGE_BACKUP).get()
                    : Robolectric.buildActivity(TrashActivity.class).setup().get();
            if (i % 2 == 0) {
                page.onBackPressed();
            } else {
                shadowOf(page).clickMenuItem(android.R.id.home);
            }
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void dayBeforeReminderPostsANotification() throws Exception {
        // a time zone where it is now about 2 a.m., so 9:00 today is still ahead
        int off = ((2 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
        // Offsets above +14 are turned negative to stay in the range of real zones: 16 becomes -8,
        // and UTC 10:00 at GMT-8 is 2 a.m.
        off = off > 14 ? off - 24 : off;
        TimeZone.setDefault(TimeZone.getTimeZone(off < 0 ? "GMT" + off : "GMT+" + off));
        // Due tomorrow, so the day-before reminder falls today.
        saveEvent("Exam", 1);

        ActivityController<SettingActivity> reminders = open(SettingActivity.PAGE_ALARM);
        reminders.get().findViewById(R.id.item_alarm_today).performClick();
        ShadowLooper.idleMainLooper();
        // The scheduled alarms are only read after pause().
        reminders.pause();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // 9:00 today in the zone set above, which is later than the local time of about 2 a.m.
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        nine.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(nine.getTimeInMillis(), alarm.getTriggerAtMs());

        // Firing the alarm delivers its intent, and the app then posts one notification for the
        // event due tomorrow.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Exam", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Exam", open.getStringExtra("EventId"));
    }

    @Test
    public void backUpDeleteAndRestore() throws Exception {
        // Granted up front, so backing up needs no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveEvent("One", 1);
        saveEvent("Two", 2);
        saveEvent("Three", 3);
        Activity backups = open(SettingActivity.PAGE_BACKUP).get();
        clickRow(backups, context.getString(R.string.backup_now));
        File[] files = DatePresenter.getBackupDirectory().listFiles();
        // The count of one assumes that no earlier file is in the directory.
        assertEquals(1, files.length);

        DatePresenter.deleteAllDateContent(context, realm);
        ShadowLooper.idleMainLooper();
        assertEquals(0, RealmDateContentModel.getAllUnTrashModels(realm).size());
        // Clicking a backup file row asks before restoring.
        clickRow(backups, files[0].getName());
        AlertDialog restore = (AlertDialog) ShadowDialog.getLatestDialog();
        restore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 100 times with a 50 ms sleep (about 5 seconds) until all three events are
        // back.
        for (int i = 0; i < 100 && RealmDateContentModel.getAllUnTrashModels(realm).size() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, RealmDateContentModel.getAllUnTrashModels(realm).size());

        // a file that is not a backup is refused: no restore question
        FileWriter writer = new FileWriter(new File(DatePresenter.getBackupDirectory(), "notes.dmabak"));
        writer.write("not a backup");
        writer.close();
        backups = open(SettingActivity.PAGE_BACKUP).get();
        clickRow(backups, "notes.dmabak");
        // The latest dialog is still the earlier restore dialog, so this file brought up no new
        // one.
        assertSame(restore, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backupAsksAgainForStorageAfterADenial() {
        // the user denied the storage permission once, so the reason is shown before asking again
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        saveEvent("One", 1);
        Activity backups = open(SettingActivity.PAGE_BACKUP).get();
        clickRow(backups, context.getString(R.string.backup_now));
        assertEquals(context.getString(R.string.confirm_permission_to_backup), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(backups).getLastRequestedPermission();
        assertNotNull(request);

        // this time the user allows it: the backup is written
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant goes to the app first; then the callback is called by hand with the request's
        // own code and permissions, because Robolectric does not answer the request by itself.
        backups.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, DatePresenter.getBackupDirectory().listFiles().length);
    }

    @Test
    public void eventsOfAnOldBackupEachKeepTheirReminders() throws Exception {
        // a backup of the app's first versions: twenty events in the old form
        List<DateContentModel> old = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            Calendar due = Calendar.getInstance();
            due.add(Calendar.DAY_OF_YEAR, 10 * i);
            // Due 10, 20, … up to 200 days ahead, each in the future.
            old.add(new DateContentModel(i, 2, false, null, false, false, 0, "Event " + i, due.getTime()));
        }
        // The old form: a DateContentModel list with version code 10, not Realm models.
        BackUpModel backup = new BackUpModel().setTimeStamp(System.currentTimeMillis()).setVersionCode(10)
                .setDateContentList(old);
        DatePresenter.getBackupDirectory().mkdirs();
        FileWriter writer = new FileWriter(new File(DatePresenter.getBackupDirectory(), "old" + CommonFields.BACKUP_FILE_SUFFIX));
        // Written as the app writes a backup: the Gson JSON, encrypted with the app's backup key.
        writer.write(EncryptHelper.encrypt(CommonFields.BACKUP_ENCRYPT_KEY, new Gson().toJson(backup)));
        writer.close();

        clickRow(open(SettingActivity.PAGE_BACKUP).get(), "old" + CommonFields.BACKUP_FILE_SUFFIX);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to about 5 seconds until all 20 events are restored.
        for (int i = 0; i < 100 && RealmDateContentModel.getAllUnTrashModels(realm).size() < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(20, RealmDateContentModel.getAllUnTrashModels(realm).size());

        // after a restart each event has its reminder on its day and on the day before
        new AlarmReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Two alarms for each event: 20 × 2 = 40.
        assertEquals(40, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
