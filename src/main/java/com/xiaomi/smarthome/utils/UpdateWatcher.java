/*
 * Keeps a list of watchers for values of type T and delivers each dispatched value to every
 * registered watcher. Registration and removal lock on this instance. Dispatch copies the list
 * under that lock and calls the watchers outside it, so a watcher can register or unregister
 * during delivery. The list is created on first registration and set back to null when it is
 * emptied or cleared.
 */
package com.xiaomi.smarthome.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateWatcher<T> {
    protected static final String TAG = "UpdateWatcher";
    /**
     * Null whenever no watcher is registered; every access except the first check in
     * unregistUpdateListener holds the lock.
     */
    protected List<Watcher<T>> mUpdateListener;

    public boolean dispatchUpdate(T t) {
        return dispatchUpdate(t, false);
    }

    /**
     * With clear set, the list is detached in the same locked step as the copy, so watchers
     * receive this value once and miss later dispatches unless they register again. Returns true
     * in every case.
     */
    protected boolean dispatchUpdate(T t, boolean clear) {
        ArrayList arrayList = null;
        synchronized (this) {
            if (this.mUpdateListener != null) {
                arrayList = new ArrayList(this.mUpdateListener);
                if (clear) {
                    this.mUpdateListener = null;
                }
            }
        }
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Watcher) it.next()).accept(t);
            }
        }
        return true;
    }

    public void registUpdateListener(Watcher<T> watcher) {
        if (watcher == null) {
            return;
        }
        synchronized (this) {
            if (this.mUpdateListener == null) {
                this.mUpdateListener = new ArrayList();
            }
            this.mUpdateListener.add(watcher);
        }
    }

    public void unregistUpdateListener(Watcher<T> watcher) {
        // Unlocked early exit; the null check is repeated under the lock because another thread
        // may clear the list in between.
        if (this.mUpdateListener == null) {
            return;
        }
        synchronized (this) {
            if (this.mUpdateListener != null) {
                this.mUpdateListener.remove(watcher);
                if (this.mUpdateListener.size() == 0) {
                    this.mUpdateListener = null;
                }
            }
        }
    }

    public void registUpdateListener(LifecycleOwner lifecycleOwner, Watcher<T> watcher) {
        if (lifecycleOwner != null) {
            // drop the listener once the owner is destroyed
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // The observer checks the owner's current state on every event and removes the
                // watcher once that state is DESTROYED.
                if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    unregistUpdateListener(watcher);
                }
            });
        }
        // The watcher is registered immediately, whatever the lifecycle state; a null owner only
        // skips the automatic removal.
        registUpdateListener(watcher);
    }

    public boolean dispatchUpdateAndClear(T t) {
        return dispatchUpdate(t, true);
    }
}
