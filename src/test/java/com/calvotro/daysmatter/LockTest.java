/*
 * Takes the pattern lock of LockActivity through its life: turning it on, being asked for it when
 * MainActivity starts, changing it and turning it off. Patterns are drawn with CSLockTest.draw as
 * lists of cell indexes. The main screen's request for the lock is found among the activities it
 * started for result, and the answer is handed back by hand with receiveResult, because
 * Robolectric does not pass results between activities built separately. The only state carried
 * from step to step is in the default shared preferences, so the steps depend on the order
 * written.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvotro.clover_app.CSLockTest;
import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity start(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work that the new activity posted, such as a request for the lock, before the
        // caller inspects it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void draw(Activity activity, int... cells) {
        CSLockTest.draw(activity.findViewById(R.id.lock_view), cells);
    }

    /** The lock screen the main screen asked for, or null. */
    private ShadowActivity.IntentForResult askedForLock(Activity main) {
        ShadowActivity.IntentForResult started;
        // Pops started-for-result intents until one targets LockActivity; other intents met on the
        // way are dropped.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null
                    && LockActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setAskChangeAndTurnOffThePattern() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Activity settings = start(LockActivity.class, new Intent(context, LockActivity.class));
        // With the lock off, item_use starts setting one: the same pattern drawn twice turns it
        // on.
        click(settings, R.id.item_use);
        draw(settings, 0, 1, 2, 5);
        draw(settings, 0, 1, 2, 5);
        assertTrue(preferences.getBoolean("PreferenceLockEnabled", false));

        // restart: the app asks for the pattern; a wrong one is refused, the right one opens the main screen
        Activity main = start(MainActivity.class, null);
        ShadowActivity.IntentForResult ask = askedForLock(main);
        Activity confirm = start(LockActivity.class, ask.intent);
        // Three cells that differ from the saved pattern bring the failure toast and leave the
        // screen open.
        draw(confirm, 0, 3, 6);
        assertEquals(context.getString(R.string.lock_confirm_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        draw(confirm, 0, 1, 2, 5);
        assertTrue(confirm.isFinishing());
        // The result code the lock screen set is handed to the main screen by hand.
        shadowOf(main).receiveResult(ask.intent, shadowOf(confirm).getResultCode(), null);
        assertFalse(main.isFinishing());
        // leaving the lock screen without the pattern closes the app
        Activity main2 = start(MainActivity.class, null);
        // A cancelled result makes the main screen finish.
        shadowOf(main2).receiveResult(askedForLock(main2).intent, Activity.RESULT_CANCELED, null);
        assertTrue(main2.isFinishing());

        // change it: the old pattern, then the new one twice
        settings = start(LockActivity.class, new Intent(context, LockActivity.class));
        // A change asks first for the current pattern; once that matches, the title asks for a new
        // one.
        click(settings, R.id.item_change);
        draw(settings, 0, 1, 2, 5);
        assertEquals(context.getString(R.string.lock_draw_new),
                ((android.widget.TextView) settings.findViewById(R.id.lock_title)).getText().toString());
        draw(settings, 6, 7, 8);
        draw(settings, 6, 7, 8);

        // turn it off: the old pattern no longer works, the new one does
        click(settings, R.id.item_use);
        draw(settings, 0, 1, 2, 5);
        assertFalse(settings.isFinishing());
        draw(settings, 6, 7, 8);
        assertTrue(settings.isFinishing());
        assertFalse(preferences.getBoolean("PreferenceLockEnabled", true));
        // Once the lock is off, a fresh main screen asks for no lock.
        assertNull(askedForLock(start(MainActivity.class, null)));
    }
}
