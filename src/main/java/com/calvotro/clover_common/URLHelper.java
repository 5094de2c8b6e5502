/*
 * Builds request data for a web service: addUrlParams turns a bare URL into one carrying language,
 * locale, optional vendor and app version parameters, and getDeviceInfoMap collects device fields
 * under bracketed form keys.
 */
package com.calvotro.clover_common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class URLHelper {

    public static String LOCALE_CN = "locale=zh-Hans";
    public static String LOCALE_EN = "locale=en";
    public static String LOCALE_HANT = "locale=zh-Hant";

    public static String LANG_CN = "lang=" + "zh_hans";
    public static String LANG_EN = "lang=" + "en";
    public static String LANG_HANT = "lang=" + "zh_hant";

    /**
     * The url must have no query string yet, because "?" is always added. Example: locale country
     * "TW", vendor null, version 12 turns base into base?lang=zh_hant&locale=zh-Hant&app_ver=12.
     */
    public static String addUrlParams(Context context, String url, String vendor, int version) {

        // &vendor={vendor_code} 渠道

        Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;

        // The choice goes by country rather than language, so an English-language device set to
        // China still gets the Simplified Chinese pair, and any other or empty country falls back
        // to English.
        switch (locale.getCountry()) {
            case "CN":
                url += ("?" + LANG_CN + "&" + LOCALE_CN);
                break;
            case "HK":
            case "TW":
                url += ("?" + LANG_HANT + "&" + LOCALE_HANT);
                break;
            default:
                url += ("?" + LANG_EN + "&" + LOCALE_EN);
                break;
        }

        if (vendor != null) {
            url += ("&vendor=" + vendor);
        }

        url += ("&app_ver=" + version);

        return url;
    }

    public static Map<String, String> getDeviceInfoMap(Context context) {
        Map<String, String> params = new HashMap<>();

        params.put("device[device_model]", "Android");

        String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        params.put("device[device_uuid]", uuid);
        // Brand and model are joined with no separator between them.
        params.put("device[device_name]", Build.BRAND + Build.MODEL);

        return params;
    }
}
