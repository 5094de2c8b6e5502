package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.fragment.EditLockFragment;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

/**
 * Lock settings (EditLockFragment), or, started with Mode 0, asks for the pattern and returns RESULT_OK.
 */
public class LockActivity extends BaseActivity {
    public final static String ARG_MODE = "Mode";
    public final static int MODE_SETTING = -1;
    public final static int MODE_CONFIRM = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LockActivity.class));
    }

    public static void startForConfirm(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LockActivity.class);
        intent.putExtra(ARG_MODE, MODE_CONFIRM);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        setupToolbar();
        if (getIntent().getIntExtra(ARG_MODE, MODE_SETTING) == MODE_CONFIRM) {
            LockFragment fragment = LockFragment.newInstance(MODE_CONFIRM);
            fragment.setOnSetLockListener(new LockFragment.OnSetLockListener() {
                @Override
                public void onLockSet(boolean succeeded) {
                    if (succeeded) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "lock").commit();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new EditLockFragment()).commit();
            }
        }
    }

    public void setNewLockFragment() {
        showLockFragment(LockFragment.newInstance(1));
    }

    public void setChangeLockFragment() {
        showLockFragment(LockFragment.newInstance(2));
    }

    public void setConfirmFragment(LockFragment.OnSetLockListener listener) {
        LockFragment fragment = LockFragment.newInstance(MODE_CONFIRM);
        fragment.setOnSetLockListener(listener);
        showLockFragment(fragment);
    }

    private void showLockFragment(LockFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, "lock").addToBackStack(null).commit();
    }
}
