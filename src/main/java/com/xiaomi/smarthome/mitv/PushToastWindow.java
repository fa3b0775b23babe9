/*
 * Shows a single view as a floating overlay window that slides in from the right and slides out
 * before removal, then reports the end through a callback. The constructor prepares a FrameLayout
 * root and the window parameters once. show puts the given view in the root, sizes the window to
 * the root's measured size and adds it to the WindowManager. dismiss animates the same view out,
 * and when the animation ends it empties and removes the root and calls the callback. show must
 * come before dismiss, because dismiss uses the stored content view.
 */
package com.xiaomi.smarthome.mitv;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.tv.R;

public class PushToastWindow {
    private boolean isShowing = false;
    private Context mContext;
    private ToastDismissCallback mDismissCallback;
    private View mContentView;
    private WindowManager.LayoutParams mParams;
    private FrameLayout mRootView;

    private WindowManager mWindowManager;

    public interface ToastDismissCallback {
         void onDismiss();
    }

    public PushToastWindow(Context context, ToastDismissCallback toastDismissCallback) {
        mContext = context;
        this.mDismissCallback = toastDismissCallback;
        this.mWindowManager = (WindowManager) context.getSystemService("window");
        this.mParams = new WindowManager.LayoutParams();
        // The overlay window type depends on the platform level, with a different type from API 26
        // on.
        if (Build.VERSION.SDK_INT < 26) {
            this.mParams.type = 2002;
        } else {
            this.mParams.type = 2038;
        }
        this.mParams.screenOrientation = 0;
        this.mParams.format = -3;
        // OR-ing keeps any flag bits already set in the new parameters.
        this.mParams.flags |= 8;
        this.mParams.gravity = 53;
        this.mRootView = new FrameLayout(context);
    }

    public void dismiss() {
        // The flag is cleared at the start rather than the end, so isToastShowing already reports
        // false while the slide-out runs.
        this.isShowing = false;
        Animation slideOut = AnimationUtils.loadAnimation(mContext, R.anim.toast_window_slide_out_right);
        this.mContentView.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the content view's queue rather than run inside the
                // animation callback itself.
                PushToastWindow.this.mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each step has its own try, so a failure while clearing the root still
                        // lets removeView and the callback run.
                        try {
                            PushToastWindow.this.mRootView.setVisibility(View.GONE);
                            PushToastWindow.this.mRootView.removeAllViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            PushToastWindow.this.mWindowManager.removeView(PushToastWindow.this.mRootView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (PushToastWindow.this.mDismissCallback != null) {
                            PushToastWindow.this.mDismissCallback.onDismiss();
                        }
                    }
                });
            }
        });
        // The view is hidden at once, but a child with a running animation is still drawn by its
        // parent until the animation ends.
        this.mContentView.setVisibility(View.INVISIBLE);
    }

    public boolean isToastShowing() {
        return isShowing;
    }

    public boolean show(View view) {
        this.mContentView = view;
        this.mRootView.addView(view);
        DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // AT_MOST with the screen size lets the root wrap its content without exceeding the
        // display, and the measured size becomes the window size. For example, a 400x120 content
        // view on a 1920x1080 screen gives a 400x120 window.
        this.mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int measuredWidth = this.mRootView.getMeasuredWidth();
        int measuredHeight = this.mRootView.getMeasuredHeight();
        WindowManager.LayoutParams layoutParams = this.mParams;
        layoutParams.width = measuredWidth;
        layoutParams.height = measuredHeight;
        // If addView throws, false is returned, no animation starts and isShowing keeps its
        // previous value.
        try {
            this.mWindowManager.addView(this.mRootView, this.mParams);
            this.mRootView.setVisibility(View.VISIBLE);
            Animation slideIn = AnimationUtils.loadAnimation(this.mContext, R.anim.toast_window_slide_in_right);
            this.mContentView.startAnimation(slideIn);
            this.isShowing = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
