/*
 * Shows a pager of one or two pages that asks how to turn on cloud sync, then applies the user's
 * choice. Three static starters launch it with a page type of 1, 2 or 3, but only while the app is
 * in the foreground and this activity is not already the top or base of a running task. Type 2
 * also carries backup lists and a version. setupPages reads these extras and builds the pages, and
 * onFragmentButtonClicked maps each page's button press to a policy string, marks sync enabled and
 * closes.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.adapter.MainViewPagerAdapter;
import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.ui.fragment.SyncInitFragment;
import com.calvotro.daysmatter.utils.SharedPreferencesHelper;
import com.calvotro.daysmatter.utils.ThreadpoolHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncInitActivity extends BaseActivity implements SyncInitFragment.OnFragmentInteractionListener{

    /**
     * Page type 1 builds fragments 0 and 1, where confirming 0 moves the pager on to 1.
     */
    public static void start(Context context) {
        if (isAppOnForeground(context)) {
            if (!isActivityInTask(context, "com.calvotro.daysmatter.ui.activity.SyncInitActivity")) {
                Intent starter = new Intent(context, SyncInitActivity.class);
                starter.putExtra("ARG_PAGE_TYPE", 1);
                // A context that is not an activity has no task to join, so the platform requires
                // FLAG_ACTIVITY_NEW_TASK when starting from it.
                if (!(context instanceof BaseActivity)) {
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(starter);
            }
        }
    }

    /**
     * Page type 3 builds a single fragment 3, which can only apply the local_trump policy.
     */
    public static void startSyncNoCommit(Context context) {
        if (isAppOnForeground(context)) {
            if (!isActivityInTask(context, "com.calvotro.daysmatter.ui.activity.SyncInitActivity")) {
                Intent starter = new Intent(context, SyncInitActivity.class);
                starter.putExtra("ARG_PAGE_TYPE", 3);
                if (!(context instanceof BaseActivity)) {
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(starter);
            }
        }
    }

    /**
     * Page type 2 carries backup data for fragment 2; each list is cast to Serializable, so the
     * objects passed in must implement it or the cast throws ClassCastException.
     */
    public static void start(Context context,List<RealmDateContentModel> dateContentModelList, List<RealmDateCateModel> cateModelList,
                             List<RealmBackgroundImageModel> imageList, int backupVersion) {
        if (isAppOnForeground(context)) {
            if (!isActivityInTask(context, "com.calvotro.daysmatter.ui.activity.SyncInitActivity")) {
                Intent starter = new Intent(context, SyncInitActivity.class);
                starter.putExtra("ARG_PAGE_TYPE", 2);
                starter.putExtra("ARG_CONTENT_LIST", (java.io.Serializable) dateContentModelList);
                starter.putExtra("ARG_CATE_LIST", (java.io.Serializable) cateModelList);
                starter.putExtra("ARG_IMAGE_LIST", (java.io.Serializable) imageList);
                starter.putExtra("ARG_BACKUP_VERSION", backupVersion);

                if (!(context instanceof BaseActivity)) {
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(starter);
            }
        }
    }

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Stays 0 when the intent has no extras, which hits the default branch and leaves the pager
     * with no pages.
     */
    int pageType;
    List<BaseFragment> fragments;

    /**
     * Filled only by the type 2 starter; for other types the keys are missing, getSerializable
     * returns null and these fields stay null.
     */
    List<RealmDateCateModel> cateModels;
    List<RealmDateContentModel> contentModels;
    List<RealmBackgroundImageModel> imageModels;
    int backupVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sync_init);

        // Must follow setContentView, since injection looks up view_pager in the inflated layout,
        // and must precede setupPages, which uses mViewPager.
        ButterKnife.inject(this);
        setupPages();
    }

    private void setupPages() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            pageType = bundle.getInt("ARG_PAGE_TYPE");
            backupVersion = bundle.getInt("ARG_BACKUP_VERSION");

            contentModels = (List<RealmDateContentModel>) bundle.getSerializable("ARG_CONTENT_LIST");
            cateModels = (List<RealmDateCateModel>) bundle.getSerializable("ARG_CATE_LIST");
            imageModels = (List<RealmBackgroundImageModel>) bundle.getSerializable("ARG_IMAGE_LIST");
        }

        fragments = new ArrayList<>();
        // The numbers passed to newInstance are the fragmentType values handled in
        // onFragmentButtonClicked; for example, type 1 yields pages 0 and 1 in that order.
        switch (pageType){
            case 1:
                fragments.add(SyncInitFragment.newInstance(0));
                fragments.add(SyncInitFragment.newInstance(1));
                break;
            case 2:
                fragments.add(SyncInitFragment.newInstance(2));
                break;
            case 3:
                fragments.add(SyncInitFragment.newInstance(3));
                break;
            default:
                break;
        }

        // The activity keeps its own reference to fragments, which the type 2 handler later reads
        // for its first page.
        mViewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onFragmentButtonClicked(boolean isConfirm, int fragmentType, final int selectedItem) {
        switch (fragmentType){
            case 0:
                if(isConfirm){
                    mViewPager.setCurrentItem(1);
                }

                break;
            case 1:
                // selectedItem 1 gives merge, 2 server_trump and 3 local_trump; any other value
                // keeps the merge default, so selectedItem 0 also syncs with merge.
                String syncPolicy = "merge";
                switch (selectedItem){
                    case 1:
                        syncPolicy = "merge";
                        break;
                    case 2:
                        syncPolicy = "server_trump";
                        break;
                    case 3:
                        syncPolicy = "local_trump";
                        break;
                }
                CloudPresenter.initSyncData(this, syncPolicy);

                SharedPreferencesHelper.setIsSyncEnable(this, true);
                finish();
                break;
            case 2:
                if(isConfirm){
                    // The import runs on a pool thread, so it opens and closes its own Realm
                    // there; a Realm instance may only be used on the thread that created it.
                    ThreadpoolHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            String syncPolicy = "merge";
                            // Here selectedItem 2 means local_trump, unlike the type 1 mapping
                            // where 2 is server_trump; any other value stays merge.
                            switch (selectedItem){
                                case 1:
                                    syncPolicy = "merge";
                                    break;
                                case 2:
                                    syncPolicy = "local_trump";
                                    break;
                            }

                            Realm realm = Realm.getDefaultInstance();
                            DatePresenter.loadBackupData(SyncInitActivity.this, realm, cateModels,contentModels,imageModels, backupVersion, syncPolicy);
                            realm.close();

                            SharedPreferencesHelper.setIsSyncEnable(SyncInitActivity.this, true);
                            CloudPresenter.initSyncData(SyncInitActivity.this, syncPolicy);

                            // Guards against an empty pages list before calling onResume directly
                            // on the first page.
                            if(fragments!=null && fragments.size()>0){
                                BaseFragment homeFragment = fragments.get(0);
                                if(homeFragment != null)
                                    homeFragment.onResume();
                            }
                        }
                    });
                }

                // Runs on both confirm and dismiss, and does not wait for the pool task, which
                // goes on using this activity as its context.
                finish();
                break;
            case 3:
                if(isConfirm){
                    // Type 3 ignores selectedItem and always uses local_trump; without
                    // confirmation nothing happens and the activity stays open.
                    CloudPresenter.initSyncData(this, "local_trump");

                    SharedPreferencesHelper.setIsSyncEnable(this, true);
                    finish();
                }
                break;
            default:
                break;
        }
    }



    /**
     * 程序是否在前台运行
     */
    public static boolean isAppOnForeground(Context context) {
        // Looks for a running process named exactly like the package with IMPORTANCE_FOREGROUND; a
        // null process list, or no match, gives false.
        boolean isOnForeGround = false;
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isOnForeGround;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeGround = true;
                break;
            }
        }

        return isOnForeGround;
    }

    /**
     * Returns true as soon as any of up to 100 running tasks has the given class name as its top
     * or base activity; a null name or a missing ActivityManager gives false.
     */
    private static boolean isActivityInTask(Context context, String activity_name) {
        boolean result = false;

        if (activity_name != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            if (am != null) {
                List recentTaskList = am.getRunningTasks(100);
                Iterator it = recentTaskList.iterator();

                while (it.hasNext()) {
                    ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) it.next();
                    if (taskInfo.topActivity.getClassName().equals(activity_name) || taskInfo.baseActivity.getClassName().equals(activity_name)) {
                        return true;
                    }
                }
            }

            return result;
        } else {
            return result;
        }
    }
}
