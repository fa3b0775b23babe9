/*
 * Collects, for each requested gateway did, the account's devices whose parentId equals that did
 * and whose model passes the filter, then hands the whole batch to the callback in one call. The
 * device list is read once from the SmartHomeClient device manager and scanned again for each
 * gateway, so the work grows as gateways times devices. isMeshGatewayDevice separately asks the
 * plugin config whether a device's model is a mesh gateway.
 */
package com.xiaomi.smarthome.rn.plugin.gateway;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.plugin.PluginConfig;
import com.xiaomi.smarthome.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE devices each gateway reaches, from the account's device list: a gateway's items are the
 * devices whose parentId is its did, of the given models (all models when none are given), each
 * with the rssi the list holds.
 */
public class BleGatewayManager {

    public interface BleGatewayBatchCallback {
        void onCallback(List<BleGateway> bleGateways);
    }

    public static class BleGateway {
        private final String mDid;
        private final List<BleGatewayItem> mItems;

        BleGateway(String did, List<BleGatewayItem> items) {
            mDid = did;
            mItems = items;
        }

        public String getDid() {
            return mDid;
        }

        public List<BleGatewayItem> getItems() {
            return mItems;
        }
    }

    public static class BleGatewayItem {
        private final String mDid;
        private final int mRssi;

        BleGatewayItem(String did, int rssi) {
            mDid = did;
            mRssi = rssi;
        }

        public String getDid() {
            return mDid;
        }

        public int getRssi() {
            return mRssi;
        }
    }

    /**
     * Runs synchronously and calls back on the caller's thread before returning. A null
     * gatewayDids gives an empty list. A null or unavailable device list still gives every gateway
     * an entry, with an empty item list. Duplicate dids yield duplicate entries, in request order.
     */
    public static void getBleGatewaySubDevices(List<String> gatewayDids, List<String> models, BleGatewayBatchCallback callback) {
        List<BleGateway> gateways = new ArrayList<>();
        List<Device> devices = SmartHomeClient.getDeviceManager() != null ? SmartHomeClient.getDeviceManager().getDeviceList() : null;
        if (gatewayDids != null) {
            for (String gatewayDid : gatewayDids) {
                List<BleGatewayItem> items = new ArrayList<>();
                if (devices != null) {
                    for (Device device : devices) {
                        // TextUtils.equals counts two nulls as equal, so a null gateway did
                        // matches devices with no parentId. The model filter is open when models
                        // is null or empty; e.g. models [a] keeps only devices of model a.
                        if (TextUtils.equals(device.parentId, gatewayDid)
                                && (models == null || models.isEmpty() || models.contains(device.model))) {
                            items.add(new BleGatewayItem(device.did, device.rssi));
                        }
                    }
                }
                gateways.add(new BleGateway(gatewayDid, items));
            }
        }
        if (callback != null) {
            callback.onCallback(gateways);
        }
    }

    /** Whether the device's model is a BLE mesh gateway, by its plugin config. */
    public static boolean isMeshGatewayDevice(String did) {
        Device device = SmartHomeClient.getDeviceManager() != null ? SmartHomeClient.getDeviceManager().getDeviceByDid(did) : null;
        if (device == null || SmartHomeClient.getPluginConfig() == null) {
            return false;
        }
        PluginConfig config = SmartHomeClient.getPluginConfig().getPluginConfig(device.model);
        // Only the value 1 marks a mesh gateway. A missing device, plugin config service or
        // per-model config all give false.
        return config != null && config.getMeshGateway() == 1;
    }
}
