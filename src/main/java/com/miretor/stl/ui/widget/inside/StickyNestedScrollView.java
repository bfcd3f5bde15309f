/*
 * Keeps a header pinned: the outer view scrolls only until a chosen head view reaches the top, and
 * after that vertical scrolling goes to an InsideScrollable inner view sized to fill the rest.
 * onLayout finds the head by the id given to setFixedHeadViewId, finds the inner view and records
 * the head's top; onScrollChanged records the outer offset. onInterceptTouchEvent and
 * onNestedPreScroll compare those two values, with the inner offset, to decide whether the outer
 * or inner view takes each vertical move, while clearly horizontal drags are left to the children.
 */
package com.miretor.stl.ui.widget.inside;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;

/**
 *                  |-  Fixed Head
 * NestedScrollView |-
 *                  |-  Sticky content
 */

public class StickyNestedScrollView extends NestedScrollView {
    /**
     * Found in onLayout; it stays null until a layout runs with a valid fixedHeadViewId.
     */
    private View fixedHeadView;
    /**
     * 内部可滚动View,
     */
    private View insideView;
    /**
     * 记录的吸顶View的ID
     */
    private int fixedHeadViewId = -1;
    /**
     * 当前吸顶布局的top位置
     */
    private int fixedHeadTop = 0;
    /**
     * 当前滚动的高度
     */
    private int currentScrollY;
    private NestedScrollingParentHelper nestedHelper;
    /**
     * Replaced in initHelpers by the system's scaled touch slop.
     */
    private int touchSlop = 10;
    /**
     * 校准方向变量
     * true:校准方向
     * false: 不校准。一般在ACTION_DOWN手势开始时置位成true，校准成功后置位成false
     */
    private boolean directionPending = true;
    /**
     * 控制竖直方向的拦截事件与透传事件的开关，在ScrollView可滚动的情况下。 true为拦截， false为透传给内部View
     */
    private boolean verticalIntercept = true;
    /**
     * 点击事件标记
     */
    private boolean clickFlag = false;
    /**
     * touch down时横向坐标，用于与后续move坐标对比，从而判断是否为横向滑动
     */
    private float downX = -1;
    /**
     * touch down时纵向坐标
     */
    private float downY = -1;
    private TouchDispatchListener touchDispatchListener;

    public StickyNestedScrollView(@NonNull Context context) {
        super(context);
        initHelpers();
    }

