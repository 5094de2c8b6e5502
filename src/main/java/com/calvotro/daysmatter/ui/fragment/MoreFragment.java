/*
 * Builds the "more" page from a cached root view with share, settings and feedback buttons, plus
 * two views added to mWrapper in code: an HonoredView filled from EventBus messages and a
 * ShareLockView whose share button drives an unlock. The unlock spans lifecycle callbacks. A share
 * click sets shareClicked and onPause stamps the time. Then onStop, or an onResume more than
 * unlockDelayMillis later, writes the PreferenceShared flag through markShared. onResume then
 * refreshes the lock view and clears the click. Registering with EventBus in onCreate pairs with
 * unregistering in onDestroy.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.clover_app.HonoredView;
import com.calvotro.clover_app.UnLockCheckController;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.EventBusMessageHonored;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.views.ShareLockView;
import com.calvotro.daysmatter.utils.AnalyticsHelper;
import com.calvotro.daysmatter.utils.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreFragment extends BaseFragment {
    @InjectView(R.id.warpper)
    LinearLayout mWrapper;
    @InjectView(R.id.button_setting)
    TextView mButtonSetting;
    @InjectView(R.id.button_feedback)
    TextView mButtonFeedback;
    @InjectView(R.id.button_share)
    TextView mButtonShare;

    /**
     * Time in milliseconds of the pause that followed a share click; 0 means no pending timing.
     */
    long shareClickTime;
    /**
     * 8000 ms; a return must come strictly later than this after the pause to count as a share.
     */
    private static long unlockDelayMillis = 8 * 1000;

    /**
     * Set by ShareLockView's share callback and cleared at the end of every onResume.
     */
    private boolean shareClicked = false;
    /**
     * Kept across view recreation, so injection and setupViews run only once.
     */
    View rootView;
    HonoredView honoredView;
    ShareLockView shareLockView;
    boolean firstVisibleHint = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates, injects the fields and builds the extra views. Later calls
        // reuse the same tree and detach it from its old parent first, because a view that still
        // has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more, container, false);
            ButterKnife.inject(this, rootView);
            setupViews(LayoutInflater.from(getActivity()));
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstVisibleHint) {
            if (rootView != null) {

            }
            firstVisibleHint = false;
        }
    }

    private void setupViews(LayoutInflater inflater) {
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareApp(MoreFragment.this.getActivity());

            }
        });
        mButtonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity(), SettingActivity.PAGE_SETTING);
                AnalyticsHelper.sendEvent(getClass().getName(), "Sections", "ClickButton", "Setting");
            }
        });
        mButtonFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getContext(), DatePresenter.getFeedBackUrl(getContext()));
                AnalyticsHelper.sendEvent(getClass().getName(), "Sections", "ClickButton", "Feedback");
            }
        });

        // Both extra views are created here in code, so this must run only once per rootView or
        // they would be added twice.
        honoredView = new HonoredView(getActivity());
        honoredView.setImageLoader(ImageLoader.getInstance());
        honoredView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mWrapper.addView(honoredView);

        shareLockView = new ShareLockView(getActivity());
        shareLockView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        shareLockView.setOnShareClickListener(new ShareLockView.OnShareClicked() {
            @Override
            public void onShareClicked() {
                shareClicked = true;
            }
        });
        // Index 0 puts the lock view ahead of every existing child of mWrapper, including
        // honoredView.
        mWrapper.addView(shareLockView, 0);
        DatePresenter.requestHonoredInfos(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a pause at 1000 ms and a resume at 10000 ms give 9000 > 8000, so the share is
        // marked. A resume at 5000 gives 4000, so nothing is marked and shareClickTime stays set.
        if (shareClicked && 0 != shareClickTime) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if ((currentTime - shareClickTime) > unlockDelayMillis) {
                markShared();
                shareClickTime = 0;
            }
        }
        if (shareLockView != null) {
            shareLockView.refreshState();
        }
        // Checked after markShared may have run, so a share that just unlocked shows the success
        // hint in the same resume.
        if (shareClicked && PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("PreferenceShared", false)) {
            UnLockCheckController.showSuccessHint(getActivity());
        }
        // Clearing here means each share click is judged only by the first pause and resume after
        // it.
        shareClicked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses that follow a share click are timed.
        if (shareClicked) {
            shareClickTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reaching onStop with the click still pending means the page was fully hidden before any
        // resume, so it unlocks at once without the time check. Zeroing the time keeps the next
        // onResume from marking it again.
        if (shareClicked) {
            shareClickTime = 0;
            markShared();
        }
    }

    private void markShared() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PreferenceShared", true);
        // apply writes to disk in the background but updates the in-memory preferences first, so
        // refreshState and the check in onResume already see true.
        editor.apply();
        shareLockView.refreshState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (honoredView != null) {
            honoredView.clear();
            honoredView.releaseImage();
        }
        if (shareLockView != null) {
            shareLockView.clearAnim();
            // Nulled so that the null check in onResume skips the view afterwards.
            shareLockView = null;
        }
    }

    /**
     * With no thread mode set, the handler runs on the posting thread, so view changes are posted
     * to honoredView. A null model or null grid list releases the image instead of showing data.
     */
    @Subscribe
    public void onEventMainThread(final EventBusMessageHonored message) {
        if (message.getHonoredModel() == null || message.getHonoredModel().getGrids() == null) {
            if (honoredView != null) {
                honoredView.releaseImage();
            }
        } else {
            if (honoredView != null) {
                honoredView.post(new Runnable() {
                    @Override
                    public void run() {
                        honoredView.setVisibility(View.VISIBLE);
                        honoredView.setData(message.getHonoredModel());
                    }
                });
            }
        }
    }
}
