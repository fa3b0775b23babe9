/*
 * Holds one player listener for a connection client: setStreamClient replaces it, and
 * releaseListener clears it only when given the listener currently held.
 */
package com.xiaomi.smarthome.camera;

public abstract class  BaseXmConnectionClient implements IXmConnectionClient {

    protected ICameraPlayerListener mRNClientListener;

    @Override
    public void releaseListener(ICameraPlayerListener listener) {
        if (mRNClientListener == listener) {
            mRNClientListener = null;
        }
    }

    @Override
    public void setStreamClient(ICameraPlayerListener callback) {
        mRNClientListener = callback;
    }
}
