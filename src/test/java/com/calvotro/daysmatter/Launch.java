/*
 * Starts a StubServer, puts its base URL in the "daysmatter.server" system property, opens
 * MainActivity, then pages through every tab and prints the tab title, the action bar title and
 * the visible texts under each tab's view. It asserts nothing: its output is the printout. Each
 * tab gets ten rounds of looper idling and 100 ms sleeps, so replies to its requests can arrive
 * before it is printed.
 */
package com.calvotro.daysmatter;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -q test -Dtest=Launch): the stand-in server, the app pointed at it, the launcher activity,
 * and what its main screen shows, tab by tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StubServer();
        // Port 0, with the address read back through getBaseUrl instead of built here.
        server.start(0);
        // Set before any activity is built and cleared after the class, so other test classes do
        // not inherit it.
        System.setProperty("daysmatter.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("daysmatter.server");
    }

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            pager.setCurrentItem(i);
            for (int wait = 0; wait < 10; wait++) { // what the tab asked the server for
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The action bar title is printed beside the page title, since switching the page can
            // change it.
            System.out.println("== " + adapter.getPageTitle(i) + " (" + activity.getSupportActionBar().getTitle() + ")");
            print(adapter.getItem(i).getView());
        }
    }

    /** Prints the visible texts under view, a row of plain texts on one line. */
    private static void print(View view) {
        // A hidden view is skipped together with everything under it.
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder row = new StringBuilder();
            // The scan stops as soon as row is null, that is, as soon as a shown child is not a
            // TextView.
            for (int i = 0; i < group.getChildCount() && row != null; i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView) {
                    // A hidden TextView adds nothing, but it does not break the row either.
                    row.append(child.isShown() ? "  " + ((TextView) child).getText() : "");
                } else if (child.isShown()) {
                    // A shown non-text child means the group is not one line of texts, so it is
                    // printed child by child instead.
                    row = null;
                }
            }
            // A group with only empty texts also falls through to the child-by-child print, where
            // empty TextViews print nothing.
            if (row != null && row.length() > 0) {
                System.out.println(row);
            } else {
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
