/*
 * Subscribes to a device's properties and relays the results to a React Native callback through
 * three stacked overloads of subscribeDeviceV2. The innermost calls
 * DeviceSubscribeManager.startSubscribe and packs each event into an Intent with
 * subscribeDeviceV2_* extras. The middle one unpacks those extras, rebuilds typed values and posts
 * them to the subscribing thread's looper. The public one logs each event and answers the React
 * callback; for incoming messages it also feeds SmartHomePropManager and sends a local
 * devicestatuschanged broadcast. One shared instance comes from getInstance.
 */
package com.lanvirel.provider.internal.common.subscribe_spec;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.xiaomi.smarthome.controls.AllReadyCallback;
import com.xiaomi.smarthome.devicesubscribe.DeviceSubscribeManager;
import com.xiaomi.smarthome.devicesubscribe.SubscribeCallback;
import com.xiaomi.smarthome.framework.plugin.rn.utils.RnPluginLog;
import com.xiaomi.smarthome.state.SmartHomePropManager;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;

public class SubscribeDeviceManager {
    public final static String DEVICESTATUSCHANGED_EVENT_NAME = "deviceRecievedMessages_36621";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SubscribeDeviceManager sInstance;

    public static SubscribeDeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (SubscribeDeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new SubscribeDeviceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the calling thread's looper, or the main looper when that thread has none, such as a
     * plain worker thread.
     */
    Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper == null ? Looper.getMainLooper() : looper;
    }

    /**
     * Entry point used by subscribeMessages: the React callback receives (true, subId) on success
     * or (false, error text) on failure, and is skipped when null.
     */
    public void subscribeDeviceV2(
            ReactApplicationContext reactApplicationContext,
            final String did,
            final int id,
            final ReadableArray props,
            final Callback callback) {
        // Props become a plain List and the version argument is fixed at 10; the anonymous
        // PluginSubscribeCallback selects the middle overload.
        subscribeDeviceV2(did, id, Arguments.toList(props), 10, new PluginSubscribeCallback() {
            // Set by onSuccess and read by onReceive, so messages handled before onSuccess report
            // a null subId.
            private String subId;

            @Override
            public void onFailure(Error error) {
                RnPluginLog.addFrameworkLog("SubscribeMessagesLogTag", "订阅失败: " + props.toString() + "\n error=" + error.toString());
                RnPluginLog.e("   subscribeEvent : onFailure   " + error);
                if (callback != null) {
                    // The concatenation uses Error.toString, e.g. code -1 with detail timeout
                    // gives Error{mCode=-1, mDetail='timeout'}.
                    callback.invoke(false, "" + error);
                }
            }

            @Override
            public void onSuccess(String subId) {
                this.subId = subId;
                RnPluginLog.addFrameworkLog("SubscribeMessagesLogTag", "订阅成功: "+ " subId=" + subId  + "  " + props.toString());
                RnPluginLog.i("   subscribeEvent : onSuccess" + subId);
                if (callback != null) {
                    callback.invoke(true, subId);
                }
            }

            @Override
            public void onReceive(final String did, final String model, final JSONArray data) {
                // The property manager is updated from inside the AllReadyCallback lambda, while
                // the log and broadcast below are not placed inside it.
                AllReadyCallback.isReady(0, 1024,
                        ready -> SmartHomePropManager.getInstance().onReceive(did, model, data));
                RnPluginLog.addFrameworkLog("SubscribeMessagesLogTag", "收到消息: " + "subId=" + subId  +  "  data=" + data.toString());
                // Without a context no broadcast is sent; receivers of the devicestatuschanged
                // action read the emit_data, emit_subid and emit_did extras, all strings.
                if (reactApplicationContext != null) {
                    LocalBroadcastManager.getInstance(reactApplicationContext).sendBroadcast(new Intent().setAction("devicestatuschanged")
                            .putExtra("emit_data", data.toString())
                            .putExtra("emit_subid", subId)
                            .putExtra("emit_did", did));
                }
            }
        });
    }

