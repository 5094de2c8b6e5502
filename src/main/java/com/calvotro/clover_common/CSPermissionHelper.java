/*
 * Asks for one Android runtime permission on API 23 and later, first showing an optional toast
 * when the platform says a reason should be shown, and reports whether a request was started; the
 * user's answer arrives later in the activity's permission result callback under the given request
 * id.
 */
package com.calvotro.clover_common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class CSPermissionHelper {

    /**
     * Returns true only when a request was sent, so the caller has to wait for that callback;
     * false means the permission is already granted or the device runs below API 23, where
     * permissions are granted at install time.
     */
    public static boolean checkPermission(Activity context, String permissionName, String failedText, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否需要开启权限
            int permission = ContextCompat.checkSelfPermission(context,
                    permissionName);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 判断是否需要 向用户解释，为什么要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissionName)) {
                    if (failedText != null) {
                        Toast.makeText(context, failedText, Toast.LENGTH_SHORT).show();
                    }
                }
                // 请求权限
                ActivityCompat.requestPermissions(context,
                        new String[]{permissionName},
                        id);
                return true;
            }
        }

        return false;
    }

}
