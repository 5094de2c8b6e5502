/*
 * A Universal Image Loader displayer that shows a loaded bitmap with rounded corners and fades the
 * view in. display first hands the bitmap to the ImageAware, then starts the alpha animation for
 * network, disc-cache and memory-cache loads, then replaces the image with a RoundedDrawable. That
 * drawable scales the bitmap into its bounds through a BitmapShader matrix and paints only a
 * rounded rectangle.
 */
package com.calvotro.daysmatter.ui.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundedFadeInBitmapDisplayer implements BitmapDisplayer {

    private final int durationMillis;

    /**
     * The only constructor sets all three to true, so every load from these three sources
     * animates.
     */
    private final boolean animateFromNetwork;
    private final boolean animateFromDiscCache;
    private final boolean animateFromMemoryCache;

    protected final int cornerRadius;
    protected final int margin;

    /**
     * @param cornerRadiusPixels - 弧度的大小
     * @param durationMillis     - 动画时间
     */
    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = true;
        this.animateFromDiscCache = true;
        this.animateFromMemoryCache = true;

        this.cornerRadius = cornerRadiusPixels;
        // In this displayer the margin is 0, so the whole bitmap maps onto the whole drawable.
        this.margin = 0;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);

        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (animateFromDiscCache && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemoryCache && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            animate(imageAware.getWrappedView(), durationMillis);
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    /**
     * Alpha runs from 0 to 1 over durationMillis and decelerates; a null view, which
     * getWrappedView can return, is skipped.
     */
    public static void animate(View imageView, int durationMillis) {
        if (imageView != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            imageView.startAnimation(fadeImage);
        }
    }

    public static class RoundedDrawable extends Drawable {

        protected final float cornerRadius;
        protected final int margin;

        protected final RectF bitmapRect;
        protected final RectF drawRect = new RectF();

        protected final BitmapShader shader;
        protected final Paint paint;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;

            // CLAMP repeats the edge pixels wherever the mapped bitmap falls short of the
            // rectangle being drawn.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin,
                    bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Only the width and height of the bounds are used, so drawRect starts at the canvas
            // origin plus the margin. The FILL mapping stretches each axis separately: a 200x100
            // bitmap in 100x100 bounds is scaled by 0.5 horizontally and by 1 vertically.
            drawRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // drawRect stays empty until bounds are set, so nothing is drawn before then.
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the rounded rectangle are left unpainted.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
