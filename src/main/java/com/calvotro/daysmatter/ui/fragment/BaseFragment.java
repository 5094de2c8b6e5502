/*
 * Base for the app's fragments: a no-op back-press hook and access to the host as BaseActivity.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.support.v4.app.Fragment;

import com.calvotro.daysmatter.ui.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {
  public void onBackPressed() {
  }

  public BaseActivity getBaseActivity() {
    return (BaseActivity) getActivity();
  }
}
