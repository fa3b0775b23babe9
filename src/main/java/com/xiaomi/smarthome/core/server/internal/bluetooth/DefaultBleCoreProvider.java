/*
 * Fallback implementation of IBleCoreProvider that does no real work: lookups answer with null, an
 * empty list or string, false or 0, and the logging and event hooks do nothing. The request-style
 * methods fail at once through their callback. Callers must handle absent devices and failure
 * paths when no real provider is installed.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth;

import android.os.Bundle;
import android.util.Pair;

import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleDeleteDeviceCallback;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleNetCallback;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleNetRequest;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleRpcCallback;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.homeroom.model.Home;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DefaultBleCoreProvider implements IBleCoreProvider {

    @Override
    public Home getCurrentHome() {
        // No home is available, so callers receive null rather than an empty object.
        return null;
    }

    @Override
    public List<Device> getDeviceList() {
        // Each call returns a new mutable list, so additions made by a caller are not seen on the
        // next call.
        return new ArrayList<>();
    }

    @Override
    public Device getDeviceByDid(String did) {
        return null;
    }

    @Override
    public boolean isPluginDevice(String did) {
        return false;
    }

    @Override
    public String getModelByProductId(int pid) {
        return "";
    }

    @Override
    public String getPluginNameByModel(String model) {
        return "";
    }

    @Override
    public boolean isBluetoothGatewayDevice(String did) {
        return false;
    }

    @Override
    public boolean isBluetoothSecurityChipDevice(String did) {
        return false;
    }

    @Override
    public boolean isLockCanShare(String did) {
        return false;
    }

    @Override
    public boolean isEuropeServer() {
        return false;
    }

    @Override
    public boolean isInternationalServer() {
        return false;
    }

    @Override
    public void writeLogOnDebug(String module, String msg) {

    }

    @Override
    public void writeLogOnGrey(String module, String msg) {

    }

    @Override
    public void writeLogOnAll(String module, String msg) {

    }

    @Override
    public String getMiId() {
        return "";
    }

    @Override
    public String getMachineCode() {
        // The only non-empty fixed string returned here; it is always "cn", independent of the
        // server checks above.
        return "cn";
    }

    @Override
    public void rpcAsync(String did, String method, String params, BleRpcCallback callback) {
        if (callback != null) {
            // Failure is reported synchronously on the calling thread with code -1; a null
            // callback is simply ignored.
            callback.onFailure(-1, "BleCoreProvider need implement");
        }
    }

    @Override
    public void sendSmartHomeRequest(BleNetRequest req, BleNetCallback netCallback) {
        if (netCallback != null) {
            netCallback.onFailed(-1, "BleCoreProvider need implement");
        }
    }

    @Override
    public boolean isShareDevice(String did) {
        return false;
    }

    /**
     * Unlike rpcAsync, the callback is never invoked here or in initOneTimeContextBySelf, so a
     * caller waiting for a result gets no answer.
     */
    @Override
    public void generateOneTimePwdBySelf(String did, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback) {

    }

    @Override
    public void initOneTimeContextBySelf(String did, int hostUserId, int requestId, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback) {

    }

    @Override
    public void delDeviceBatch(List<String> deviceList, BleDeleteDeviceCallback delDeviceCallback) {
        if (delDeviceCallback != null) {
            // Failure is reported with an empty Bundle, so the callback gets no per-device detail.
            delDeviceCallback.onFailure(new Bundle());
        }
    }

    @Override
    public void onBleCharacterChanged(String mac, UUID service, UUID chara, byte[] value) {

    }

    @Override
    public Pair<Boolean, String> isMeshDevice(String pdid) {
        // Returns null instead of a Pair, so callers must check for null before reading either
        // element.
        return null;
    }

    @Override
    public int getProductIdByModel(String model) {
        return 0;
    }

    @Override
    public void reportStat(String publicId, String pdid) {

    }

    @Override
    public int getBluetoothBindStyle(String mac) {
        return 0;
    }
}
