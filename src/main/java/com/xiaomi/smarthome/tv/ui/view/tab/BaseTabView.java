/*
 * Abstract base for device tabs that handle keys through the OnKeyPressListener methods rather
 * than normal key dispatch. It keeps the last selected state in mSelected so that isFocus can
 * report it.
 */
package com.xiaomi.smarthome.tv.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;

public abstract class BaseTabView extends LinearLayout implements OnKeyPressListener {

    protected ViewPropertyAnimator mScaleBigger;

    protected ViewPropertyAnimator mScaleBack;

    protected boolean mIgnore = false;

    protected boolean mSelected;

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // The framework state is set first and then copied into mSelected, so isFocus returns the
        // same value as the view.
        super.setSelected(selected);
        mSelected = selected;
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public boolean isFocus() {
        return mSelected;
    }


}
