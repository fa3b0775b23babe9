/*
 * Declares the host services a Bluetooth core layer relies on: forwarding characteristic value
 * changes, sending network and RPC requests, looking up devices, homes and model or product
 * mappings, checking the server region, reporting stats, logging at three levels, one-time
 * password handling and batch device deletion. It holds no state, and implementations supply every
 * behavior.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth;

import android.util.Pair;

import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleDeleteDeviceCallback;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleNetCallback;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleNetRequest;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleRpcCallback;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.homeroom.model.Home;

import java.util.List;
import java.util.UUID;

/**
 * Results come back either as direct return values or, for the network, RPC, one-time password and
 * delete calls, through the callback passed in.
 */
public interface IBleCoreProvider {
    void onBleCharacterChanged(String mac, UUID serviceId, UUID characterId, byte[] value);

    void sendSmartHomeRequest(BleNetRequest bleNetRequest, BleNetCallback bleNetCallback);

    int getBluetoothBindStyle(String mac);

    Home getCurrentHome();

    Device getDeviceByDid(String did);

    List<Device> getDeviceList();

    String getMachineCode();

    String getModelByProductId(int productId);

    String getMiId();

    String getPluginNameByModel(String model);

    int getProductIdByModel(String model);

    boolean isBluetoothGatewayDevice(String model);

    boolean isBluetoothSecurityChipDevice(String mac);

    boolean isEuropeServer();

    boolean isInternationalServer();

    boolean isLockCanShare(String model);

    /**
     * Answers for a MAC address with a pair whose first element is a Boolean and second a String.
     */
    Pair<Boolean, String> isMeshDevice(String mac);

    boolean isPluginDevice(String model);

    boolean isShareDevice(String did);

    void reportStat(String key, String value);

    /**
     * The RPC parameters travel as one String, so callers serialize them first.
     */
    void rpcAsync(String did, String method, String params, BleRpcCallback bleRpcCallback);

    void writeLogOnAll(String tag, String message);

    void writeLogOnDebug(String tag, String message);

    void writeLogOnGrey(String tag, String message);

    /**
     * Both one-time password methods deliver a String on success or a frame Error through the
     * callback rather than returning a value.
     */
    void initOneTimeContextBySelf(String did, int interval, int digits, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> asyncCallback);

    void generateOneTimePwdBySelf(String did, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> asyncCallback);

    void delDeviceBatch(List<String> dids, BleDeleteDeviceCallback bleDeleteDeviceCallback);
}
