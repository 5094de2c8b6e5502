/*
 * Caches an intro configuration and shows a timed splash overlay built from images stored inside
 * downloaded zip files. saveIntro stores the JSON in shared preferences and asks the listener to
 * download any zip the parsed model lists that is not already in the app's files directory.
 * showIntro later reads that stored JSON and picks the first item whose time window contains the
 * current moment. If that item's zip is present, it overlays the splash, fades in each frame, then
 * fades out and removes the splash after the last frame. Otherwise it falls back to the listener's
 * local intro, and static helpers show a local splash view that fades out after a fixed delay. The
 * listener supplies JSON parsing, downloading, the local intro and click handling, while
 * mLastShowTime throttles repeated shows on the same instance.
 */
package com.calvotro.clover_app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.helpers.SharedPreferencesHelper;
import com.calvotro.clover_app.helpers.ZipHelper;
import com.calvotro.clover_app.models.IntroModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IntroController {
    Context mContext;
    OnIntroListener mOnIntroListener;
    /**
     * Wall-clock time in milliseconds of the last network splash shown; it starts at 0, so the
     * first showIntro call is never throttled.
     */
    long mLastShowTime;

    public IntroController(Context context, OnIntroListener onIntroListener) {
        mContext = context;
        mOnIntroListener = onIntroListener;
    }

    /**
     * The JSON is stored before any parsing, even when it is null, so showIntro always reads the
     * most recently saved configuration.
     */
    public void saveIntro(String json, boolean isWifi) {
        SharedPreferencesHelper.setIntroJson(mContext, json);

        //下载压缩文件
        if (json != null) {
            IntroModel introModel = mOnIntroListener.convertModel(json);
            if (introModel != null && introModel.getFiles() != null) {
                File dirFile = mContext.getFilesDir();
                for (String fileUrl : introModel.getFiles()) {
                    // The local zip name is the URL's last path segment, the same name passed to
                    // the download and later used by showIntro, so existence here means an earlier
                    // download under that name.
                    File fileZip = new File(dirFile + "/" + getFileName(fileUrl));
                    if (!fileZip.exists()) {
                        mOnIntroListener.downloadFileByUrl(fileUrl, dirFile, getFileName(fileUrl));
                    }

                    // The break runs after the first URL whether or not it needed downloading, so
                    // off Wi-Fi only the first listed zip is ever fetched.
                    if (!isWifi) {
                        //2g,3g网络下只下载第一个文件
                        break;
                    }
                }
            }
        }
    }

    public void showIntro(ViewGroup parent, boolean needShowLocal, int bgColor) {
        if (parent != null) {
            final FrameLayout viewSplash = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.cs_view_splash, null);
            viewSplash.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final ImageView imageView = (ImageView) viewSplash.findViewById(R.id.image_splash);
            // A bgColor of 0 leaves the layout's own background in place.
            if (bgColor != 0) {
                viewSplash.setBackgroundColor(bgColor);
            }
            // Stays true unless a network splash actually gets added, in which case the local
            // fallback at the end is skipped.
            boolean notShowNet = true;
            String json = SharedPreferencesHelper.getIntroJson(mContext);
            if (json != null) {
                IntroModel introModel = mOnIntroListener.convertModel(json);
                if (introModel != null && introModel.getItems() != null) {
                    for (final IntroModel.ItemsEntity itemsEntity : introModel.getItems()) {
                        // Start and end dates are treated as seconds and scaled to milliseconds,
                        // for example 1500000000 becomes 1500000000000, to compare with
                        // currentTimeMillis.
                        long startTime = Long.valueOf(itemsEntity.getStart_date()) * 1000;
                        long endTime = Long.valueOf(itemsEntity.getEnd_date()) * 1000;
                        long nowTime = System.currentTimeMillis();
                        if (startTime <= nowTime && endTime >= nowTime) {
                            final String zipFileName = getFileName(itemsEntity.getFile());
                            File fileZip = new File(mContext.getFilesDir() + "/" + zipFileName);
                            // Only the first active item is considered; if its zip is missing, the
                            // local intro is shown and later items are not tried.
                            if (!fileZip.exists()) {
                                //本地图
                                showLocal(needShowLocal);
                                return;
                            }

                            final long currentTime = System.currentTimeMillis();
                            // Throttle: with a delay of 60 and the last show 30 seconds ago, 30000
                            // < 60000, so nothing is shown at all, not even the local intro.
                            if (currentTime - mLastShowTime < itemsEntity.getDelay() * 1000) {
                                return;
                            }
                            mLastShowTime = currentTime;
                            notShowNet = false;
                            parent.addView(viewSplash);

                            // Extra 300 ms added to every frame's start delay.
                            final long FIX_DELAY = 300;
                            int index = 0;
                            String lastImageName = null;
                            ObjectAnimator animator = null;
                            viewSplash.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnIntroListener != null) {
                                        mOnIntroListener.onIntroClick(itemsEntity.getWebsite());
                                    }
                                }
                            });
                            for (IntroModel.ItemsEntity.AnimationEntity animationEntity : itemsEntity.getAnimation()) {
                                final Bitmap bitmap = getIntroImage(zipFileName, animationEntity.getPortrait_2x_568h());
                                if (bitmap != null) {
                                    // The first frame, or a frame repeating the previous image
                                    // name, animates the base imageView; a changed image gets a
                                    // new transparent ImageView stacked on top so it fades in over
                                    // the earlier one.
                                    if (lastImageName != null
                                            && !lastImageName.equals(animationEntity.getPortrait_2x_568h())) {
                                        ImageView imageViewAdd = new ImageView(mContext);
                                        imageViewAdd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        imageViewAdd.setAlpha(0);
                                        viewSplash.addView(imageViewAdd);
                                        animator = ObjectAnimator.ofFloat(imageViewAdd, "alpha", 1);
                                        imageViewAdd.setImageBitmap(bitmap);
                                        animator.setDuration((long) (animationEntity.getDuration() * 1000));
                                        // Delay and duration are seconds; with delay 1.5 and
                                        // duration 0.5 this frame starts fading in at 1800 ms and
                                        // takes 500 ms.
                                        animator.setStartDelay((long) (animationEntity.getDelay() * 1000) + FIX_DELAY);
                                        animator.start();
                                    } else {
                                        animator = ObjectAnimator.ofFloat(imageView, "alpha", 1);
                                        imageView.setImageBitmap(bitmap);
                                        animator.setDuration((long) (animationEntity.getDuration() * 1000));
                                        animator.setStartDelay((long) (animationEntity.getDelay() * 1000) + FIX_DELAY);
                                        animator.start();
                                    }
                                }
                                // Updated even when the bitmap failed to load, so the next frame
                                // compares against this name.
                                lastImageName = animationEntity.getPortrait_2x_568h();
                                // On the last frame the exit is attached to whichever animator was
                                // created most recently, which belongs to an earlier frame if this
                                // frame's bitmap was null.
                                if (index == itemsEntity.getAnimation().size() - 1) {
                                    if (animator != null) {
                                        animator.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                animation.cancel();
                                                // Fades the whole splash to transparent over 300 ms
                                                // and removes it from the parent only once that fade
                                                // ends.
                                                ObjectAnimator animatorOut = ObjectAnimator.ofFloat(viewSplash, "alpha", 0);
                                                animatorOut.setDuration(300);
                                                animatorOut.addListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                        parent.removeView(viewSplash);
                                                    }
                                                });
                                                animatorOut.start();
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                    } else {
                                        // No bitmap loaded for any frame, so the splash is removed
                                        // right away without animation.
                                        parent.removeView(viewSplash);
                                    }
                                }
                                index++;
                            }
                            // Only one active item is ever displayed per call.
                            break;
                        }
                    }
                }
            }
            if (notShowNet) {
                //显示本地启动图
                showLocal(needShowLocal);
            }
        }
    }

    private void showLocal(boolean needShowLocal) {
        if (needShowLocal) {
            if (mOnIntroListener != null) {
                mOnIntroListener.showLocalIntro();
            }
        }
    }

    public static void showLocalIntro(Context context, ViewGroup parent, Drawable imageLogo, Drawable imageBackground, Drawable imageHint, final OnIntroFinishListener listener) {
        // Inflated without a parent, so the layout parameters read below come from the layout's
        // own root children.
        final FrameLayout introView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.cs_view_splash_local, null);
        // Clickable so touches on the splash are consumed rather than reaching views beneath it.
        introView.setClickable(true);
        View content = introView.findViewById(R.id.content);
        ImageView imageViewLogo = (ImageView) introView.findViewById(R.id.image_logo);
        ImageView imageViewHint = (ImageView) introView.findViewById(R.id.image_hint);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageViewLogo.getLayoutParams();
        // Logo top margin is 20% of screen height, for example 1920 px gives 384 px.
        params.topMargin = (int) (DimenHelper.getScreenHeight(context) * 0.2);
        params = (FrameLayout.LayoutParams) imageViewHint.getLayoutParams();
        // Keeps the hint 32 dp above the navigation bar.
        params.bottomMargin = DimenHelper.dp2px(32) + DimenHelper.getNavigationBarHeight(context);
        if (imageBackground != null) {
            content.setBackgroundDrawable(imageBackground);
        }
        imageViewLogo.setImageDrawable(imageLogo);
        imageViewHint.setImageDrawable(imageHint);

        showLocalIntro(parent, introView, listener);
    }

    public static void showLocalIntro(final ViewGroup parent, final View introView, final OnIntroFinishListener listener) {
        // Default hold time of 2000 ms, so with the 300 ms fade the splash lasts about 2300 ms.
        showLocalIntro(parent, introView, 2000, listener);
    }

    /**
     * The view stays fully visible for time milliseconds, then fades out over 300 ms; removal and
     * onIntroFinish happen only after the fade ends, and nothing is added when either view is
     * null.
     */
    public static void showLocalIntro(final ViewGroup parent, final View introView, int time, final OnIntroFinishListener listener) {
        if (parent != null && introView != null) {
            parent.addView(introView);

            ObjectAnimator animatorOut = ObjectAnimator.ofFloat(introView, "alpha", 0);
            animatorOut.setDuration(300);
            animatorOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(introView);
                    if (listener != null) {
                        listener.onIntroFinish();
                    }

                }
            });
            animatorOut.setStartDelay(time);
            animatorOut.start();
        }
    }

    /**
     * Writes data into the app's private files directory under name, replacing any existing file;
     * failures are printed and swallowed, so callers get no signal.
     */
    public static void saveIntroFile(Context context, String name, byte[] data) {
        FileOutputStream fOut = null;
        try {
            fOut = context.openFileOutput(name, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            fOut.write(data);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the zip is absent, which showIntro treats as a frame to skip.
     */
    public Bitmap getIntroImage(String zipFileName, String imageName) {
        File fileZip = new File(mContext.getFilesDir() + "/" + zipFileName);
        if (!fileZip.exists()) {
            return null;
        }
        return ZipHelper.getBitmapFromZip(mContext, zipFileName, imageName);
    }

    /**
     * Reads the named file from the files directory in one read call into a buffer sized from the
     * file length; a missing file prints the error and returns.
     */
    public static void getIntroFile(Context context, String name) {
        File dirFile = context.getFilesDir();

        File file = null;
        FileInputStream fIn = null;
        try {
            file = new File(dirFile, name);
            fIn = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        int size = (int) file.length();
        byte[] buffer = new byte[size];
        try {
            fIn.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the last path segment, so a URL ending in /a/intro.zip?v=2 gives intro.zip; URLs
     * differing only earlier in the path or in the query map to the same local file.
     */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * Notified by showLocalIntro after the local splash has faded and been removed.
     */
    public interface OnIntroFinishListener {
        void onIntroFinish();
    }

    /**
     * Callbacks the controller relies on: convertModel may return null to skip all work, and
     * downloadFileByUrl is expected to save the file under dirFile with the given name so later
     * existence checks find it.
     */
    public interface OnIntroListener {
        IntroModel convertModel(String json);

        void downloadFileByUrl(String url, File dirFile, String fileName);

        void showLocalIntro();

        void onIntroClick(String website);
    }
}
