/*
 * Drives a pattern lock screen with synthetic touches. AppLockActivity finishes with RESULT_OK
 * from its lock listener, draw turns grid cell numbers into one touch gesture, and start opens the
 * activity in a given mode. The test sets a pattern in new mode and then opens a second activity
 * in confirm mode, so it relies on the pattern outliving the first activity.
 */
package com.calvotro.clover_app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvotro.clover_app.ui.activity.CSBaseLockActivity;
import com.calvotro.clover_app.ui.fragment.LockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSLockTest {

    /** A caller's lock screen: confirm mode returns RESULT_OK on the right pattern. */
    public static class AppLockActivity extends CSBaseLockActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setOnSetLockListener(new LockFragment.OnSetLockListener() {
                @Override
                public void onLockSet(boolean succeeded) {
                    // succeeded is not read, so any call to onLockSet sets RESULT_OK and finishes
                    // the activity.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /** Draws a pattern over the 3x3 grid (cells 0-8, row by row) of a pattern view. */
    public static void draw(View view, int... cells) {
        // The grid is taken as the largest centred square: a 1080x1920 view gives side 1080, left
        // 0 and top 420.
        float side = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - side) / 2;
        float top = (view.getHeight() - side) / 2;
        long time = SystemClock.uptimeMillis();
        // The loop runs cells.length+1 times, sending DOWN on the first cell and MOVE on each
        // later one, and its extra pass is clamped to the last cell and sends UP there. For
        // 0,1,2,5 that is DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell centres sit at odd sixths of the side: cell 5 is column 2, row 1, so x = left +
            // side*5/6 and y = top + side*3/6.
            MotionEvent event = MotionEvent.obtain(time, time, action,
                    left + side * (cell % 3 * 2 + 1) / 6, top + side * (cell / 3 * 2 + 1) / 6, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling runs whatever the view posted, so titles and results are settled before the
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private Activity start(int mode) {
        Intent intent = new Intent().putExtra(CSBaseLockActivity.ARG_MODE, mode);
        Activity activity = Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void setThenConfirmPattern() {
        Activity setting = start(LockFragment.STATE_NEW);
        View lockView = setting.findViewById(R.id.lock_view);
        draw(lockView, 0, 1, 2, 5);
        assertEquals(setting.getString(R.string.lock_draw_again), ((TextView) setting.findViewById(R.id.lock_title)).getText());
        draw(lockView, 0, 1, 2, 5);

        Activity confirm = start(LockFragment.STATE_CONFIRM);
        // A wrong pattern must leave the confirm screen open, and only the pattern set above may
        // finish it.
        draw(confirm.findViewById(R.id.lock_view), 0, 3, 6);
        assertFalse(confirm.isFinishing());
        draw(confirm.findViewById(R.id.lock_view), 0, 1, 2, 5);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }
}
