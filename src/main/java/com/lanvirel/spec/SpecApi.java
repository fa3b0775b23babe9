/*
 * Checks a BLE spec request step by step and reports the first problem it finds through the
 * callback, never returning a result directly.
 */
package com.lanvirel.spec;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanvirel.spec.handler.Callback;
import com.lanvirel.spec.packet.OpCode;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothUtils;

/**
 * Spec operations (get/set properties, action: the OpCode request codes) on a BLE device, by did.
 * The device must be known and connected over BLE. The repo holds only the receive side of the
 * spec packets (ReceivePacket's frame header and TLV fields, the handlers' interfaces): no request
 * encoder, property layout or transport, so a connected device's operation fails with -1.
 * Codes as RnBluetoothProviderImpl.callbackBundle: -3 bad argument, -6 not connected.
 */
public class SpecApi {

    public static void bleSpecOperation(String did, int specType, String paramsJson, Bundle options, Callback<Bundle> callback) {
        // Without a callback there is nowhere to report, so the call does nothing.
        if (callback == null) {
            return;
        }
        // The operation is checked first, so an unknown operation fails with -3 even when the
        // device is valid.
        if (specType != OpCode.GET_PROPERTIES && specType != OpCode.SET_PROPERTIES && specType != OpCode.ACTION) {
            callback.onFail(-3, "unknown spec operation " + specType);
            return;
        }
        // An empty did or a missing device manager skips the lookup, so such a request fails the
        // same way as an unknown device.
        Device device = TextUtils.isEmpty(did) || SmartHomeClient.getDeviceManager() == null ? null
                : SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null || TextUtils.isEmpty(device.mac)) {
            callback.onFail(-3, "no BLE device " + did);
            return;
        }
        // Connection is checked only after a device with a mac is found, because the mac is the
        // key; a known but disconnected device gets -6.
        if (!BluetoothUtils.isBleDeviceConnected(device.mac)) {
            callback.onFail(-6, "CONNECTION_NOT_READY");
            return;
        }
        callback.onFail(-1, "no spec request encoder");
    }
}
