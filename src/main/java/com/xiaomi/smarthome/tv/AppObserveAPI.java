/*
 * A process-wide singleton that collects IAppReadyListener objects. When nofityReady runs, it
 * calls each listener's onReady in registration order on the calling thread. App calls it during
 * main-process setup, so a listener added after that call is not notified unless nofityReady runs
 * again.
 */
package com.xiaomi.smarthome.tv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppObserveAPI {
    private static AppObserveAPI sInstance;
    /**
     * Replaced by a mutable ArrayList in the constructor; this class has no way to remove a
     * listener.
     */
    private List<IAppReadyListener> mListener = Collections.EMPTY_LIST;

    private AppObserveAPI() {
        this.mListener = new ArrayList<>();
    }

    public static AppObserveAPI getInstance() {
        if (sInstance == null) {
            synchronized (AppObserveAPI.class) {
                if (sInstance == null) {
                    sInstance = new AppObserveAPI();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addAppReadyListener(IAppReadyListener iAppReadyListener) {
        this.mListener.add(iAppReadyListener);
    }

    public synchronized void nofityReady() {
        Iterator<IAppReadyListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onReady();
        }
    }
}
