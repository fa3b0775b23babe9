/*
 * Shows toast messages for the camera code. The String form of showMessage that takes a duration
 * reuses one weakly held toast and updates its text, so quick successive messages replace each
 * other instead of queuing. Its work is moved onto the main looper, so it can be called from any
 * thread. showTVMessage builds a styled text toast, and the two-argument String form shows a plain
 * short toast on the calling thread. release drops the cached toast, so the next message creates a
 * new one.
 */
package com.xiaomi.smarthome.camera.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;

import java.lang.ref.WeakReference;

import app.res.DrawableRes;

public class ToastUtil {

    /**
     * Bound to the main looper, so posted toast work always runs on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Held weakly so the cached toast, and the Context it was made with, can still be collected. A
     * cleared reference just leads to a new toast.
     */
    private static WeakReference<Toast> toastRef = null;

    /**
     * Guards toastRef between release and the show code posted to the main thread.
     */
    private static Object synObj = new Object();

    public static void release() {
        synchronized (synObj) {
            if (toastRef != null) {
                toastRef.clear();
                toastRef = null;
            }
        }
    }

    public static void showMessage(Context ctx, String msg, int len) {
        if (ctx != null && !TextUtils.isEmpty(msg)) {
            // The new thread only posts to the main handler, so the toast appears asynchronously,
            // after this method has returned.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (synObj) {
                                if (TextUtils.isEmpty(msg)) {
                                    return;
                                }
                                Toast toast;
                                // Both a null reference and a cleared referent create a new toast
                                // and cache it; otherwise the cached toast gets the new text and
                                // duration.
                                if (toastRef == null || toastRef.get() == null) {
                                    toast = Toast.makeText(ctx, msg, len);
                                    toastRef = new WeakReference<Toast>(toast);
                                } else {
                                    toast = toastRef.get();
                                    // Checked again because the weak referent can be cleared after
                                    // the test above.
                                    if (toast != null) {
                                        toast.setText(msg);
                                        toast.setDuration(len);
                                    } else {
                                        toast = Toast.makeText(ctx, msg, len);
                                        toastRef = new WeakReference<Toast>(toast);
                                    }
                                }
                                toast.show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public static void showTVMessage(Context context, String hint) {
        if (context != null && !TextUtils.isEmpty(hint)) {
            // Uses a custom TextView as the toast view, with padding of 15dp top and bottom and
            // 30dp left and right, converted to pixels by dip2px.
            Toast toast = new Toast(context);
            TextView textView = new TextView(context);
            textView.setBackgroundResource(DrawableRes.toast_bg);
            textView.setTextColor(Color.BLACK);
            textView.setText(hint);
            textView.setTextSize(15F);
            int padding = DisplayUtils.dip2px(15F);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            toast.setView(textView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showMessage(Context context, int id, int time) {
        // An id of 0 is treated as no resource and shows nothing.
        if (context != null && id != 0) {
            showMessage(context, context.getString(id), time);
        }
    }

    public static void showMessage(Context context, int id) {
        if (context != null && id != 0) {
            showMessage(context, context.getString(id), Toast.LENGTH_SHORT);
        }

    }

    public static void showMessage(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // Unlike the three-argument form, this creates a new toast directly, so it must be
            // called on a thread that has a Looper.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
