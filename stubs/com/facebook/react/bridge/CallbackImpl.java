/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

/** A JS callback by id: invoking it hands the values to the JS instance that passed it. */
public final class CallbackImpl implements Callback {
    private final JSInstance mJSInstance;
    private final int mCallbackId;
    private boolean mInvoked;

    public CallbackImpl(JSInstance jsInstance, int callbackId) {
        mJSInstance = jsInstance;
        mCallbackId = callbackId;
    }

    @Override
    public void invoke(Object... args) {
        if (mInvoked) {
            throw new RuntimeException("Illegal callback invocation from native module. This callback type only permits a single invocation from native code.");
        }
        mJSInstance.invokeCallback(mCallbackId, Arguments.fromJavaArgs(args));
        mInvoked = true;
    }
}
