/*
 * Shows a recommendation for another app, built from a BannerAlertEntity, either as a small banner
 * added to the top of a ViewGroup or, for style 2, as a larger card in a centered CSPopupWindow.
 * The static tryToShow uses stored counters, timestamps and dismissed alert ids to decide whether
 * one banner entry is shown on this call, and showSimpleHint reuses the small banner for an
 * arbitrary message. A private constructor runs initView, which inflates the layout and wires the
 * listeners, and then showBigWindow or showSmallWindow puts the view on screen. Confirm actions
 * open the recommended app through AppPackageHelper and record the alert id in SharedPreferences
 * so it is skipped later, while close buttons dismiss without recording.
 */
package com.calvotro.clover_app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_app.helpers.SharedPreferencesHelper;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.HonoredModel.BannerAlertEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.Map;

public class RecommendView extends FrameLayout {

    LayoutInflater mLayoutInflater;
    FrameLayout mContainer;
    TextView mTextTitle;
    TextView mTextSubTitle;
    ImageView mImageIcon;
    Button mButtonConfirm;
    ImageButton mButtonClose;
    Activity mActivity;

    String mUrl;
    String mChannel;
    /**
     * Style 2 selects the large popup card and every other value selects the small top banner;
     * closeView, closeViewNoRecord and both show methods branch on it the same way.
     */
    int mStyle;
    String mCardUrl;
    String mIconUrl;
    String mCardImageUrl;
    String mBundleId;
    String mAlertId;

    View.OnClickListener mOnConfirmClickListener;

    /**
     * Only created for style 2, and it holds this view as its content.
     */
    CSPopupWindow mPopWnd;

    /**
     * Only created for the small style; closing starts it once and then clears the field, so a
     * second close call does nothing for that style.
     */
    ValueAnimator mCloseAnimator;

    public View.OnClickListener getOnConfirmClickListener() {
        return mOnConfirmClickListener;
    }
    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public FrameLayout getContainer() {
        return mContainer;
    }

    public RecommendView setContainer(FrameLayout mContainer) {
        this.mContainer = mContainer;
        return this;
    }
    public Activity getActivity() {
        return mActivity;
    }
    public RecommendView setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * Null when a constructor passes no entity, in which case initView inflates nothing and the
     * view stays empty.
     */
    BannerAlertEntity mBannerAlertEntity;

    private RecommendView(Context activity) {
        this(activity, null, null);
    }
    private RecommendView(Context activity, String channel) {
        this(activity, null, channel);
    }
    private RecommendView(Context activity, BannerAlertEntity bean) {
        this(activity, bean, null);
    }
    /**
     * The context is cast to Activity, so every caller must pass an Activity context;
     * showSimpleHint passes the ViewGroup's context here.
     */
    private RecommendView(Context activity, BannerAlertEntity bean, String channel) {
        super(activity);
        mActivity = (Activity)activity;
        mBannerAlertEntity = bean;
        mChannel = channel;
        initView();
    }

