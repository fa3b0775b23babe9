package com.xiaomi.smarthome.utils

import android.util.Log

open class LiveUpdateWatcher<T: Any> : UpdateWatcher<T>() {

    var mCache:T? = null


    override fun dispatchUpdate(t: T?, clear: Boolean): Boolean {
        // Values equal to the cache are dropped and report false without notifying listeners.
        if (t == mCache) {
            return false
        }
        mCache = t
        return super.dispatchUpdate(t, clear)
    }

    override fun registUpdateListener(watcher: Watcher<T>) {
        val cache = mCache
        Log.i("UpdateWatcher", "registUpdateListener $cache $watcher")
        // With a cached value the listener receives it at once and is also registered for later
        // updates.
        super.registUpdateListener(watcher)
        if (cache != null) {
            watcher.accept(cache)
        }
    }
}
