/*
 * Wraps the custom pull-to-refresh layout so that, once horizontal-move blocking is on, the
 * direction of each gesture is worked out from its first moves and only a gesture judged vertical
 * reaches the pull-to-refresh handling in super.dispatchTouchEvent. disableWhenHorizontalMove must
 * first be called with true, because it both turns on that branch and loads the touch slop the
 * direction test needs. The direction fields are reset on each down, up and cancel event.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Custom PtrClassicFrameLayout
 *
 */
public class MPtrClassicFrameLayout extends PtrCustomFrameLayout {

    public MPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Coordinates of the down event; each move is measured from here, not from the previous move.
     */
    private float startY;
    private float startX;
    /* 表示当前是否可以拦截触摸事件 */
    private boolean isIntercepting;
    /* 表示已经确定手势方向 */
    private boolean isDirectionDecided;
    /* getScaledPagingTouchSlop是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。 */
    private int touchSlop;
    /* 禁用水平移动时下拉刷新功能 */
    private boolean disableWhenHorizontal;

    /**
     * 设置是否禁用水平移动时下拉刷新功能
     *
     * @param disable
     */
    @Override
    public void disableWhenHorizontalMove(boolean disable) {
        super.disableWhenHorizontalMove(disable);
        this.disableWhenHorizontal = disable;
        if (this.disableWhenHorizontal) {
            // The slop is loaded only when enabling, and dispatchTouchEvent reads it only while
            // the flag is true, so it is set by the time it is used.
            final ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
            this.touchSlop = viewConfig.getScaledPagingTouchSlop();
        }
    }


    /**
     * 重写事件分发
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableWhenHorizontal) { // 如果禁用了，按照自定义逻辑拦截
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: // 按下，初始化
                    this.startY = ev.getY();
                    this.startX = ev.getX();
                    this.isIntercepting = false;
                    this.isDirectionDecided = false;
                    break;
                case MotionEvent.ACTION_MOVE: // 移动
                    if (!isDirectionDecided) { // 方向尚未确定
                        // Until a direction is fixed, every move goes through
                        // dispatchTouchEventSupper rather than the pull-to-refresh path. Example
                        // with a slop of 16: from (0,0), a move to (30,10) is horizontal and stays
                        // decided for the rest of the gesture, a move to (5,20) is vertical and
                        // hands later events to super, and a move to (10,12) decides nothing.
                        this.isIntercepting = true;
                        final float endY = ev.getY();
                        final float endX = ev.getX();
                        final float distanceX = Math.abs(endX - startX);
                        final float distanceY = Math.abs(endY - startY);
                        if (distanceX != distanceY) { // 距离相等时无法判断方向，跳过
                            // 计算方向
                            if (distanceX > touchSlop && distanceX > distanceY) { // 水平移动
                                this.isIntercepting = true;
                                this.isDirectionDecided = true;
                            } else if (distanceY > touchSlop) { // 垂直方向移动
                                this.isIntercepting = false;
                                this.isDirectionDecided = true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:// 抬起
                case MotionEvent.ACTION_CANCEL:// 取消
                    this.isIntercepting = false;
                    this.isDirectionDecided = false;
                    break;
                default:
                    break;
            }
            // Down events and moves after a vertical decision take the pull-to-refresh path; the
            // other events bypass it.
            return this.isIntercepting ? dispatchTouchEventSupper(ev) : super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
