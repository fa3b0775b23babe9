/*
 * A HandlerThread whose handler reposts an empty message to itself every two hours, so its looper
 * always has a pending message. start() sets this up: init needs the looper, and getLooper waits
 * until the started thread has created it.
 */
package com.xiaomi.smarthome.library.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class MessageHandlerThread extends HandlerThread {
    /**
     * 60 * 60 * 1000 * 2 = 7,200,000 milliseconds, well within int range.
     */
    private static final int DUR_TIME = 60 * 60 * 1000 * 2;//2个小时
    private static final int MSG_EMPTY_MSG = 1;
    private Handler mHandler;

    public MessageHandlerThread(String name) {
        super(name);
    }

    public MessageHandlerThread(String name, int priority) {
        super(name, priority);
    }

    void init() {
        mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each delivered message schedules the next one, so the cycle continues until the
                // looper quits.
                mHandler.sendEmptyMessageDelayed(MSG_EMPTY_MSG, DUR_TIME);
            }
        };
        mHandler.sendEmptyMessageDelayed(MSG_EMPTY_MSG, DUR_TIME);
    }

    public synchronized void start() {
        super.start();
        init();
    }

    @Override
    public void run() {
        super.run();
    }
}
