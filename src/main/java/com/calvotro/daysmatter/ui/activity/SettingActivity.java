package com.calvotro.daysmatter.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.clover_cloud.ui.adapter.CSSettingListAdapter;
import com.calvotro.clover_cloud.ui.fragment.CSUserSettingFragment;
import com.calvotro.clover_common.CSPermissionHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.BackupListItem;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.fragment.AlarmSettingDialogFragment;
import com.calvotro.daysmatter.ui.fragment.Welcome2Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings: one page per start, chosen by the extra "Page".
 */
public class SettingActivity extends BaseActivity {
    public static final String ARG_PAGE = "Page";
    public static final int PAGE_USER_EDIT = 1;
    public static final int PAGE_ALARM = 2;
    public static final int PAGE_BACKUP = 3;
    public static final int PAGE_SETTING = 4;
    public static final int PAGE_TAB_COLOR = 5;

    ListView backupListView;
    List<BackupListItem> backupItems;

    public static void start(Context context) {
        start(context, PAGE_SETTING);
    }

    public static void start(Context context, int page) {
        Intent starter = new Intent(context, SettingActivity.class);
        starter.putExtra(ARG_PAGE, page);
        context.startActivity(starter);
    }

    public static void startUserEdit(Context context) {
        start(context, PAGE_USER_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        switch (getIntent().getIntExtra(ARG_PAGE, PAGE_SETTING)) {
            case PAGE_USER_EDIT:
                setTitle(R.string.user_change_info);
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container,
                            CSUserSettingFragment.newInstance(CloudPresenter.getSignedInUser(this), new UserEditListener())).commit();
                }
                break;
            case PAGE_ALARM:
                setTitle(R.string.setting_alarm);
                if (Build.VERSION.SDK_INT >= 33) {
                    CSPermissionHelper.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS, null, 202);
                }
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container,
                            AlarmSettingDialogFragment.newInstance()).commit();
                }
                break;
            case PAGE_BACKUP:
                setTitle(R.string.setting_backup);
                backupListView = new ListView(this);
                ((ViewGroup) findViewById(R.id.container)).addView(backupListView);
                backupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        BackupListItem item = backupItems.get(position);
                        if (item.getType() == BackupListItem.TYPE_BUTTON) {
                            doBackup();
                        } else {
                            DatePresenter.loadBackupFile(SettingActivity.this, realm, new File(item.getPath()));
                        }
                    }
                });
                refreshBackupList();
                break;
            case PAGE_TAB_COLOR:
                setTitle(R.string.setting_tab_color);
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container,
                            new Welcome2Fragment()).commit();
                }
                break;
            default:
                setTitle(R.string.user_settings);
                if (savedInstanceState == null) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new SettingFragment()).commit();
                }
                break;
        }
    }

    private void doBackup() {
        DatePresenter.doBackup(this, realm);
        refreshBackupList();
    }

    private void refreshBackupList() {
        backupItems = DatePresenter.getBackupList(this);
        List<String> titles = new ArrayList<>();
        for (BackupListItem item : backupItems) {
            titles.add(item.getTitle());
        }
        backupListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doBackup();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (isFinishing() && fragment instanceof CSUserSettingFragment) {
            CloudNetController.getInstance(this).updateUser(((CSUserSettingFragment) fragment).getUser());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                if (requestCode == CSSettingListAdapter.CS_REQUEST_CODE_SELECT_AVATAR_IMAGE) {
                    CloudNetController.getInstance(this).updateAvatar(bitmap);
                } else if (requestCode == CSSettingListAdapter.CS_REQUEST_CODE_SELECT_COVER_IMAGE) {
                    CloudNetController.getInstance(this).updateCover(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The profile page's rows: avatar and cover are picked from the gallery, the password is changed on the web page.
     */
    static class UserEditListener implements CSSettingListAdapter.OnCreateViewListener {
        @Override
        public void showUserImage(ImageView img, int imageType) {
            CSUserEntity user = CloudPresenter.getSignedInUser(img.getContext());
            if (user != null) {
                ImageLoader.getInstance().displayImage(imageType == CSSettingListAdapter.CS_SETTING_TYPE_USER_AVATAR
                        ? user.getAvatar() : user.getCover(), img);
            }
        }

        @Override
        public void onViewClicked(Context context, View view, int tag) {
            if (tag == CSSettingListAdapter.CS_SETTING_TYPE_USER_PASSWORD) {
                CloudPresenter.resetPassword(context);
            } else {
                ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                        tag == CSSettingListAdapter.CS_SETTING_TYPE_USER_AVATAR
                                ? CSSettingListAdapter.CS_REQUEST_CODE_SELECT_AVATAR_IMAGE
                                : CSSettingListAdapter.CS_REQUEST_CODE_SELECT_COVER_IMAGE);
            }
        }
    }

    public static class SettingFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            String key = preference.getKey();
            if ("PreferenceTabColor".equals(key)) {
                start(getActivity(), PAGE_TAB_COLOR);
            } else if ("PreferenceAlarm".equals(key)) {
                start(getActivity(), PAGE_ALARM);
            } else if ("PreferenceLock".equals(key)) {
                LockActivity.start(getActivity());
            } else if ("PreferenceBackup".equals(key)) {
                start(getActivity(), PAGE_BACKUP);
            } else if ("PreferenceTrash".equals(key)) {
                TrashActivity.start(getActivity());
            } else if ("PreferenceUpdate".equals(key)) {
                DatePresenter.getUpdateInfo(getActivity(), true);
            } else {
                return super.onPreferenceTreeClick(preferenceScreen, preference);
            }
            return true;
        }
    }
}
