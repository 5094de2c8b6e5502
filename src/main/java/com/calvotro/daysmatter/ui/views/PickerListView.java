/*
 * Turns a ListView into a vertical picker that snaps to the nearer of its first two visible rows
 * after a lift without a fast fling or when a touch scroll settles, then tells the listener the
 * new position. dispatchTouchEvent feeds a VelocityTracker between down and up to tell flings from
 * slow drags. onScrollStateChanged snaps when a touch scroll goes idle, and onScroll colours the
 * middle visible row red and the rest gray. snapToItem, setPosition and setCurrentPos all write
 * currentPos, and only the first two notify the listener.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;

public class PickerListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * In pixels per second, matching computeCurrentVelocity(1000) below; an up event faster than
     * this in the swipe direction is left to the list's own fling instead of snapping.
     */
    private final float flingVelocityLimit = 2000.0f; // fling speed limits
    private final int initialOffset = 0;
    GestureDetector gestureDetector;
    /**
     * Cleared when a touch scroll starts and set once the scroll goes idle, so the idle after a
     * drag snaps once and the idle after that snap's own smooth scroll does not snap again.
     */
    boolean scrolled;
    OnCurrentPosChangeListener currentPosChangeListener;
    int currentPos;
    /**
     * Y of the down event; the up event uses it both for the swipe direction and to tell whether
     * the finger moved.
     */
    private float touchDownY = 0;
    private boolean singleScroll = true; //true - need single item scroll, else - otherwise.
    private VelocityTracker velocityTracker = null;

    public PickerListView(Context context) {
        super(context);
        initView(context);
    }

    public PickerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PickerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setSingleScroll(boolean aSingleScroll) {
        this.singleScroll = aSingleScroll;
    }

    /**
     * Returns an item position, not a pixel offset.
     */
    public int getVerticalScrollOffset() {
        return getFirstVisiblePosition();
    }

    public OnCurrentPosChangeListener getOnCurrentPosChangeListener() {
        return currentPosChangeListener;
    }


    public PickerListView setOnCurrentPosChangeListener(OnCurrentPosChangeListener onCurrentPosChangeListener) {
        this.currentPosChangeListener = onCurrentPosChangeListener;
        return this;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * set current position without scrolling
     *
     * @param currentPos
     */
    public PickerListView setCurrentPos(int currentPos) {
        // Only stores the value: the listener is not called and nothing scrolls.
        this.currentPos = currentPos;

        return this;
    }

    private void initView(Context context) {
        setOnScrollListener(this);
        setDivider(null);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public boolean dispatchTouchEvent(MotionEvent aMotionEvent) {
        // The down event itself is not added to the tracker; only later events are.
        if (aMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (singleScroll && this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.touchDownY = aMotionEvent.getY();
            return super.dispatchTouchEvent(aMotionEvent);
        }else if (aMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (velocityTracker != null) {
                float fDelta = Math.abs(aMotionEvent.getY()-touchDownY);
                // Math.abs is never negative, so this branch runs on every up event that has a
                // tracker. Example: a downward drag released at 800 px/s snaps, while one released
                // at 2500 px/s is left to fling; an upward swipe is compared against -2000.
                if (fDelta>=0) {
                    // UP event case, snap to an item unless the velocity is high enough for a fling.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVel = velocityTracker.getYVelocity();
                    if (aMotionEvent.getY() > touchDownY) {
                        // swipe down case
                        if (yVel > flingVelocityLimit) {
                            // will be scrolled
                        } else {
                            snapToItem();
                        }
                    } else {
                        // swipe up case
                        if (yVel < -flingVelocityLimit) {
                            // will be scrolled
                        } else {
                            snapToItem();
                        }
                    }
                }
                // recycle velocity tracker
                velocityTracker.recycle();
            }
            // remove velocity tracker on UP event
            velocityTracker = null;
            // if single item scrolling is off - nothing to do here
            if (!singleScroll) {
                return super.dispatchTouchEvent(aMotionEvent);
            } else {
                // A lift with no movement falls through to the code below, which obtains a fresh
                // tracker holding this up event; the next down event then reuses that tracker
                // instead of obtaining another.
                float fDelta = Math.abs(aMotionEvent.getY()-touchDownY);
                // if the finger moved - dispatch event right away
                if (fDelta > 0.0f) {
                    return super.dispatchTouchEvent(aMotionEvent);
                }
            }
        }

        if (singleScroll) { // capture scrolling event velocities for fling detection
            // Obtains a tracker when none exists, for example when singleScroll was turned on
            // after the down event, and restarts touchDownY from this event.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
                this.touchDownY = aMotionEvent.getY();
            }
            velocityTracker.addMovement(aMotionEvent);
        }

        return super.dispatchTouchEvent(aMotionEvent);

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // onTouch scroll
            scrolled = false;
        }
        // The scrolled field starts false, so the first idle ever reported snaps even without a
        // preceding touch scroll.
        if (scrollState == SCROLL_STATE_IDLE) {
            // when stopping scroll, see which item is centred
            if (!scrolled) {
                snapToItem();
            }
            scrolled = true;
        }
    }

    /**
     * snap to visible centre
     */
    private void snapToItem() {
        // Compares how far the first two visible rows sit from the list top. Example: child 0 at
        // y=-40 and child 1 at y=60 picks the first visible row, while child 0 at y=-70 and child
        // 1 at y=30 scrolls toward the last visible row and records first visible + 1. A single
        // child always picks the first.
        if (getChildAt(1) == null || Math.abs(getChildAt(0).getY()) < Math.abs(getChildAt(1).getY())) {
            smoothScrollToPosition(getFirstVisiblePosition());
            currentPos = getFirstVisiblePosition();
        } else {
            smoothScrollToPosition(getLastVisiblePosition());
            currentPos = getFirstVisiblePosition() + 1;
        }

        // The listener is told on every snap, even when the position has not changed.
        if (currentPosChangeListener != null) {
            currentPosChangeListener.onChange(currentPos);
        }
    }

    public void setPosition(int position) {
        final int position0 = position;
        // The scroll is posted so it runs after any pending layout, while currentPos and the
        // listener update at once, before the scroll has happened.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPositionFromTop(position0, 0);
            }
        });

        currentPos = position;
        if (currentPosChangeListener != null) {
            currentPosChangeListener.onChange(position);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Colours rows by child index, not adapter position: with 5 children, index 2 is red, and
        // with 4 children, index 2 is red as well. A row that lacks text_title or text_sub_title
        // is skipped for that view.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) != null) {
                TextView textTitle = ((TextView) getChildAt(i).findViewById(R.id.text_title));
                TextView textSubTitle = ((TextView) getChildAt(i).findViewById(R.id.text_sub_title));
                if (textTitle != null) {
                    if (i == count / 2) {
                        textTitle.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        textTitle.setTextColor(getResources().getColor(R.color.text_gary_dark));
                    }
                }
                if (textSubTitle != null) {
                    if (i == count / 2) {
                        textSubTitle.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        textSubTitle.setTextColor(getResources().getColor(R.color.text_gary));
                    }
                }
            }
        }
    }


    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public interface OnCurrentPosChangeListener {
        public void onChange(int position);
    }
}
