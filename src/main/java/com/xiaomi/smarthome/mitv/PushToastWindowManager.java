/*
 * Pushes enter a priority queue on the main looper, and showNext takes the head only while no
 * window is up. Each shown window gets a timed post that dismisses it after SHOW_TIME. Its dismiss
 * callback clears mWindow and calls showNext again, so the queue drains one window at a time. A
 * window that fails to show is skipped at once. The manager is a process-wide singleton built on
 * the application context.
 */
package com.xiaomi.smarthome.mitv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;

import java.util.PriorityQueue;

/**
 * Shows device pushes one at a time in a PushToastWindow at the screen's top right, each for a few
 * seconds; pushes that arrive meanwhile wait, those of higher priority first.
 */
public class PushToastWindowManager {
    /**
     * Milliseconds each push stays on screen before the timed dismiss.
     */
    private static final long SHOW_TIME = 5000;
    private static volatile PushToastWindowManager sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PriorityQueue<PushMessage> mWaiting = new PriorityQueue<>();
    private PushToastWindow mWindow;
    private long mSequence;

    private PushToastWindowManager(Context context) {
        // Keeps the application context so the singleton holds no Activity alive.
        mContext = context.getApplicationContext();
    }

    public static PushToastWindowManager getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (PushToastWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new PushToastWindowManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues a push of a device; the window shows its title and the device's name.
     */
    public void showPushMessage(String did, String model, String name, String title, int priority) {
        final PushMessage message = new PushMessage(name, title, priority);
        // Posting moves the queue and counter changes to the main looper, so showPushMessage may
        // be called from any thread without a lock.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The sequence is given in arrival order, so pushes of equal priority keep the
                // order they came in.
                message.sequence = mSequence++;
                mWaiting.add(message);
                showNext();
            }
        });
    }

    private void showNext() {
        // While a window is up, new pushes only wait; the dismiss callback resumes the queue.
        if (mWindow != null || mWaiting.isEmpty()) {
            return;
        }
        PushMessage message = mWaiting.poll();
        View view = LayoutInflater.from(mContext).inflate(R.layout.push_toast_window, null);
        ((TextView) view.findViewById(R.id.push_toast_title)).setText(message.title);
        ((TextView) view.findViewById(R.id.push_toast_device)).setText(message.name);
        final PushToastWindow window = new PushToastWindow(mContext, new PushToastWindow.ToastDismissCallback() {
            @Override
            public void onDismiss() {
                mWindow = null;
                showNext();
            }
        });
        // When the window cannot show, mWindow stays null and the next push is tried at once.
        if (!window.show(view)) {
            showNext();
            return;
        }
        mWindow = window;
        // The captured window is dismissed after SHOW_TIME; when its dismiss callback runs, the
        // queue moves on.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                window.dismiss();
            }
        }, SHOW_TIME);
    }

    private static class PushMessage implements Comparable<PushMessage> {
        final String name;
        final String title;
        final int priority;
        long sequence;

        PushMessage(String name, String title, int priority) {
            this.name = name;
            this.title = title;
            this.priority = priority;
        }

        @Override
        public int compareTo(PushMessage other) {
            if (priority != other.priority) {
                // The arguments are swapped so that higher priority sorts first; e.g. pushes with
                // priority 1 (seq 0), 3 (seq 1) and 3 (seq 2) come out as seq 1, seq 2, seq 0.
                return Integer.compare(other.priority, priority);
            }
            // PriorityQueue keeps no order among equal elements, so the sequence breaks ties.
            return Long.compare(sequence, other.sequence);
        }
    }
}
