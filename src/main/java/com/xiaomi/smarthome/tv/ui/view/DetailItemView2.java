/*
 * A focusable row for a TV detail list that inflates a title, a content text, a right arrow and a
 * container into itself. setFocus switches between a focused look (black text, pressed arrow,
 * bg_white_12 background) and an unfocused one (white_50_transparent text, normal arrow,
 * transparent background). Calling setTextColor with force true pins the text color, so later
 * setFocus calls leave the text alone. Every key callback returns false, so the row handles no key
 * itself.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;

public class DetailItemView2 extends FrameLayout implements OnKeyPressListener {

    TextView title;
    TextView content;
    ImageView rightArrow;
    LinearLayout container;

    boolean focus = false;
    /**
     * When true, setFocus skips its text color changes; only setTextColor sets this flag.
     */
    boolean mForceColor = false; // true 时候强制设置 color

    public DetailItemView2(Context context) {
        super(context);
        init();
    }

    public DetailItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailItemView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by every constructor. Inflating with this as the root attaches the layout's views
     * under this FrameLayout and returns this, so the lookups below search this view's own
     * children.
     */
    private void init() {
        // Lets D-pad navigation move focus onto the row.
        setFocusable(true);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_item_2, this);
        title = rootView.findViewById(R.id.title);
        content = rootView.findViewById(R.id.content);
        rightArrow = rootView.findViewById(R.id.right_arrow);
        container = rootView.findViewById(R.id.container);
    }

    /**
     * Resets the scale to 1 at once, without an animator.
     */
    private void zoomIn() {
        setScaleX(1f);
        setScaleY(1f);
    }

    private AnimatorSet mScaleBigger;
    private AnimatorSet mScaleSmaller;

    /**
     * Loads the list_scale_bigger animator once and reuses it. A run still in progress is
     * cancelled first, so each call restarts the animation from its start values on this view.
     */
    private void zoomOut() {
        if (mScaleBigger == null) {
            mScaleBigger = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.list_scale_bigger);
        }
        if (mScaleBigger.isRunning()) {
            mScaleBigger.cancel();
        }
        mScaleBigger.setTarget(this);
        mScaleBigger.start();
    }

    /**
     * Returning false leaves Enter unhandled so it passes on to whoever dispatched it; the other
     * key callbacks below do the same.
     */
    @Override
    public boolean onEnterPress() {
        return false;
    }

    @Override
    public boolean onEnterLongPress() {
        return false;
    }

    @Override
    public boolean onDPadLeftPress() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
        return false;
    }

    @Override
    public boolean onDPadUpPress() {
        return false;
    }

    @Override
    public boolean onDPadDownPress() {
        return false;
    }

    @Override
    public boolean onMenuPress() {
        return false;
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus redraws the whole view tree, not just this row.
        if (gainFocus) {
            getRootView().invalidate();
        }
    }

    /**
     * Passing true also requests focus, while passing false only changes the look and does not
     * clear focus. For example, after setTextColor(Color.RED, true), setFocus(true) swaps the
     * arrow and background but the text stays red.
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
        if (focus) {
            requestFocus();
            if (!mForceColor) {
                title.setTextColor(Color.BLACK);
                content.setTextColor(Color.BLACK);
            }
            rightArrow.setImageResource(R.drawable.switch_right_press);
            setBackgroundResource(R.drawable.bg_white_12);
        } else {
            if (!mForceColor) {
                title.setTextColor(getResources().getColor(R.color.white_50_transparent));
                content.setTextColor(getResources().getColor(R.color.white_50_transparent));
            }

            rightArrow.setImageResource(R.drawable.switch_right_normal);
            setBackgroundResource(R.color.transparent);
        }
    }


    /**
     * Applies the color to both texts at once, then stores force; with force false, the next
     * setFocus call overwrites this color.
     */
    public void setTextColor(int color, boolean force) {
        if (title != null) {
            title.setTextColor(color);
        }
        if (content != null) {
            content.setTextColor(color);
        }
        mForceColor = force;
    }

    /**
     * GONE rather than INVISIBLE, so the arrow's space collapses when it is hidden.
     */
    public void showRightArrow(boolean isShow) {
        if (isShow) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setContentTypeFace(Typeface typeface){
        this.content.setTypeface(typeface);
    }

}
