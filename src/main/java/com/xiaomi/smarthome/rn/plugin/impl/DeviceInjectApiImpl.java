/*
 * Exposes the device list to plugins as DeviceStat objects built by DeviceStatUtil from
 * SmartHomeClient's device manager. It can also list owned Bluetooth gateways that pass a
 * per-model firmware filter. A third path fetches sub-devices for given gateways asynchronously
 * through BleGatewayManager. Each returned item is tagged with its gateway type and parent gateway
 * id, then passed to the caller's callback.
 */
package com.xiaomi.smarthome.rn.plugin.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanvirel.provider.inject.api.IDeviceInjectApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.plugin.PluginConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.rn.plugin.gateway.BleGatewayManager;
import com.xiaomi.smarthome.rn.plugin.gateway.SupportBleGatewayFirmwareVersion;

import java.util.ArrayList;
import java.util.List;

public class DeviceInjectApiImpl implements IDeviceInjectApi {


    /**
     * A null device list gives an empty list rather than null.
     */
    @Override
    public List<DeviceStat> getBleGatewayDeviceList() {
        List<Device> deviceList = SmartHomeClient.getDeviceManager().getDeviceList();
        List<DeviceStat> deviceStatList = new ArrayList<>();
        if (deviceList == null) {
            return deviceStatList;
        }
        for (Device device : deviceList) {
            PluginConfig pluginConfig = SmartHomeClient.getPluginConfig().getPluginConfig(device.model);
            // A device qualifies only when the current user owns it and its plugin config sets the
            // Bluetooth gateway flag to 1; a missing config excludes it.
            if (device.isOwner() && pluginConfig != null && pluginConfig.getBluetoothGateway() == 1) {
                boolean isVersionSupport = true;
                //蓝牙网关版本过滤
                String fwVersion = device.getFwVersion();
                List<SupportBleGatewayFirmwareVersion> supportBleGatewayFirmwareVersionList
                        = SupportBleGatewayFirmwareVersion.getSupportBleGatewayFirmwareList();
                // The firmware check applies only when a support list exists, is non-empty and the
                // device reports a firmware version. Otherwise the device is kept.
                if (supportBleGatewayFirmwareVersionList != null
                        && supportBleGatewayFirmwareVersionList.size() > 0
                        && !TextUtils.isEmpty(fwVersion)) {
                    // Only the first list entry whose model matches is checked, because of the
                    // break. A device is dropped only when compareFirmwareVersion returns a
                    // negative value against that entry's version. A model with no entry stays
                    // supported.
                    for (SupportBleGatewayFirmwareVersion firmwareVersion : supportBleGatewayFirmwareVersionList) {
                        if (TextUtils.equals(firmwareVersion.model, device.model)) {
                            if (SupportBleGatewayFirmwareVersion.compareFirmwareVersion(fwVersion, firmwareVersion.firmwareVesion) < 0){
                                isVersionSupport = false;
                            }
                            break;
                        }
                    }
                }
                if (isVersionSupport){
                    deviceStatList.add(DeviceStatUtil.newDeviceStat(device));
                }
            }
        }
        return deviceStatList;
    }


    /**
     * Returns null when the manager does not know the did, and a new DeviceStat snapshot
     * otherwise.
     */
    @Override
    public DeviceStat getDeviceByDid(String did) {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device!=null){
            return DeviceStatUtil.newDeviceStat(device);
        }
        return null;
    }

    @Override
    public List<DeviceStat> getDeviceList() {
        List<Device> deviceList = SmartHomeClient.getDeviceManager().getDeviceList();
        List<DeviceStat> deviceStatList =new ArrayList<>();
        if(deviceList!=null){
            for (Device device:deviceList){
                deviceStatList.add(DeviceStatUtil.newDeviceStat(device));
            }
        }
        return deviceStatList;
    }

    /**
     * With a null callback nothing is requested. Otherwise the callback always gets onSuccess,
     * with an empty list when no gateways come back.
     */
    @Override
    public void getBleGatewaySubDevices(List<String> gatewayDids, List<String> searchKey, Callback<List<DeviceStat>> callback) {
        if (callback == null){
            return;
        }
        BleGatewayManager.getBleGatewaySubDevices(gatewayDids, searchKey, new BleGatewayManager.BleGatewayBatchCallback() {
            @Override
            public void onCallback(List<BleGatewayManager.BleGateway> bleGateways) {
                if (bleGateways!=null&&bleGateways.size()!=0){
                    int size = bleGateways.size();
                    List<DeviceStat> result = new ArrayList<>();
                    for (int i = 0; i < size; i++){
                        if (bleGateways.get(i)!=null){
                            List<BleGatewayManager.BleGatewayItem> devices = bleGateways.get(i).getItems();
                            String gatewayId = bleGateways.get(i).getDid();
                            // Null gateways and gateways with no items add nothing. Item dids the
                            // device manager does not know are skipped silently.
                            if (devices!=null&&devices.size()>0){
                                int deviceCount =devices.size();
                                for(int j = 0; j<deviceCount;j++){
                                    Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(devices.get(j).getDid());
                                    if (device!=null){
                                        // Writes the signal strength reported by this gateway onto
                                        // the Device object from the manager, before the
                                        // DeviceStat is built from it.
                                        device.rssi = devices.get(j).getRssi();
                                        // The type is "mesh" only if the gateway is a mesh gateway
                                        // and the device pid is BLE mesh or virtual group. For
                                        // example, a BLE mesh device under a non-mesh gateway gets
                                        // "normal". The property Bundle is created on first use in
                                        // either branch.
                                        if (BleGatewayManager.isMeshGatewayDevice(bleGateways.get(i).getDid()) &&
                                                (device.pid == Device.PID_BLE_MESH||device.pid == Device.PID_VIRTUAL_GROUP
                                                )) {
                                            if (device.property == null) {
                                                device.property = new Bundle();
                                            }
                                            device.property.putString("deviceGatewayType", "mesh");
                                        } else {
                                            if (device.property == null) {
                                                device.property = new Bundle();
                                            }
                                            device.property.putString("deviceGatewayType", "normal");
                                        }
                                        DeviceStat item = DeviceStatUtil.newDeviceStat(device);
                                        // Records which gateway reported the device. A device seen
                                        // by two gateways therefore appears twice, once with each
                                        // parent.
                                        item.parentId = gatewayId;
                                        result.add(item);
                                    }
                                }
                            }
                        }
                    }
                    callback.onSuccess(result);
                }else {
                    callback.onSuccess(new ArrayList<>());
                }

            }
        });
    }
}
