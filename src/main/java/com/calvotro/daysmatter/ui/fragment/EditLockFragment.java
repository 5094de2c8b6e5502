/*
 * Settings screen for the app lock, hosted by LockActivity. On each resume it reads two boolean
 * preferences, the lock flag and the widget-lock flag. It sets the two switches from them and
 * shows the change-lock and widget rows only while the lock is on. Turning the lock switch on or
 * off hands control to LockActivity fragments, and only a successful confirm clears the lock flag
 * and finishes the host. The widget switch stores its flag at once and refreshes all widgets.
 * Tapping a row flips its switch, which runs the same listeners as tapping the switch itself.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.LockActivity;

public class EditLockFragment extends BaseFragment {

    @InjectView(R.id.switch_use)
    SwitchCompat switchUse;
    @InjectView(R.id.switch_enable_widget)
    SwitchCompat switchEnableWidget;
    @InjectView(R.id.item_use)
    RelativeLayout itemUse;
    @InjectView(R.id.item_change)
    RelativeLayout itemChange;
    @InjectView(R.id.item_enable_widget)
    RelativeLayout itemEnableWidget;

    /**
     * Host saved in onAttach; used to finish the screen once the lock has been turned off.
     */
    Activity activity;
    /**
     * Set in onCreateView, which runs before onResume, so setupLockViews can use it without a null
     * check.
     */
    SharedPreferences preferences;
    DatePresenter datePresenter;

    public EditLockFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_lock, container, false);
        ButterKnife.inject(this, view);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        datePresenter = new DatePresenter(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the switches pick up preference changes made by the other lock
        // fragments in the meantime.
        setupLockViews();
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);

        activity = hostActivity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void setupLockViews() {
        boolean lockEnabled = preferences.getBoolean("PreferenceLockEnabled", false);
        boolean isWidgetLocked = preferences.getBoolean("PreferenceLockWidgetEnabled", false);
        // The lock switch mirrors the stored flag, and the dependent rows are hidden when no lock
        // is set.
        switchUse.setChecked(lockEnabled);
        if (lockEnabled) {
            itemChange.setVisibility(View.VISIBLE);
            itemEnableWidget.setVisibility(View.VISIBLE);
            // The widget switch is synced only while the lock is on; when the lock is off, its row
            // is hidden and its checked state is left unchanged.
            switchEnableWidget.setChecked(isWidgetLocked);
        } else {
            itemChange.setVisibility(View.GONE);
            itemEnableWidget.setVisibility(View.GONE);
        }

        switchUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the lock on writes no preference here; control passes to the new-lock
                // fragment in LockActivity.
                if (isChecked) {
                    // The cast requires the host to be a LockActivity; any other host throws
                    // ClassCastException.
                    LockActivity lockActivity = (LockActivity) getActivity();
                    lockActivity.setNewLockFragment();
                } else {
                    LockActivity lockActivity = (LockActivity) getActivity();
                    // Turning the lock off first asks for confirmation. If onLockSet reports
                    // failure, nothing is written and the flag stays set.
                    lockActivity.setConfirmFragment(new LockFragment.OnSetLockListener() {
                        @Override
                        public void onLockSet(boolean succeeded) {

                            if (succeeded) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("PreferenceLockEnabled", false);
                                // apply writes asynchronously, so finishing the activity right
                                // away does not wait on disk.
                                editor.apply();
                                activity.finish();
                            }
                        }
                    });
                }

            }
        });
        switchEnableWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("PreferenceLockWidgetEnabled", isChecked);
                // commit blocks until the value is written, so the new flag is stored before the
                // widgets are refreshed.
                editor.commit();
                datePresenter.refreshAllWidgets();
            }
        });
    }

    @OnClick(R.id.item_change)
    void onChangeClick() {
        // Same LockActivity cast as in the lock switch listener.
        LockActivity lockActivity = (LockActivity) getActivity();
        lockActivity.setChangeLockFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so the fragment keeps no references to the destroyed hierarchy.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.item_use)
    void onUseItemClick() {
        // setChecked with a changed value fires the switch's OnCheckedChangeListener, so a row tap
        // behaves exactly like a switch tap.
        switchUse.setChecked(!switchUse.isChecked());
    }

    @OnClick(R.id.item_enable_widget)
    void onIsEnableWidgetItemClick() {
        switchEnableWidget.setChecked(!switchEnableWidget.isChecked());
    }

}
