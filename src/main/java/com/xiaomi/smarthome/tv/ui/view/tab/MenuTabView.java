/*
 * Shows a centered placeholder menu image that fades in when the view gains focus and fades out
 * when it loses it. onFocusChanged passes the focus state to setSelected, which runs the alpha
 * animation.
 */
package com.xiaomi.smarthome.tv.ui.view.tab;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.smarthome.tv.R;

public class MenuTabView extends FrameLayout {
    private ImageView mImageView;

    public MenuTabView(Context context) {
        this(context, null);
    }

    public MenuTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Removes any children first and starts fully opaque, so the image shows until the first
        // focus change.
        removeAllViews();
        setAlpha(1);
        mImageView = new ImageView(getContext());
        mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.menu_placeholder));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mImageView, param);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setSelected(gainFocus);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // The fade in starts after a 100 ms delay; the fade out runs over 50 ms.
            animate().alpha(1).setStartDelay(100);
        } else {
            animate().alpha(0).setDuration(50);
        }
    }
}
