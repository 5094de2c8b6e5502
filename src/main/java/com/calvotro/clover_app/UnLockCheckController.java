/*
 * Keeps an unlocked flag in SharedPreferences, shows a toast on success, and picks which unlock
 * theme entry to present.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.widget.Toast;

import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_app.helpers.SharedPreferencesHelper;
import com.calvotro.clover_app.models.HonoredModel;

import java.util.List;
import java.util.Random;

public class UnLockCheckController {

    public static void setAppUnLocked(Context context) {
        SharedPreferencesHelper.setIsUnlock(context, true);
    }
    public static boolean isAppUnLocked(Context context) {
        return SharedPreferencesHelper.getIsUnlock(context);
    }

    public static void showSuccessHint(Context context) {
        Toast.makeText(context, context.getString(R.string.cs_unlock_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when the model or its unlock list is null or empty, and also when any entry
     * with lock 2 has its app installed, which ends the search at once; otherwise it returns one
     * list entry chosen uniformly at random, whatever its lock value.
     */
    public static HonoredModel.ThemesEntity getLockEntity(Context context, HonoredModel honoredModel) {
        HonoredModel.ThemesEntity result = null;

        if (honoredModel != null) {
            List<HonoredModel.ThemesEntity> list = honoredModel.getUnlock();
            // 1.验证数据合法性，如果不存在数据那么返回null
            if (list != null && list.size() != 0) {
                // 2.遍历List，如果安装app则节后遍历
                if (list.size() > 0) {
                    for (HonoredModel.ThemesEntity bean : list) {
                        if (bean.getLock() == 2) {
                            final String bd = bean.getBundle_id();
                            boolean installed = AppPackageHelper.isAppInstalled(context, bd);
                            if (installed) {
                                return result;
                            }
                        }
                    }
                }
                // 3.随机选取一项
                int listSize = list.size();
                Random random = new Random();
                result = list.get(random.nextInt(listSize));
            }
        }
        return result;

    }

}
