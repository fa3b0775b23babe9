/*
 * Wraps WindowManager for the app's floating views. showWindow builds overlay LayoutParams and
 * adds the view through the application context's WindowManager; dismissWindow removes it through
 * the view's own context. The singleton also holds one volatile flag with a plain getter and
 * setter, which nothing in this class reads. addView throws when the app may not draw overlays,
 * and also when the same view is already shown, since a view can be in only one window.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds and removes the app's overlay windows (alarms, guides) on the TV screen, and keeps the flag
 * by which the overlays tell each other that one of them is being torn down.
 */
public class CommonWindowManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile CommonWindowManager sInstance;
    /**
     * Starts false and changes only through setDestoryWindowStatus; volatile so a write on one
     * thread is seen by the next read on another.
     */
    private volatile boolean mDestoryWindow = false;

    private CommonWindowManager() {
    }

    public static CommonWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (CommonWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new CommonWindowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Shows view as an overlay at (x, y) from gravity. A focusable window takes the remote's keys;
     * wrapContent sizes it to the view, otherwise it fills the screen.
     */
    public void showWindow(Context context, View view, int x, int y, int gravity, boolean focusable, boolean wrapContent) {
        // Taken from the application context, so the overlay is not bound to any activity's
        // window.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Width and height get the same value: wrapContent false gives a MATCH_PARENT window
        // covering the screen.
        int size = wrapContent ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
        // From API level O on, apps may not use TYPE_PHONE for overlays and must use
        // TYPE_APPLICATION_OVERLAY; older releases keep TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Without FLAG_NOT_FOCUSABLE the overlay takes the remote's key events; with it, keys go
        // to the window below.
        int flags = focusable ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // TRANSLUCENT lets the transparent parts of the view show the screen behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type, flags, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        // x and y are offsets from the edges named by gravity: gravity TOP|RIGHT with x = 20
        // places the window 20 px in from the right edge.
        params.x = x;
        params.y = y;
        windowManager.addView(view, params);
    }

    /**
     * Removes the overlay of view; a null view or one not shown is ignored.
     */
    public void dismissWindow(View view) {
        // This guard matters because removeViewImmediate throws for a view that was never added or
        // is already removed.
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        WindowManager windowManager = (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // removeViewImmediate detaches the view before returning, so the same view can be shown
        // again right after.
        windowManager.removeViewImmediate(view);
    }

    public boolean isDestoryWindow() {
        return mDestoryWindow;
    }

    public void setDestoryWindowStatus(boolean destory) {
        mDestoryWindow = destory;
    }
}
