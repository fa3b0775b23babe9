/*
 * Funnels every toast request into one runnable posted to a handler, so callers on worker threads
 * can show a message. The resource-id and text overloads both end in the four-argument show.
 */
package com.xiaomi.smarthome.shop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts from any thread: the toast is made on the given handler's thread, the main
 * thread by default.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, MAIN);
    }

    public static void show(final Context context, final CharSequence msg, final int length, Handler handler) {
        // Null or empty text and a null context show nothing, and a null handler falls back to the
        // main-thread handler.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        (handler == null ? MAIN : handler).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, length).show();
            }
        });
    }
}
