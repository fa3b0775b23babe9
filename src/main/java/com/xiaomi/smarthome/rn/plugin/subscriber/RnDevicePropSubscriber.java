/*
 * Wraps one DevicePropSubscriber for a single plugin device. The constructor looks the device up
 * by the DeviceStat's did and, when it is found, starts the subscription with callbacks that pick
 * the prop names and forward each pushed change as a local broadcast.
 */
package com.xiaomi.smarthome.rn.plugin.subscriber;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.state.SmartHomePropManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Subscribes the plugin device's props (the given names, or when none are given the props the
 * app holds for it) and hands each pushed change to the plugin page as the local broadcast
 * "devicestatuschanged", as the plugin's own subscriptions do, until destroy().
 */
public class RnDevicePropSubscriber {
    private final DevicePropSubscriber mSubscriber = new DevicePropSubscriber();

    public RnDevicePropSubscriber(final DeviceStat deviceStat, final List<String> props) {
        Device device = SmartHomeClient.getDeviceManager() != null ? SmartHomeClient.getDeviceManager().getDeviceByDid(deviceStat.did) : null;
        // A did the device manager doesn't know leaves the subscriber uninitialized, so nothing is
        // pushed for this instance.
        if (device == null) {
            return;
        }
        mSubscriber.init(Collections.singletonList(device), new DevicePropSubscriber.DeviceSubscriberInterface() {
            @Override
            public List<String> getSubscribePropName(String did) {
                // A non-null list, even an empty one, is used as given. Only null falls back to
                // the prop names cached for the did, and gives null when none are cached.
                if (props != null) {
                    return props;
                }
                Map<String, ?> known = SmartHomePropManager.getInstance().getPropsMap(did);
                return known != null ? new ArrayList<>(known.keySet()) : null;
            }

            @Override
            public void onSubscribedValueChanged(String did, JSONArray values) {
                // emit_data carries the changed values as a JSON array string, and emit_did names
                // the device they belong to.
                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent("devicestatuschanged")
                        .putExtra("emit_data", values.toString())
                        .putExtra("emit_did", did));
            }

            @Override
            public JSONArray getDeviceCachedProp(String did) {
                // No cached values are offered to the subscriber.
                return null;
            }
        });
    }

    public void destroy() {
        mSubscriber.destroy();
    }
}
