package com.calvotro.daysmatter.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvotro.clover_cloud.ui.fragment.CSUserSettingFragment;
import com.calvotro.clover_common.CSPermissionHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.BackupListItem;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.fragment.AlarmSettingDialogFragment;
import com.calvotro.daysmatter.ui.fragment.Welcome2Fragment;

import java.io.File;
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
                            CSUserSettingFragment.newInstance(CloudPresenter.getSignedInUser(this), null)).commit();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
            } else {
                return super.onPreferenceTreeClick(preferenceScreen, preference);
            }
            return true;
        }
    }
}