    public StickyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHelpers();
    }

    private void initHelpers() {
        nestedHelper = new NestedScrollingParentHelper(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * 设置吸顶View
     * @param viewId 吸顶View的ID
     */
    public void setFixedHeadViewId(int viewId) {
        // Only read in onLayout while insideView is still unset, so a change after the inner view
        // has been found has no effect.
        fixedHeadViewId = viewId;
    }

    public void setOnTouchDispatchListener(TouchDispatchListener listener) {
        touchDispatchListener = listener;
    }

    /**
     * 获取内部View的滚动高度
     * @return 内部View的滚动高度，没有内部View时返回0
     */
    public int getInsiderScrollY() {
        // The cast holds because findInsideView returns only InsideScrollable children.
        return insideView == null ? 0 : ((InsideScrollable) insideView).getInsideScrollY();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The lookup runs on each layout until the inner view is found, then never again.
        if (insideView == null) {
            if (fixedHeadViewId != -1) {
                fixedHeadView = findViewById(fixedHeadViewId);
            }

            if (fixedHeadView == null) {
                // With no head, fixedHeadTop stays 0, so onInterceptTouchEvent never intercepts.
                return;
            }

            insideView = findInsideView();
            if (insideView == null) {
                throw new RuntimeException("找不到实现IInsideScrollView接口的View");
            }

            int fixHeadHeight;
            if (fixedHeadView.getHeight() > 0) {
                fixHeadHeight = fixedHeadView.getHeight();
            } else {
                // fixedHeadView还未布局时高度为0，通过measure强制获取高度
                fixedHeadView.measure(0, 0);
                fixHeadHeight = fixedHeadView.getMeasuredHeight();
            }

            // 首次设置InsideView的高度为控件自身-吸顶高度
            insideView.getLayoutParams().height = getHeight() - fixHeadHeight;
        }

        if (fixedHeadView != null) {
            // 记录吸顶布局的Top位置
            fixedHeadTop = fixedHeadView.getTop();
        }
    }

    /**
     * 获取ScrollView包裹的实现IInsideScrollView接口的View
     * 这里简单的实现为NestedScrollView下的第一个ViewGroup中检索实现IInsideScrollView接口的View
     * @return 返回可滚动的View
     */
    private View findInsideView() {
        // 通过getChildAt(0)获取root
        ViewGroup root = (ViewGroup) getChildAt(0);
        // 查找是否包含实现IInsideScrollView接口的View
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof InsideScrollable) {
                return root.getChildAt(i);
            }
        }

        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDispatchListener != null) {
            // The listener sees every event before interception and child dispatch.
            touchDispatchListener.onEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按下时记录坐标并开始校准方向；移动超过touchSlop后根据横竖位移决定是否拦截竖直方向事件；
     * 抬起或取消时位移小于touchSlop视为点击。
     * 非点击、允许竖直拦截且当前滚动高度小于吸顶布局Top时拦截事件。
     *
     * @param event The motion event.
     * @return 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 手指按下时记录坐标，开始校准方向
            downX = event.getX();
            downY = event.getY();
            directionPending = true;
            clickFlag = false;
            return super.onInterceptTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a direction is chosen, later MOVE events skip this check until the next DOWN.
            if (directionPending) {
                float dx = Math.abs(downX - event.getX());
                float dy = Math.abs(downY - event.getY());

                if (Math.abs(dx) >= touchSlop || Math.abs(dy) >= touchSlop) {
                    // dx 30 and dy 20 give 1.5, which counts as horizontal; 20 and 20 give 1.0,
                    // which counts as vertical; with dy 0 the float division gives infinity, which
                    // also counts as horizontal.
                    if (dx / dy > 1.3) {// 横向位移明显大于纵向位移时视为横向滑动，不拦截
                        verticalIntercept = false;
                    } else {
                        verticalIntercept = true;
                    }
                    directionPending = false;
                } else {
                    // While movement stays below the slop, no direction is chosen and
                    // NestedScrollView decides.
                    return super.onInterceptTouchEvent(event);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 位移小于touchSlop视为点击，并重置标志位，开启下一轮拦截判断
            if (Math.abs(downX - event.getX()) < touchSlop && Math.abs(downY - event.getY()) < touchSlop) {
                // clickFlag stays true until the next DOWN, so this UP is not intercepted.
                clickFlag = true;
            }

            // Reset so that the next gesture starts out allowing interception.
            verticalIntercept = true;
            downY = -1;
            downX = -1;
        }

        // With fixedHeadTop 300, the outer view intercepts vertical drags while currentScrollY is
        // 120; from 300 on, events pass to the inner view.
        return !clickFlag && verticalIntercept && currentScrollY < fixedHeadTop;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        currentScrollY = t;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        nestedHelper.onNestedScrollAccepted(child, target, axes);
    }


    /**
     * 控制内部滚动
     * @param target 触发滑动事件的View
     * @param dx 水平方向上的偏移量
     * @param dy 竖直方向上的偏移量
     * @param consumed 下标0为消费掉的dx，下标1为消费掉的dy
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Relies on onLayout having already set insideView.
        if (((InsideScrollable) insideView).getInsideScrollY() > 0) {
            // 内部View未滚动到顶端，外层不滚动
            dy = 0;
        } else if (dy >= 0 && currentScrollY >= fixedHeadTop) {
            // 向上滑动且吸顶布局已到顶，外层不再滚动
            dy = 0;
        }

        // With inner offset 0, fixedHeadTop 300, currentScrollY 100 and dy 50, the outer view
        // moves to 150.
        scrollTo(0, getScrollY() + dy);

        // All of dy is reported as consumed, so the inner view moves only when dy was set to 0.
        consumed[1] = dy;
    }

    /**
     * 对于嵌套滚动抬起事件的处理，这里直接交由{@link NestedScrollingParentHelper#onStopNestedScroll(View)}处理
     * @param target 触发滑动事件的View
     */
    @Override
    public void onStopNestedScroll(@NonNull View target) {
        nestedHelper.onStopNestedScroll(target);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedHelper.getNestedScrollAxes();
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepts every nested scroll on any axis, so onNestedPreScroll sees each child scroll.
        return true;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // The fling is not consumed here, so the child can fling itself.
        return false;
    }

    public interface TouchDispatchListener {
        void onEvent(MotionEvent event);
    }
}
