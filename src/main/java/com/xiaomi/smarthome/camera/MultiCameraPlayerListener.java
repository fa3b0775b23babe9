/*
 * Fans every camera player callback out to all listeners registered through addListener, so
 * several consumers can share one player stream. Each callback walks the set and forwards the same
 * arguments, including the same byte arrays, to each listener in turn. Because the set is backed
 * by a ConcurrentHashMap, listeners can be added or removed from other threads, or from inside a
 * callback, while a dispatch is still iterating.
 */
package com.xiaomi.smarthome.camera;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MultiCameraPlayerListener implements ICameraPlayerListener {

    /**
     * Iteration over this set is weakly consistent: it never throws
     * ConcurrentModificationException and may or may not reach a listener added mid-dispatch, and
     * the order listeners are called in is unspecified. A null listener cannot be stored, because
     * the backing map rejects null keys.
     */
    Set<ICameraPlayerListener> mCameraPlayerListeners = Collections.newSetFromMap(new ConcurrentHashMap<ICameraPlayerListener, Boolean>());

    @Override
    public void onAudioData(byte[] data, byte[] extra) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onAudioData(data, extra);
        }
    }

    @Override
    public void onConnected() {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onConnected();
        }
    }

    @Override
    public void onCtrlData(int type, byte[] data) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onCtrlData(type, data);
        }
    }

    @Override
    public void onDisConnected() {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onDisConnected();
        }
    }

    @Override
    public void onDisconnectedWithCode(int code) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onDisconnectedWithCode(code);
        }
    }

    @Override
    public void onError(int code, String msg) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void onPause() {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onPause();
        }
    }

    @Override
    public void onProgress(int progress) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onRdtDataReceived(byte[] data) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onRdtDataReceived(data);
        }
    }

    @Override
    public void onResume() {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onResume();
        }
    }

    @Override
    public void onRetry(int errorCode, String errorMsg, int numberOfRetries) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onRetry(errorCode, errorMsg, numberOfRetries);
        }
    }

    @Override
    public void onVideoData(byte[] data, byte[] extra) {
        for (ICameraPlayerListener listener : this.mCameraPlayerListeners) {
            listener.onVideoData(data, extra);
        }
    }


    /**
     * Adding a listener that is already present (by equals) changes nothing, so each listener gets
     * each event once.
     */
    public void addListener(ICameraPlayerListener listener) {
        this.mCameraPlayerListeners.add(listener);
    }

    /**
     * True once every listener has been removed, meaning a dispatch would reach nobody.
     */
    public boolean isEmpty() {
        return mCameraPlayerListeners.isEmpty();
    }

    public void removeListener(ICameraPlayerListener listener) {
        this.mCameraPlayerListeners.remove(listener);
    }
}
