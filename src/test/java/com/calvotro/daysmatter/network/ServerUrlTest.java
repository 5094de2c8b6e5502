/*
 * Checks that the "daysmatter.server" system property, when set, replaces only the scheme, host
 * and port of the app's request URLs and keeps their paths and queries. When the property is
 * unset, the built-in URLs stay as they are. Each test starts with the property cleared, and the
 * value read when the test instance was built is put back afterwards.
 */
package com.calvotro.daysmatter.network;

import android.app.Application;

import com.calvotro.daysmatter.presenter.DatePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rUS")
public class ServerUrlTest {

    /**
     * JUnit builds a new instance for each test, so this runs before clearSetting and holds the
     * value from outside the test.
     */
    private final String setting = System.getProperty("daysmatter.server");

    @Before
    public void clearSetting() {
        System.clearProperty("daysmatter.server");
    }

    @After
    public void restoreSetting() {
        System.setProperty("daysmatter.server", setting);
    }

    @Test
    public void unsetKeepsTheAppsUrls() {
        // With the property cleared, getHonoredUrl gives its own host, and the query carries the
        // en-US locale from the configured qualifiers.
        assertEquals("https://cdn.api.example/app/idays_android/honored?lang=en&vendor=default&app_ver=36",
                DatePresenter.getHonoredUrl(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void setReplacesSchemeAndHost() {
        System.setProperty("daysmatter.server", "http://127.0.0.1:8089");
        assertEquals("http://127.0.0.1:8089/app/idays_android/honored?lang=en&vendor=default&app_ver=36",
                DatePresenter.getHonoredUrl(RuntimeEnvironment.getApplication()));
        // The path "/api/v1/" and its trailing slash survive; only the origin is swapped.
        assertEquals("http://127.0.0.1:8089/api/v1/", NetController.serverUrl("https://user-sync.example/api/v1/"));
        // A URL with no path yields just the configured origin, with no slash added.
        assertEquals("http://127.0.0.1:8089", NetController.serverUrl("http://news-cdn.example"));
    }
}
