/*
 * Scroll view for long text that tracks whether its content is scrolled to the very top or the
 * very bottom. onScrollChanged updates the two flags and notifies a registered listener when
 * either edge is reached, while checkReachedTop and checkReachedBottom let callers refresh the
 * flags without a scroll event. Both flags are only set at an edge, so after leaving one they keep
 * their last value until the other edge is reached.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

public class TextScrollView extends ScrollView {

    private String TAG = "TextScrollView";
    private boolean reachedTop = false;
    private boolean reachedBottom = false;

    public TextScrollView(Context context) {
        this(context, null);
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor and applies the same exact-bottom test as onScrollChanged to
     * whatever first child exists at that moment.
     */
    private void initView(){
        View contentView = getChildAt(0);
        if (contentView != null && contentView.getMeasuredHeight() == (getScrollY() + getHeight())) {
            reachedBottom = true;
            reachedTop = false;
            Log.i(TAG, "toEnd,scrollY:" + getScrollY());
            mOnScrollChangeListener.onReachedBottom();
        }
    }

    /**
     * Uses <= so content shorter than the view also counts as at the bottom; it never calls the
     * listener.
     */
    public void checkReachedBottom(){
        View contentView = getChildAt(0);
        if (contentView != null && contentView.getMeasuredHeight() <= (getScrollY() + getHeight())){
            reachedBottom = true;
            reachedTop = false;
        }
    }

    /**
     * Only sets flags at the top and does not notify, unlike onScrollChanged.
     */
    public void checkReachedTop() {
        if (getScrollY() == 0) {
            reachedBottom = false;
            reachedTop = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set the flags are not updated here, so isReachedTop and isReachedBottom
        // only follow scrolling once a listener exists.
        if(mOnScrollChangeListener != null){
            Log.i(TAG,"scrollY:" + getScrollY());
            if(getScrollY() == 0){
                reachedBottom = false;
                reachedTop = true;
                Log.i(TAG, "toStart");
                mOnScrollChangeListener.onReachedTop();
            }else{
                View contentView = getChildAt(0);
                // Needs exact equality: for content 1000 tall in a 400-high view, only scrollY 600
                // counts as the bottom.
                if(contentView != null && contentView.getMeasuredHeight() == (getScrollY() + getHeight())) {
                    reachedBottom = true;
                    reachedTop = false;
                    Log.i(TAG, "toEnd,scrollY:" + getScrollY());
                    mOnScrollChangeListener.onReachedBottom();
                }
            }
        }
    }

    public interface OnScrollChangeListener{
        void onReachedBottom();
        void onReachedTop();
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.mOnScrollChangeListener = listener;
    }

    public boolean isReachedBottom() {
        return reachedBottom;
    }

    public boolean isReachedTop() {
        return reachedTop;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
