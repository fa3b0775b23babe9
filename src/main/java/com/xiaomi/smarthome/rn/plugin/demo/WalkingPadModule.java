/*
 * Exposes a React Native module whose single JS-callable method sends an in-app local broadcast,
 * letting native receivers know the walking pad data changed.
 */
package com.xiaomi.smarthome.rn.plugin.demo;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@ReactModule(name = WalkingPadModule.NAME)
public class WalkingPadModule extends ReactContextBaseJavaModule {
    public static final String NAME = "WalkingPad";
    /**
     * Action of the broadcast Intent; native receivers must register for this exact string with
     * LocalBroadcastManager to get it.
     */
    public static final String WALKING_PAD_CHANGED_EVENT_NAME = "walking_pad_data_changed";
    private volatile boolean sRegistered = false;

    public WalkingPadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Called from JS; tells native listeners that the walking pad data has changed.
     */
    @ReactMethod
    public void syncWalkingPadData() {
        Log.d("dev_user", "syncWalkingPadData");
        // Delivery stays inside this app's process, and the Intent carries only the action with no
        // extras.
        LocalBroadcastManager.getInstance(getReactApplicationContext())
                .sendBroadcast(new Intent(WALKING_PAD_CHANGED_EVENT_NAME));
    }

    @Override
    public String getName() {
        // JS finds this module under this name in NativeModules.
        return NAME;
    }
}
