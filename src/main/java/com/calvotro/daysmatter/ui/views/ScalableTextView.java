/*
 * Shrinks a TextView's font so its current text fits inside the view. fitText starts at the
 * largest allowed pixel size and steps down 1 px at a time. It first shrinks until the measured
 * text width fits inside the horizontal padding. It then shrinks until the font's line height fits
 * inside the vertical padding, never going below the minimum. A private copy of the view's Paint
 * is used for the trial measurements, so the real size only changes through setTextSize. The fit
 * is redone when the width changes and whenever the text changes.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ScalableTextView extends TextView {

    private Paint paint;
    /**
     * Lower and upper bounds of the fit, in pixels; fitText never tries a size outside them.
     */
    private float minTextSize;
    private float maxTextSize;

    public ScalableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScalableTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.set(getPaint());
        paint.setColor(Color.RED);
        // The inflated or default size becomes the upper bound, but anything under 11 px is
        // replaced by 20 px; the lower bound starts at 5 px.
        maxTextSize = super.getTextSize();
        if (maxTextSize < 11) {
            maxTextSize = 20;
        }
        minTextSize = 5;

    }

    /**
     * Resize the text size with specified width and height
     */
    private void fitText(String text, int textWidth, int textHeight) {
        // Example: max 40 px and a view 300 px wide with 10 px padding on each side gives 280 px;
        // if the text measures 300 px at 40 px, the loop tries 39, 38 and so on until it measures
        // at most 280 or reaches the minimum.
        float trySize = maxTextSize;
        if (textWidth > 0) {
            // Temp text left and right horizontal padding to avoid too full.
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            paint.setTextSize(trySize);
            while (trySize > minTextSize && paint.measureText(text) > availableWidth) {
                trySize--;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                paint.setTextSize(trySize);
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
        if (textHeight > 0) {
            int availableHeight = textHeight - getPaddingTop() - getPaddingBottom();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The height pass continues from the size the width pass chose and compares the
            // ceiling of descent minus ascent, one line's height, with the padded height.
            while (trySize > minTextSize && Math.ceil(fontMetrics.descent - fontMetrics.ascent) > availableHeight) {
                trySize--;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                paint.setTextSize(trySize);
                fontMetrics = paint.getFontMetrics();
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Height-only changes do not trigger a refit.
        if (w != oldw) {
            fitText(super.getText().toString(), w, h);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Before the first measure pass the measured sizes are 0, so fitText skips both passes.
        fitText(text.toString(), this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }
}