    /**
     * Copies the entity's fields into the fields the click listeners read, inflates one of two
     * layouts by style, binds the texts and starts the image load, then adds the inflated
     * container as this view's only child.
     */
    private void initView() {

        mLayoutInflater = LayoutInflater.from(getContext());

        if (mBannerAlertEntity != null) {

            mStyle = mBannerAlertEntity.getStyle();
            mUrl = mBannerAlertEntity.getUrl();
            mCardUrl = mBannerAlertEntity.getCard_url();
            mIconUrl = mBannerAlertEntity.getIcon_3x();
            mCardImageUrl = mBannerAlertEntity.getCard_pic();
            mBundleId = mBannerAlertEntity.getBundle_id();
            mAlertId = mBannerAlertEntity.getAlert_id();

            if (mStyle == 2) {

                // The big card uses the card title, description, confirm text and card_url, while
                // the small banner uses name, desc, alert_confirm and url.
                mContainer = (FrameLayout)mLayoutInflater.inflate(R.layout.cs_view_recommend_big, null);

                mTextTitle = (TextView)mContainer.findViewById(R.id.text_title);
                mTextSubTitle = (TextView)mContainer.findViewById(R.id.text_sub_title);
                final TextView textConfirm = (TextView)mContainer.findViewById(R.id.text_confirm);
                mButtonClose = (ImageButton)mContainer.findViewById(R.id.button_close);
                mImageIcon = (ImageView)mContainer.findViewById(R.id.image_logo);

                mTextTitle.setText(mBannerAlertEntity.getCard_title());
                mTextSubTitle.setText(mBannerAlertEntity.getCard_desc());
                textConfirm.setText(mBannerAlertEntity.getCard_confirm());

                textConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPackageHelper.getRecommendApp(getContext(), mBundleId, mCardUrl, mChannel);
                        closeView();
                    }
                });
                mButtonClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeViewNoRecord();
                    }
                });

                if (mCardImageUrl != null) {
                    ImageLoader.getInstance().loadImage(mCardImageUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {

                            // Scales the image view's height to keep the bitmap's aspect ratio at
                            // the view's current width: a 400x200 bitmap gives per 0.5, so a 600
                            // px wide view gets height 300.
                            float per = (float) loadedImage.getHeight() / loadedImage.getWidth();

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageIcon.getLayoutParams();
                            params.height = (int) (mImageIcon.getWidth() * per);

                            mImageIcon.setImageBitmap(loadedImage);

                        }
                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                    // Tapping the card picture acts like the confirm text; this listener is only
                    // set when a picture URL exists.
                    mImageIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppPackageHelper.getRecommendApp(getContext(), mBundleId, mCardUrl, mChannel);
                            closeView();
                        }
                    });
                }

                mPopWnd = new CSPopupWindow(mActivity);
                mPopWnd.setContentView(this);
                // The popup spans 85% of the screen width, for example 918 px on a 1080 px wide
                // display, and wraps its content height.
                int width = (int)(getScreenWidth(AppPackageHelper.getActivityByView(this)) * 0.85);
                mPopWnd.setWidth(width);
                mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                // Touches reach the card, but the popup takes no focus and is not dismissed by
                // touches outside it.
                mPopWnd.setTouchable(true);
                mPopWnd.setFocusable(false);
                mPopWnd.setOutsideTouchable(false);

            }
            else {
                mContainer = (FrameLayout) mLayoutInflater.inflate(R.layout.cs_view_recommend, null);

                mTextTitle = (TextView) mContainer.findViewById(R.id.text_title);
                mTextSubTitle = (TextView) mContainer.findViewById(R.id.text_sub_title);
                mButtonConfirm = (Button) mContainer.findViewById(R.id.button_confirm);
                mButtonClose = (ImageButton) mContainer.findViewById(R.id.button_close);
                mImageIcon = (ImageView) mContainer.findViewById(R.id.image_logo);

                mTextTitle.setText(mBannerAlertEntity.getName());
                mTextSubTitle.setText(mBannerAlertEntity.getDesc());
                mButtonConfirm.setText(mBannerAlertEntity.getAlert_confirm());

                if (mIconUrl != null) {

                    ImageLoader.getInstance().loadImage(mIconUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                            mImageIcon.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                }

                //动画效果
                mCloseAnimator = ValueAnimator.ofFloat(0, 1);
                // Over 500 ms the view slides up by its full height, from 0 to -getHeight(), and
                // when the animation ends it removes itself from its parent.
                mCloseAnimator.setDuration(500);
                mCloseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        float value = (float) animation.getAnimatedValue();
                        setTranslationY(-value * getHeight());
                    }
                });
                mCloseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ((ViewGroup) getParent()).removeView(RecommendView.this);
                    }
                });

                //按钮监听
                mButtonConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPackageHelper.getRecommendApp(getContext(), mBundleId, mUrl, mChannel);
                        closeView();
                    }
                });
                // Tapping anywhere on the banner behaves the same as the confirm button, opening
                // the app through mUrl.
                mContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPackageHelper.getRecommendApp(getContext(), mBundleId, mUrl, mChannel);
                        closeView();
                    }
                });
                mButtonClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeViewNoRecord();
                    }
                });
            }
            addView(mContainer);
        }
    }

    /**
     * Dismisses the popup or starts the slide-out animation, then stores the alert id as true in
     * the alert-id preferences; tryToShow treats any stored id as dismissed, so this alert is not
     * chosen again.
     */
    private void closeView() {
        if (mStyle == 2) {
            if (mPopWnd != null) {
                mPopWnd.dismiss();
            }
        }
        else if (mCloseAnimator != null) {
            mCloseAnimator.start();
            mCloseAnimator = null;
        }
        if (mAlertId != null) {
            SharedPreferences sharedPreferencesAlert = SharedPreferencesHelper.getAlertIdPreference(getContext());
            sharedPreferencesAlert.edit().putBoolean(mAlertId, true).apply();
        }
    }
    /**
     * Same closing steps as closeView but stores nothing, so the alert stays eligible for later
     * tryToShow calls.
     */
    private void closeViewNoRecord() {
        if (mStyle == 2) {
            if (mPopWnd != null) {
                mPopWnd.dismiss();
            }
        }
        else if (mCloseAnimator != null) {
            mCloseAnimator.start();
            mCloseAnimator = null;
        }
    }
    /**
     * Posting to v defers showAtLocation to v's message queue, which runs once v is attached,
     * since a PopupWindow needs the anchor's window to show.
     */
    private void showBigWindow(final View v) {
        if (mStyle == 2) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    mPopWnd.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            });
        }
    }
    /**
     * Adds this view to v at full width with wrapped height; the top padding equals the status bar
     * height, read as the top of the visible display frame, with 70 px used when that top is 0 or
     * less, so the banner content sits below the status bar.
     */
    private void showSmallWindow(ViewGroup v) {

        if (mStyle != 2) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            Rect rectangle = new Rect();
            v.getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;

            if (statusBarHeight <= 0) {
                statusBarHeight = 70;
            }

            setPadding(0, statusBarHeight, 0, 0);
            setLayoutParams(params);

            v.addView(this);
        }
    }

    /**
     * Walks the banner alerts in order and shows at most one per call. An entry qualifies when its
     * alert id is not a stored key, its app is not installed, alert_times is positive and divides
     * the stored open count, and enough time has passed since the last shown alert; with
     * alert_times 3, an open count of 6 qualifies and 7 does not. The open count is incremented on
     * every call that passes the null and empty checks, whether or not something was shown.
     */
    public static void tryToShow(Activity activity, HonoredModel honoredModel, ViewGroup v, String channel) {
        //这里确定banner的显示
        if (v != null) {
            if (honoredModel != null && honoredModel.getBanner_alert() != null && honoredModel.getBanner_alert().size() > 0 && honoredModel.getBanner_alert().get(0) != null) {

                SharedPreferences sharedPreferencesAlert = SharedPreferencesHelper.getAlertIdPreference(v.getContext());
                Map<String, ?> infoMap = sharedPreferencesAlert.getAll();

                int openTime = SharedPreferencesHelper.getOpenTime(v.getContext());

                for (BannerAlertEntity entity : honoredModel.getBanner_alert()) {

                    boolean hasDenied = false;
                    // Only the key's presence counts here, not its stored boolean value.
                    for (String id : infoMap.keySet()) {
                        if (id != null && id.equals(entity.getAlert_id())) {
                            hasDenied = true;
                            break;
                        }
                    }
                    if (!hasDenied) {

                        int showFrequency = entity.getAlert_times();
                        boolean isInstalled = AppPackageHelper.isAppInstalled(v.getContext(), entity.getBundle_id());

                        if (!isInstalled && showFrequency > 0 && (openTime % showFrequency == 0)) {

                            long lastShowTime = SharedPreferencesHelper.getLastAlertTime(v.getContext());
                            long nowShowTime = Calendar.getInstance().getTimeInMillis();
                            // alert_delay is in seconds; a delay of 1 second or less, including 0
                            // and negatives, becomes a 60-second minimum, while a delay of 30
                            // needs 30000 ms since the last alert.
                            long showTimeSpan = entity.getAlert_delay() * 1000L;
                            if (showTimeSpan <= 1000) {
                                showTimeSpan = 60000;
                            }

                            if (nowShowTime - lastShowTime >= showTimeSpan) {

                                // The timestamp and open count are saved before returning, so the
                                // next call measures its delay from this alert.
                                SharedPreferencesHelper.setLastAlertTime(v.getContext(), nowShowTime);
                                RecommendView view = new RecommendView(activity, entity, channel);

                                if (entity.getStyle() == 2) {
                                    view.showBigWindow(v);
                                }
                                else {
                                    view.showSmallWindow(v);
                                }

                                SharedPreferencesHelper.setOpenTime(v.getContext(), openTime + 1);
                                return;

                            }
                        }
                    }
                }
                // Near the int limit the count restarts, so the stored value becomes 2 instead of
                // overflowing.
                if (openTime >= (Integer.MAX_VALUE - 100)) {
                    openTime = 1;
                }
                SharedPreferencesHelper.setOpenTime(v.getContext(), openTime + 1);
            }
        }

    }

    /**
     * Shows a plain message in the small banner layout: a style-1 entity carries only the texts
     * and icon, and since it has no alert id, closing records nothing. A null confirmText hides
     * the confirm button, showClose false hides the close button, and a positive autoClose in
     * milliseconds closes the banner after that delay.
     */
    public static void showSimpleHint(Activity activity, ViewGroup v, String title, String subTitle, String confirmText, String iconUrl, boolean showClose, long autoClose) {

        final BannerAlertEntity bean = new BannerAlertEntity();
        bean.setName(title);
        bean.setDesc(subTitle);
        bean.setStyle(1);
        bean.setIcon_3x(iconUrl);
        final RecommendView view = new RecommendView(v.getContext(), bean, null);

        final ViewGroup content = view.getContainer();
        if (content != null) {
            TextView btnConfirm = (TextView)content.findViewById(R.id.button_confirm);
            ImageButton btnClose = (ImageButton)content.findViewById(R.id.button_close);
            if (btnConfirm != null) {
                if (confirmText != null) {
                    btnConfirm.setText(confirmText);
                }
                else {
                    btnConfirm.setVisibility(View.GONE);
                }
            }
            if (btnClose != null) {
                if (!showClose) btnClose.setVisibility(View.GONE);
            }
        }

        if (autoClose > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.closeViewNoRecord();
                    }
                }
            }, autoClose);
        }

        view.showSmallWindow(v);
    }

    /**
     * Reads the full display width in pixels from the activity's default display.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
