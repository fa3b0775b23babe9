/*
 * Defines the local broadcast action and the boolean extra that CameraPipWindowService uses to
 * report whether a camera picture-in-picture started; onReceive itself takes no action.
 */
package com.xiaomi.smarthome.camera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CameraPipOpenResultReceiver extends BroadcastReceiver {
    public static final String FILTER_NAME = "com.xiaomi.smarthome.camera.pip";
    public static final String EXTRA_RESULT = "result";

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
