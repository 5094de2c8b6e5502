/*
 * Decides whether to report an available update and shows the update dialog for a server message.
 * An instance is built with the update info, the installed version number and a must-show flag, a
 * listener is set, and checkUpdate then reports through OnUpdateCheckListener. The static
 * dealWithUpdateInfoMessage shows the dialog; its ignore button saves the offered version, which
 * checkUpdate later compares against to suppress reminders for that version and older ones.
 */
package com.calvotro.clover_app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.calvotro.clover_app.helpers.SharedPreferencesHelper;
import com.calvotro.clover_app.models.MessageUpdateInfo;
import com.calvotro.clover_app.models.UpdateInfoModel;

public class UpdateCheckController {

    UpdateInfoModel mUpdateInfo;
    Context mContext;
    /**
     * Compared as a plain integer with the info's version and the ignored version.
     */
    int mCurrentVersion;
    /**
     * When true, every branch of checkUpdate calls a set listener, including when there is no
     * newer version or no info at all.
     */
    boolean mIsMustShow;

    public UpdateCheckController setOnUpdateCheckListener(OnUpdateCheckListener onUpdateCheckListener) {
        mOnUpdateCheckListener = onUpdateCheckListener;
        return this;
    }
    public OnUpdateCheckListener getOnUpdateCheckListener() {
        return mOnUpdateCheckListener;
    }
    OnUpdateCheckListener mOnUpdateCheckListener;

    public UpdateCheckController(Context context, UpdateInfoModel info, int currentVersion, boolean isMustShow) {
        mContext = context;
        mUpdateInfo = info;
        mCurrentVersion = currentVersion;
        mIsMustShow = isMustShow;
    }
    /**
     * Calls the listener with (true, info) when info is newer than the installed version and
     * either newer than the ignored version or must-show is set; with (true, null) when info is
     * not newer and must-show is set; with (false, null) when info is null and must-show is set.
     * For example with installed 10, offered 12 and ignored 12, nothing is reported unless
     * must-show is true.
     */
    public void checkUpdate() {

        int ignoredVersion = SharedPreferencesHelper.getIgnoreVersion(mContext);

        if (mUpdateInfo != null) {
            if (mUpdateInfo.getVersion() > mCurrentVersion) {
                if (mUpdateInfo.getVersion() > ignoredVersion || mIsMustShow) {
                    if (mOnUpdateCheckListener != null) {
                        mOnUpdateCheckListener.OnUpdate(true, mUpdateInfo);
                    }
                }
            }
            else {
                if (mIsMustShow && mOnUpdateCheckListener != null) {
                    mOnUpdateCheckListener.OnUpdate(true, null);
                }
            }

        }
        else {
            if (mIsMustShow && mOnUpdateCheckListener != null) {
                mOnUpdateCheckListener.OnUpdate(false, null);
            }
        }
    }

    /**
     * With update info present it shows a dialog whose confirm button opens the info's URL, or the
     * store page for id when the URL is null; cancel only closes the dialog, and ignore saves the
     * offered version. Without info it toasts alreadyUpdated on success or failed otherwise.
     */
    public static void dealWithUpdateInfoMessage(final Activity activity, MessageUpdateInfo message, final String id, String cancel, String ignore, String alreadyUpdated, final String failed) {
        if (message != null && activity != null) {
            if (message.getInfo() != null) {
                final UpdateInfoModel result = message.getInfo();

                new AlertDialog.Builder(activity)
                        .setTitle(result.getTitle())
                        .setMessage(result.getDesc())
                        .setPositiveButton(result.getConfirm(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // startActivity throws when no app handles the link, for example a
                                // market link with no store installed, and the catch turns that
                                // into the failed toast.
                                if (result.getUrl() == null) {
                                    String marketUrl = "market://details?id=" + id;
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(marketUrl));
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(activity, failed, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(activity, failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(cancel, null)
                        .setNeutralButton(ignore, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferencesHelper.setIgnoreVersion(activity, result.getVersion());
                            }
                        })
                        .show();


            }
            else {
                if (message.isSuccess()) {
                    Toast.makeText(activity, alreadyUpdated, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(activity, failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public interface OnUpdateCheckListener {
        /**
         * isUpdate is false only when no update info was available.
         */
        void OnUpdate(boolean isUpdate, UpdateInfoModel info);
    }
}