    /**
     * Turns Intent-encoded events back into typed PluginSubscribeCallback calls, delivered
     * asynchronously on the subscribing thread's looper.
     */
    private void subscribeDeviceV2(
            final String did,
            final int id,
            final List<String> props,
            final int ver,
            final PluginSubscribeCallback callback) {
        // Captured here, on the subscribing thread, because the IPluginCallback2 methods may run
        // on another thread where getLooper would give a different answer.
        final Looper callerLooper = getLooper();
        subscribeDeviceV2(did, id, props, ver,
                new IPluginCallback2() {
                    @Override
                    public void onRequestSuccess(Intent data) {
                        String flag = data.getStringExtra("subscribeDeviceV2_flag");
                        // Intents without a flag are dropped, and flags other than onSuccess or
                        // onReceive fall through both branches unhandled.
                        if (TextUtils.isEmpty(flag)) {
                            return;
                        }

                        // Case-insensitive, so it matches the exact onSuccess value written by the
                        // inner overload.
                        if (flag.equalsIgnoreCase("onSuccess")) {
                            final String subId = data.getStringExtra("subscribeDeviceV2_subid");
                            if (callback != null) {
                                // Posting, not calling, moves delivery to the captured looper; the
                                // callback runs later even when that looper belongs to the current
                                // thread.
                                new Handler(getCallbackLooper(callerLooper)).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(subId);
                                    }
                                });
                            }
                        } else if (flag.equalsIgnoreCase("onReceive")) {
                            final String did = data.getStringExtra("subscribeDeviceV2_did");
                            final String model = data.getStringExtra("subscribeDeviceV2_model");
                            JSONArray tmpEntry = null;
                            try {
                                // An entry that does not parse as a JSON array is swallowed, and
                                // onReceive then gets a null entry.
                                String entryStr = data.getStringExtra("subscribeDeviceV2_entry");
                                tmpEntry = new JSONArray(entryStr);
                            } catch (JSONException e) {
                                //ignore
                            }
                            final JSONArray entry = tmpEntry;
                            if (callback != null) {
                                new Handler(getCallbackLooper(callerLooper)).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onReceive(did, model, entry);

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(final int code, final String detail) {
                        if (callback != null) {
                            // Code and detail are rewrapped in this package's Error before being
                            // posted to the captured looper.
                            new Handler(getCallbackLooper(callerLooper)).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(new Error(code, detail));
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Bridges DeviceSubscribeManager callbacks into Intents; the extra keys and flag values
     * written here must match what the middle overload reads.
     */
    private void subscribeDeviceV2(
            final String did,
            final int id,
            final List<String> props,
            final int ver,
            final IPluginCallback2 callback) {
        // Both onSuccess and onReceive below report through onRequestSuccess; only the
        // subscribeDeviceV2_flag extra tells them apart.
        DeviceSubscribeManager.getInstance().startSubscribe(did, id, props, ver, new SubscribeCallback() {
            @Override
            public void onSuccess(String subId) {
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("subscribeDeviceV2_flag", "onSuccess");
                    intent.putExtra("subscribeDeviceV2_subid", subId);
                    callback.onRequestSuccess(intent);
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                if (callback != null) {
                    // The SDK's Error type is reduced to its code and detail.
                    callback.onRequestFailed(error.getCode(), error.getDetail());
                }
            }

            @Override
            public void onReceive(String did, String model, JSONArray data) {
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("subscribeDeviceV2_flag", "onReceive");
                    intent.putExtra("subscribeDeviceV2_did", did);
                    intent.putExtra("subscribeDeviceV2_model", model);
                    // The array travels as its JSON text and is parsed again by the middle
                    // overload, so the receiver gets a new JSONArray.
                    intent.putExtra("subscribeDeviceV2_entry", data.toString());
                    callback.onRequestSuccess(intent);
                }
            }
        });
    }

    private SubscribeDeviceManager() {
    }

    private Looper getCallbackLooper(Looper callerLooper) {
        return callerLooper == null ? Looper.getMainLooper() : callerLooper;
    }
}
