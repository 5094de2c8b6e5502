/*
 * Robolectric tests for URLHelper.addUrlParams under two locale qualifiers, comparing the whole
 * URL with its added query string.
 */
package com.calvotro.clover_common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class URLHelperTest {

    @Test
    @Config(qualifiers = "en-rUS")
    public void addsLanguageVendorAndVersion() {
        String url = URLHelper.addUrlParams(RuntimeEnvironment.getApplication(), "http://h/x.json", "google", 36);
        assertEquals("http://h/x.json?lang=en&locale=en&vendor=google&app_ver=36", url);
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalChineseForTaiwan() {
        // With a null vendor no vendor parameter is added. The zh-rTW locale gives zh_hant and
        // zh-Hant.
        String url = URLHelper.addUrlParams(RuntimeEnvironment.getApplication(), "u", null, 1);
        assertEquals("u?lang=zh_hant&locale=zh-Hant&app_ver=1", url);
    }
}
