/*
 * Static, stateless helpers for other apps and for the activity behind a view. They check whether
 * a package is installed, open a promotion link or store page, start a package's launcher
 * activity, and unwrap contexts to find an Activity.
 */
package com.calvotro.clover_app.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

public class AppPackageHelper {

    /**
     * Any lookup failure counts as not installed, and a null name returns false without asking the
     * package manager.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a promoted app's page: its url when there is one, else the store page of its package. The channel
     * names the store the url was made for; the url is opened as it is.
     */
    public static void getRecommendApp(Context context, String packageName, String url, String channel) {
        String target = url;
        if (target == null || target.length() == 0) {
            if (packageName == null) {
                return;
            }
            target = "market://details?id=" + packageName;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URI, the failure is only logged and nothing opens.
            e.printStackTrace();
        }
    }

    public static void launchApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity, and then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static Activity getActivityByView(View view) {
        Context context = view.getContext();
        // A view's context can be a wrapper, such as a themed one, around the activity, so base
        // contexts are unwrapped until an Activity appears. A context that is not a wrapper ends
        // the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
