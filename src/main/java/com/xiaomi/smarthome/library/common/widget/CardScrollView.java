/*
 * Scrolls card content as a NestedScrollView that fills its viewport, and uses a scroll strategy
 * to decide who gets a drag. If its child is exactly as tall as the view, touch handling stays
 * default and nothing is intercepted. Under SDK_DEAL, dispatchTouchEvent detects a mostly vertical
 * single-finger drag past the touch slop, cancels the child's gesture and scrolls itself. Under
 * PLUGIN_DEAL it never intercepts; in other cases onInterceptTouchEvent lets drags at the top or
 * bottom edge through to the child. Unless laid out MATCH_PARENT both ways, it measures the child
 * at a fixed portrait size from getPortraitDisplayMetrics.
 */
package com.xiaomi.smarthome.library.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.utils.ViewUtils;

/**
 * 单个ScrollView解决方案
 */
public class CardScrollView extends NestedScrollView {

    public static final String TAG = "CardScrollView";
    /**
     * Updated on every move, so direction in onInterceptTouchEvent is judged against the previous
     * event, not the down point.
     */
    private int mLastDownX;
    private int mLastDownY;
    /**
     * True once the SDK_DEAL path has claimed the gesture; cleared on down and up.
     */
    private boolean sliding = false;
    private int touchSlop;
    /**
     * Down point used for the slop distance in dispatchTouchEvent.
     */
    private int mDispatchDownX;
    private int mDispatchDownY;


    public static final int SCROLL_STRATEGY_AUTO = 0;
    /**
     * sdk 处理滑动事件
     */
    public static final int SCROLL_STRATEGY_SDK_DEAL = 1;
    /**
     * 插件自行处理滑动事件
     */
    public static final int SCROLL_STRATEGY_PLUGIN_DEAL = 2;

    /**
     * Only 1 and 2 are tested anywhere, so any other value behaves like AUTO.
     */
    private int scrollStrategy;

    public CardScrollView(Context context) {
        super(context);
        init();
    }
    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public CardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFillViewport(true);
        setScrollStrategy(SCROLL_STRATEGY_AUTO);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final View child = getChildAt(0);
        // Equal heights leave nothing to scroll, so default dispatch applies.
        if (child == null || child.getMeasuredHeight() == getMeasuredHeight()) {
            return super.dispatchTouchEvent(ev);
        }
        if (scrollStrategy == SCROLL_STRATEGY_SDK_DEAL) {
            int action = ev.getAction();
            int dispatchMoveX = (int) ev.getX();
            int dispatchMoveY = (int) ev.getY();
            int pointerCount = ev.getPointerCount();
            // Multi-touch events pass through without affecting the sliding state.
            if (pointerCount > 1) {
                return super.dispatchTouchEvent(ev);
            }
            if (action == MotionEvent.ACTION_DOWN) {
                mDispatchDownX = dispatchMoveX;
                mDispatchDownY = dispatchMoveY;
                sliding = false;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                if (!sliding) {
                    //还没有sliding 可以 通过 TOUCH_SLOP 来确定是不是sliding
                    int distanceX = Math.abs(mDispatchDownX - dispatchMoveX);
                    int distanceY = Math.abs(mDispatchDownY - dispatchMoveY);
                    // 计算手指拖过的距离
                    int distance = (int) Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));

                    // With dx=3 and dy=8, the distance is sqrt(73) truncated to 8; with a slop of
                    // 8 the drag counts as sliding because dy >= dx.
                    if (distance >= touchSlop && (distanceY >= distanceX)) {
                        // 判断是sliding
                        sliding = true;
                        // 向子View发送一个cancel事件
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        // The cancel makes the child end its own handling of the gesture. This
                        // event and later moves then go straight to onTouchEvent, skipping normal
                        // dispatch and interception.
                        child.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        return super.onTouchEvent(ev);
                    }
                } else {
                    return super.onTouchEvent(ev);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // 手势结束，sliding 设为false
                sliding = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (child.getMeasuredHeight() == getMeasuredHeight()) {
            return false;
        }
        //插件自行处理滑动事件时不拦截
        if (scrollStrategy == SCROLL_STRATEGY_PLUGIN_DEAL) {
            return false;
        }
        //多指触摸时不拦截
        if (ev.getPointerCount() > 1) {
            return false;
        }

        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastDownX = currentX;
            mLastDownY = currentY;
            return super.onInterceptTouchEvent(ev);
        }else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // True when y decreased since the last event; an unchanged y counts as false.
            boolean isDownMove = mLastDownY - currentY > 0;
            mLastDownX = currentX;
            mLastDownY = currentY;
            //已滚动到底部且向上滑动，或在顶部且向下滑动时，不拦截
            if (getScrollY() + getMeasuredHeight() >= child.getMeasuredHeight() && isDownMove) {
                return false;
            } else if (getScrollY() == 0 && !isDownMove) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode and skips the superclass measure, so the child
        // must be measured here.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (getChildAt(0) == null) {
            return;
        }
        //确定是否传入了宽高
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width == LayoutParams.MATCH_PARENT && layoutParams.height == LayoutParams.MATCH_PARENT) {
            getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
        } else {
            DisplayMetrics portraitDisplayMetrics = getPortraitDisplayMetrics();
            //否则按竖屏尺寸测量子View
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(portraitDisplayMetrics.widthPixels, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(portraitDisplayMetrics.heightPixels, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Uses real display metrics, which include system bars. The height is 85% of the longer side
     * minus the navigation bar, e.g. 2400 * 0.85 - 100 = 1940. The width is a fixed 500 dp
     * converted to pixels.
     */
    public static DisplayMetrics getPortraitDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) VelvaVioEnvironment.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int w = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        displayMetrics.heightPixels = (int) ((w * 0.85f) - ViewUtils.getNavigationBarHeight(VelvaVioEnvironment.getAppContext()));
        displayMetrics.widthPixels = DisplayUtils.dip2px(500);
        return displayMetrics;
    }

    /**
     * Read on each touch event, so a change applies from the next event.
     */
    public void setScrollStrategy(int scrollStrategy) {
        this.scrollStrategy = scrollStrategy;
    }
}
