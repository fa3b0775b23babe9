/*
 * Receives the voice-control widget broadcast and only logs its action together with the params
 * and constant back-data extras; it builds no widget and sends no reply.
 */
package com.xiaomi.smarthome.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

@Deprecated
public class VoiceControlReceiver extends BroadcastReceiver {
    static final String TAG = "VoiceControlReceiver";
    public static final String INTENT_ACTION_VOICE_CONTROL_SEND_WIDGET = "com.xiaomi.intent.action.VOICE_CONTROL_SEND_WIDGET";
    public static final String VOICE_WIDGET_PARAMS = "VOICE_WIDGET_PARAMS";
    public static final String VOICE_WIDGET_VIEWS = "VOICE_WIDGET_VIEWS";
    public static final String VOICE_WIDGET_HEADER = "VOICE_WIDGET_HEADER";
    public static final String VOICE_WIDGET_CLIENT_CONFIG = "VOICE_WIDGET_CLIENT_CONFIG";
    public static final String VOICE_WIDGET_CONST_BACK_DATA = "VOICE_WIDGET_CONST_BACK_DATA";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored; a missing extra comes back as null and is logged as "null".
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String inParam = intent.getStringExtra(VOICE_WIDGET_PARAMS);
        String cstf = intent.getStringExtra(VOICE_WIDGET_CONST_BACK_DATA);
        Log.i(TAG, "action = " + action + ", inParam = " + inParam + ", cstf = " + cstf);
    }
}
