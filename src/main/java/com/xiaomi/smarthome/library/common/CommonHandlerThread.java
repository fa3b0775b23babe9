/*
 * Runs messages and runnables on a background looper thread and accepts them even before the
 * thread has started. Until onLooperPrepared creates the internal handler, each send is kept with
 * its delay in a pending list, guarded by that list's lock. The list is then replayed, and later
 * sends go straight to the handler. Delivered messages are passed to a weakly held delegate
 * handler, while post and postDelayed run their runnables on the main thread instead.
 */
package com.xiaomi.smarthome.library.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonHandlerThread extends HandlerThread {
    /**
     * Null until onLooperPrepared runs on this thread; it is read without a lock, so senders check
     * it again under the pending-list lock.
     */
    private Handler mHandler;
    // Messages queued before the looper is prepared, with their delays
    private final List<Pair<Message, Long>> mPendingMsgList = new ArrayList();
    /**
     * Weak, so this thread does not keep the delegate alive; a null or collected delegate makes
     * incoming messages be silently dropped.
     */
    private WeakReference<Handler> mRefThreadHandler;
    private Handler mUiHandler;

    private class InternalHandler extends Handler {
        private InternalHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            if (CommonHandlerThread.this.mRefThreadHandler != null) {
                Handler delegate = CommonHandlerThread.this.mRefThreadHandler.get();
                // The referent can be cleared between messages, so it is checked on every
                // dispatch.
                if (delegate != null) {
                    delegate.handleMessage(msg);
                }
            }
        }
    }

    public CommonHandlerThread(String name) {
        super(name);
        initThread(null);
    }

    public CommonHandlerThread(String name, Handler delegate) {
        super(name);
        initThread(delegate);
    }

    private void initThread(Handler delegate) {
        setThreadHandler(delegate);
        this.mUiHandler = new Handler(Looper.getMainLooper());
    }

    public void setThreadHandler(Handler delegate) {
        this.mRefThreadHandler = new WeakReference(delegate);
    }

    public void sendMessage(Message msg) {
        sendMessageDelayed(msg, 0);
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    public void sendEmptyMessage(int what) {
        sendEmptyMessageDelayed(what, 0);
    }

    public void destroy() {
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            // With no handler yet, clearing the list keeps queued messages from being replayed
            // once the looper starts.
            synchronized (this.mPendingMsgList) {
                this.mPendingMsgList.clear();
            }
        }
        super.quit();
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    public void executeDelayed(Runnable runnable, long ms) {
        // A message carrying a callback is run by Handler dispatch itself, so runnables never
        // reach the delegate's handleMessage.
        sendMessageDelayed(Message.obtain(null, runnable), ms);
    }

    public Message obtainMessage(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }

    public void post(Runnable runnable) {
        this.mUiHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long ms) {
        this.mUiHandler.postDelayed(runnable, ms);
    }

    public void removeMessages(int what) {
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeMessages(what);
            return;
        }
        synchronized (this.mPendingMsgList) {
            // Matches are gathered first and removed afterwards, since removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List<Pair<Message, Long>> removeList = new ArrayList();
            for (Pair<Message, Long> pair : this.mPendingMsgList) {
                if (pair.first.what == what) {
                    removeList.add(pair);
                }
            }
            this.mPendingMsgList.removeAll(removeList);
        }
    }

    public boolean hasMessages(int what) {
        Handler handler = this.mHandler;
        if (handler != null) {
            return handler.hasMessages(what);
        }
        synchronized (this.mPendingMsgList) {
            for (Pair<Message, Long> pair : this.mPendingMsgList) {
                if (pair.first.what == what) {
                    return true;
                }
            }
            return false;
        }
    }

    public void sendEmptyMessageDelayed(final int what, long ms) {
        sendMessageDelayed(Message.obtain(null, what), ms);
    }

    public void sendMessageDelayed(Message msg, long ms) {
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.sendMessageDelayed(msg, ms);
            return;
        }
        synchronized (this.mPendingMsgList) {
            // onLooperPrepared sets mHandler before taking this lock, so a sender that lost the
            // race sees the handler here instead of adding to a list that was already replayed.
            handler = this.mHandler;
            if (handler != null) {
                handler.sendMessageDelayed(msg, ms);
                return;
            }
            this.mPendingMsgList.add(new Pair(msg, Long.valueOf(ms)));
        }
    }

    protected void onLooperPrepared() {
        this.mHandler = new InternalHandler(getLooper());
        synchronized (this.mPendingMsgList) {
            for (Pair<Message, Long> pair : this.mPendingMsgList) {
                // Delays count from the replay, not from the original send: a message queued with
                // 500 ms runs 500 ms after the looper is prepared.
                this.mHandler.sendMessageDelayed(pair.first, pair.second.longValue());
            }
            this.mPendingMsgList.clear();
        }
    }
}
