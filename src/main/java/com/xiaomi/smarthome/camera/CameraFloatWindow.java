/*
 * Shows one content view in a system overlay window pinned to the top-end corner and reports key
 * presses to a callback. The constructor builds the layout params and a root FrameLayout. show()
 * puts the content view into that root and adds the root to the window manager. setFocusState()
 * switches the focus and touch flags of a shown window, and dismiss() removes the window and drops
 * the callback. setFocusState() reads mContentView directly, so show() must have run first.
 */
package com.xiaomi.smarthome.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class CameraFloatWindow {
    private static final String TAG = "CameraFloatWindow";

    /**
     * Receives the key code of each key-down event that the root view intercepts while a callback
     * is set.
     */
    public interface FloatWindowCallback {
        void onEvent(int event);
    }

    private Context mContext;

    private FrameLayout mRootView;
    private View mContentView;
    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mParams;
    private FloatWindowCallback mCallback;

    public CameraFloatWindow(Context context, int width, int height, boolean click, FloatWindowCallback callback) {
        mContext = context;
        mCallback = callback;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // From Android O onward an overlay window needs TYPE_APPLICATION_OVERLAY; earlier releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mParams.format = PixelFormat.TRANSLUCENT;
        // With click true the window can take focus while touches outside it still reach the
        // windows behind it. Otherwise it never takes input focus, so key events go to other
        // windows.
        if (click) {
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mParams.gravity = Gravity.TOP | Gravity.END;
        mParams.width = width;
        mParams.height = height;

        // While a callback is set, every key-down is consumed and reported, so the content view
        // never sees it. Key-up events, and every key after dismiss() clears the callback, take
        // normal dispatch.
        mRootView = new FrameLayout(mContext) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (mCallback != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mCallback.onEvent(event.getKeyCode());
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            }

        };
    }

    /**
     * Each step has its own try block, so a failure while hiding or emptying the root still lets
     * the root be removed from the window manager. That removal fails, and is only printed, if the
     * root was never added.
     */
    public void dismiss() {
        try {
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            mRootView.setVisibility(View.GONE);
            mRootView.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mWindowManager.removeView(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the callback also turns off the key interception in the root view for any later
        // event.
        mCallback = null;
    }

    /**
     * Call this only after show() has succeeded: mContentView is dereferenced without a null
     * check, and updateViewLayout needs the root to be attached.
     */
    public void setFocusState(boolean isFocus) {
        if (isFocus) {
            mRootView.setFocusable(true);
            mContentView.setFocusable(true);
            mContentView.setClickable(true);
            mRootView.setClickable(true);
            mContentView.requestFocus();
            // The flags are replaced rather than combined, matching the two modes the constructor
            // picks from, so the window toggles cleanly between focusable and not.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            mRootView.setFocusable(false);
            mContentView.setFocusable(false);
            mContentView.setClickable(false);
            mRootView.setClickable(false);
            mContentView.clearFocus();
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mWindowManager.updateViewLayout(mRootView, mParams);
    }

    /**
     * Returns false if adding the content view or the root throws; the exception is only printed.
     * A second call before dismiss() ends in false, because the root or the view already has a
     * parent.
     */
    public boolean show(View contentView, boolean clickable) {
        boolean ret = true;
        mContentView = contentView;
        if (clickable) {
            mRootView.setFocusable(true);
            mRootView.setClickable(true);
        } else {
            // A root that is not clickable also drops any focus it holds. The window flags chosen
            // in the constructor stay as they are.
            mRootView.setFocusable(false);
            mRootView.clearFocus();
        }

        try {
            mRootView.addView(contentView);
            mWindowManager.addView(mRootView, mParams);
            mRootView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    public void setCallback(FloatWindowCallback callback) {
        mCallback = callback;
    }
}
