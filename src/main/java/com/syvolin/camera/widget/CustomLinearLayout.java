/*
 * A LinearLayout that can take every touch from its children while the flag is set, and that keeps
 * any gesture it handles from being taken over by its parent.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean shouldInterceptTouchEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(shouldInterceptTouchEvent){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public CustomLinearLayout(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks ancestors not to intercept, then consumes the event, so the whole gesture stays
        // with this layout.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public void setShouldInterceptTouchEvent(boolean intercept) {
        this.shouldInterceptTouchEvent = intercept;
    }
}
