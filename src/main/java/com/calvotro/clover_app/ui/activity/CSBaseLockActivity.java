/*
 * Hosts a single lock-pattern screen in R.id.container and lets subclasses swap it for confirm,
 * new or change modes. onCreate reads the starting mode from the launching intent, and initView
 * places the first LockFragment without a back-stack entry, so Back from it leaves the activity.
 * Each later swap replaces the fragment tagged "lock" and adds to the back stack, so Back returns
 * to the previous lock screen. mCurrentFragment always holds the most recently created fragment,
 * and listeners reach only that one.
 */
package com.calvotro.clover_app.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.ui.fragment.LockFragment;

public abstract class CSBaseLockActivity extends Activity {
    /**
     * Typed as Fragment, so every method that sets a listener casts it back to LockFragment.
     */
    Fragment mCurrentFragment;
    protected int mMode;
    public static final String ARG_IS_DISABLE = "ARG_IS_DISABLE";
    public final static String ARG_MODE = "Mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_activity_lock);
        if (getIntent() != null) {
            // A missing extra falls back to STATE_CONFIRM (0), so a plain launch asks to confirm
            // the stored pattern.
            mMode = getIntent().getIntExtra(ARG_MODE, LockFragment.STATE_CONFIRM);
        }
        initView();
    }

    private void initView() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // Runs on every onCreate, including recreation, so a fresh fragment of mMode replaces any
        // restored one under the same tag; no back-stack entry is added.
        mCurrentFragment = LockFragment.newInstance(mMode);
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, mCurrentFragment, "lock").commit();
    }

    /**
     * Affects only the current fragment; a fragment created later by setNewLockFragment or
     * setChangeLockFragment starts with no listener, so call this again after such a swap.
     */
    public void setOnSetLockListener(LockFragment.OnSetLockListener onSetLockListener) {
        if (mCurrentFragment != null) {
            ((LockFragment) mCurrentFragment).setOnSetLockListener(onSetLockListener);
        }
    }

    /**
     * The listener finishes with RESULT_OK only on success; a false result leaves the activity
     * open.
     */
    protected void setConfirmFragment() {
        mCurrentFragment = LockFragment.newInstance(LockFragment.STATE_CONFIRM);
        ((LockFragment) mCurrentFragment).setOnSetLockListener(new LockFragment.OnSetLockListener() {
            @Override
            public void onLockSet(boolean succeeded) {
                if (succeeded) {
                    CSBaseLockActivity.this.setResult(RESULT_OK);
                    CSBaseLockActivity.this.finish();
                }
            }
        });

        // addToBackStack lets Back return to the fragment this one replaces.
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, mCurrentFragment, "lock").addToBackStack(null)
                .commit();
    }

    /**
     * Same swap as above, but the caller decides what success does.
     */
    protected void setConfirmFragment(LockFragment.OnSetLockListener listener) {
        mCurrentFragment = LockFragment.newInstance(LockFragment.STATE_CONFIRM);
        ((LockFragment) mCurrentFragment).setOnSetLockListener(listener);

        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, mCurrentFragment, "lock").addToBackStack(null)
                .commit();
    }

    /**
     * No listener is attached, so completion reaches the activity only if setOnSetLockListener is
     * called after this.
     */
    protected void setNewLockFragment() {
        mCurrentFragment = LockFragment.newInstance(LockFragment.STATE_NEW);

        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, mCurrentFragment, "lock").addToBackStack(null)
                .commit();
    }

    /**
     * The fragment first confirms the old pattern, then turns itself into new-pattern mode without
     * another swap.
     */
    protected void setChangeLockFragment() {
        mCurrentFragment = LockFragment.newInstance(LockFragment.STATE_CHANGE);

        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, mCurrentFragment, "lock").addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
