/*
 * Touches pick grid points in the order they are reached. onDraw joins the picked points and,
 * while a finger is down, draws a trailing line to it. A lift reports the joined indices to the
 * listener as a string. markError turns the drawn pattern red, and clearPassword wipes it either
 * at once or after a delay. The grid exists only after the first size change, so drawing and
 * touches do nothing before then. The saved pattern lives in private shared preferences, apart
 * from what is drawn.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvotro.clover_app.lockUtils.CSLockPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock view. The grid fills the centred square of the view; the pattern is the
 * indices (0-8, row by row) of the points drawn over, and is stored by resetPassWord().
 */
public class CSLocusPassWordView extends View {
    private static final String PREFERENCE_NAME = "CSLocusPassWordView";
    private static final String KEY_PASSWORD = "password";
    /**
     * Default delay in milliseconds before clearPassword wipes the drawn pattern.
     */
    private static final long CLEAR_TIME = 800;

    /**
     * Rebuilt on each size change. Entry 0 stays null until the first one, and onDraw and
     * onTouchEvent test for that.
     */
    private CSLockPoint[] mPoints = new CSLockPoint[9];
    /**
     * The points picked in the current gesture, in touch order. Each one also sits in mPoints with
     * a state other than normal.
     */
    private List<CSLockPoint> sPoints = new ArrayList<CSLockPoint>();
    private float mRadius;
    private float moveX;
    private float moveY;
    private boolean isTouching;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCompleteListener mCompleteListener;

    /**
     * Posted by clearPassword and removed on each new touch, so a pending clear cannot wipe a
     * fresh pattern.
     */
    private Runnable mClearTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public CSLocusPassWordView(Context context) {
        super(context);
    }

    public CSLocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSLocusPassWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 600x900 view gives a side of 600, a left of 0, a top of 150 and a radius
        // of 50. Point 4 sits at (300, 450), because each coordinate is 1, 3 or 5 sixths of the
        // side.
        float side = Math.min(w, h);
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        mRadius = side / 12;
        for (int i = 0; i < 9; i++) {
            CSLockPoint point = new CSLockPoint(left + side * (i % 3 * 2 + 1) / 6, top + side * (i / 3 * 2 + 1) / 6);
            point.index = i;
            mPoints[i] = point;
        }
        // The old picks refer to the replaced point objects, so they are dropped.
        sPoints.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPoints[0] == null) {
            return;
        }
        // The first pick's state stands for all of them, because markError changes every pick at
        // once.
        boolean error = sPoints.size() > 0 && sPoints.get(0).state == CSLockPoint.STATE_CHECK_ERROR;
        mPaint.setStrokeWidth(mRadius / 5);
        mPaint.setColor(error ? Color.RED : Color.rgb(0x3F, 0x51, 0xB5));
        for (int i = 1; i < sPoints.size(); i++) {
            canvas.drawLine(sPoints.get(i - 1).x, sPoints.get(i - 1).y, sPoints.get(i).x, sPoints.get(i).y, mPaint);
        }
        if (isTouching && sPoints.size() > 0) {
            CSLockPoint last = sPoints.get(sPoints.size() - 1);
            canvas.drawLine(last.x, last.y, moveX, moveY, mPaint);
        }
        // Every point gets a ring. Picked points also get a filled dot a third of the radius wide,
        // red after markError.
        for (CSLockPoint p : mPoints) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mRadius / 10);
            mPaint.setColor(p.state == CSLockPoint.STATE_CHECK_ERROR ? Color.RED
                    : p.state == CSLockPoint.STATE_CHECK ? Color.rgb(0x3F, 0x51, 0xB5) : Color.GRAY);
            canvas.drawCircle(p.x, p.y, mRadius, mPaint);
            if (p.state != CSLockPoint.STATE_NORMAL) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, mRadius / 3, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPoints[0] == null) {
            return false;
        }
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture cancels any pending delayed clear and wipes the previous pattern
                // before its first point is tested.
                removeCallbacks(mClearTask);
                reset();
                isTouching = true;
                checkPoint(moveX, moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                checkPoint(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Only a real lift with at least one pick and a set listener reports; a cancel
                // only ends the trailing line. For example, top-left, centre, bottom-right gives
                // "048".
                if (sPoints.size() > 0 && mCompleteListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    StringBuilder password = new StringBuilder();
                    for (CSLockPoint p : sPoints) {
                        password.append(p.index);
                    }
                    mCompleteListener.onComplete(password.toString());
                }
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void checkPoint(float x, float y) {
        for (CSLockPoint p : mPoints) {
            if (p.state == CSLockPoint.STATE_NORMAL
                    && (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y) <= mRadius * mRadius * 2) {
                p.state = CSLockPoint.STATE_CHECK;
                sPoints.add(p);
            }
        }
    }

    /**
     * Only picked points can leave the normal state, so resetting them restores the whole grid.
     */
    private void reset() {
        for (CSLockPoint p : sPoints) {
            p.state = CSLockPoint.STATE_NORMAL;
        }
        sPoints.clear();
        invalidate();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored pattern, "" when none is set
     */
    public String getPassword() {
        return getPreferences().getString(KEY_PASSWORD, "");
    }

    public void resetPassWord(String password) {
        // Replaces any earlier pattern with the string as given. apply writes in the background,
        // but getPassword sees the new value at once.
        getPreferences().edit().putString(KEY_PASSWORD, password).apply();
    }

    public void clearPassword() {
        clearPassword(CLEAR_TIME);
    }

    public void clearPassword(long time) {
        // Any earlier pending clear is dropped first, so only the latest delay counts. Zero or a
        // negative time clears at once.
        removeCallbacks(mClearTask);
        if (time > 0) {
            postDelayed(mClearTask, time);
        } else {
            reset();
        }
    }

    public void markError() {
        // Marks only the picked points. The lines turn red because onDraw reads the first pick.
        for (CSLockPoint p : sPoints) {
            p.state = CSLockPoint.STATE_CHECK_ERROR;
        }
        invalidate();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    public interface OnCompleteListener {
        void onComplete(String password);
    }
}
