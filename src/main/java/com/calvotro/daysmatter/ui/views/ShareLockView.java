/*
 * Shows a share prompt that stays until a stored boolean preference says the app has been shared.
 * On construction it reads that flag and, if it is set, hides itself. Otherwise it inflates the
 * prompt's stub, loads its background images from assets, and starts a rotating light and three
 * pulsing stars. Its button opens the app share flow and then notifies an optional listener. The
 * host calls refreshState to pick up a newly saved flag, pauseAnim and resetAnim to stop and
 * restart the animations, and clearAnim to detach the content and release the image bitmaps.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.utils.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareLockView extends LinearLayout {

    private ImageView lightView;
    private ImageView backgroundView;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private OnShareClicked shareListener;

    ScaleAnimation star1Animation;
    ScaleAnimation star2Animation;
    ScaleAnimation star3Animation;
    RotateAnimation lightAnimation;

    /**
     * Flag read from the "PreferenceShared" default preference; only while it was false at init
     * are the animation and image fields set.
     */
    Boolean shared;
    View contentView;

    public ShareLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShareLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareLockView(Context context) {
        super(context);
        init();
    }

    private void init() {
        shared = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("PreferenceShared", false);
        // Inflated with no parent and then added as the only child, so each init call replaces
        // whatever the view held before.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.preference_button_text, null);
        // When shared, the stub is left uninflated and no animation is created, so the animation
        // and image fields stay null.
        if (shared) {
            setVisibility(View.GONE);
        } else {
            setUnSharedView(contentView);
        }
        removeAllViews();
        addView(contentView);

    }

    private void setUnSharedView(View mainView) {
        ViewStub stub = (ViewStub) mainView.findViewById(R.id.viewstub_before);
        View view = stub.inflate();
        Button button = (Button) view.findViewById(R.id.button_text_preference_widget);
        lightView = (ImageView) view.findViewById(R.id.background_light);
        backgroundView = (ImageView) view.findViewById(R.id.background);
        star1View = (ImageView) view.findViewById(R.id.star1);
        star2View = (ImageView) view.findViewById(R.id.star2);
        star3View = (ImageView) view.findViewById(R.id.star3);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("assets://bg_share_lock.png", backgroundView);
        imageLoader.displayImage("assets://bg_light_share_lock.png", lightView);

        // Turns the light a full circle around its own center every 10 seconds at constant speed,
        // forever.
        lightAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lightAnimation.setDuration(10000);
        lightAnimation.setRepeatCount(Animation.INFINITE);
        lightAnimation.setInterpolator(new LinearInterpolator());
        lightView.setAnimation(lightAnimation);
        lightAnimation.start();

        // Each star grows from 10% to its peak size around its center and shrinks back, repeating;
        // the 200 and 300 ms offsets and the third star's 800 ms duration keep the three out of
        // step.
        star1Animation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        star1Animation.setDuration(600);
        star1Animation.setRepeatCount(Animation.INFINITE);
        star1Animation.setRepeatMode(Animation.REVERSE);
        star1Animation.setInterpolator(new AccelerateInterpolator());
        star1View.setAnimation(star1Animation);
        star1Animation.start();

        star2Animation = new ScaleAnimation(0.1f, 0.8f, 0.1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        star2Animation.setDuration(600);
        star2Animation.setStartOffset(200);
        star2Animation.setRepeatCount(Animation.INFINITE);
        star2Animation.setRepeatMode(Animation.REVERSE);
        star2Animation.setInterpolator(new AccelerateInterpolator());
        star2View.setAnimation(star2Animation);
        star2Animation.start();

        star3Animation = new ScaleAnimation(0.1f, 0.9f, 0.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        star3Animation.setDuration(800);
        star3Animation.setStartOffset(300);
        star3Animation.setRepeatCount(Animation.INFINITE);
        star3Animation.setRepeatMode(Animation.REVERSE);
        star3Animation.setInterpolator(new AccelerateInterpolator());
        star3View.setAnimation(star3Animation);
        star3Animation.start();

        // The shared flag is not changed here, so the prompt stays until refreshState finds the
        // preference set.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareApp(getContext());
                if (shareListener != null) {
                    shareListener.onShareClicked();
                }
            }
        });


    }

    public void refreshState() {
        // Only a change from false to true is acted on; once shared, later calls do nothing.
        if (!shared) {
            boolean isShared = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("PreferenceShared", false);
            if (isShared) {
                // init rereads the now-true flag, hides the view and re-adds fresh content without
                // inflating the prompt.
                init();
                shared = true;
            }
        }

    }

    public void pauseAnim() {
        // Nothing needs stopping when shared, since the animations were never built.
        if (!shared) {
            if (star1Animation != null)
                star1Animation.cancel();
            if (star2Animation != null)
                star2Animation.cancel();
            if (star3Animation != null)
                star3Animation.cancel();
            if (lightAnimation != null)
                lightAnimation.cancel();
        }

    }

    public void resetAnim() {
        if (!shared) {
            if (star1Animation != null) {
                // reset rewinds each animation to its start, including its start offset, before
                // start plays it again.
                star1Animation.reset();
                star1Animation.start();
            }

            if (star2Animation != null) {
                star2Animation.reset();
                star2Animation.start();
            }

            if (star3Animation != null) {
                star3Animation.reset();
                star3Animation.start();
            }

            if (lightAnimation != null) {
                lightAnimation.reset();
                lightAnimation.start();
            }
        }
    }

    public void clearAnim() {
        // Unlike pauseAnim, this runs whatever the shared flag is and also detaches the content.
        removeAllViews();
        if (star1Animation != null)
            star1Animation.cancel();
        if (star2Animation != null)
            star2Animation.cancel();
        if (star3Animation != null)
            star3Animation.cancel();
        if (lightAnimation != null)
            lightAnimation.cancel();
        if (backgroundView != null) {
            // Clearing the bitmaps and dropping the view references lets the loaded asset images
            // be freed.
            backgroundView.setImageBitmap(null);
            backgroundView = null;
        }
        if (lightView != null) {
            lightView.setImageBitmap(null);
            lightView = null;
        }

    }

    public void setOnShareClickListener(OnShareClicked shareClickListener) {
        shareListener = shareClickListener;
    }

    /**
     * Callback fired after the share button has started the share flow.
     */
    public interface OnShareClicked {
        void onShareClicked();
    }
}
