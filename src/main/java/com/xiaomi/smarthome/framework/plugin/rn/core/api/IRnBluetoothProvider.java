/*
 * Declares the Bluetooth operations a React Native plugin can drive on the host. These cover
 * scanning by type and LE scanning by UUID list, connecting and disconnecting, characteristic
 * reads, writes, notifications and indications carried as hex strings, block transfer, message
 * encryption and decryption, one-time passwords and lock control. Most calls are keyed by the
 * device did and report back through a React Native Callback. The adapter state checks and
 * isAutoReconnect return a boolean directly. Listeners come in register and unregister pairs keyed
 * by the same arguments, and the unregister side takes no callback.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core.api;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.xiaomi.smarthome.device.api.DeviceStat;

public interface IRnBluetoothProvider {

    void startScan(ReactApplicationContext reactContext, int duration, int type);

    void startLeScan(ReactApplicationContext reactContext, int duration, ReadableArray uuidArray);

    void connect(Activity activity, DeviceStat deviceStat, String did, int type, ReadableMap config, Callback connectCb);

    /**
     * The delay here is a double, unlike the int delay of IMRnAppProxyProvider.deleteDevice, so
     * fractional values pass through unchanged.
     */
    void disconnectDeviceWithDelay(String did, double delay);

    void isBleGatewayConnected(String gattUrl, Callback cb);


    void isSecurityChipSharedKeyValid(String did, Callback promise);

    void generateOneTimePwdBySelf(ReadableMap params, Callback promise);

    void getVersion(String did, Callback cb);

    void readRSSI(String did, Callback cb);

    void setAutoReconnect(String did, boolean autoConnect, Callback cb);

    void stopScan();

    void writeHexStringWithCallback(String did, String service, String characteristic, String value, int pref, Callback func);

    void readHexStringWithCallback(String did, String service, String characteristic, Callback func);

    void setNotifyWithCallback(String did, boolean enable, String service, String characteristic,  Callback func);

    void setIndicationWithCallback(String did, boolean enable, String service, String characteristic,  Callback func);

    void writeBlock(String did, String block, Callback func);

    /**
     * Paired with unregisterCharacterChanged, which takes the same did, service and characteristic
     * but no callback, so those three values are what identify the registration.
     */
    void registerCharacterChanged(String did, String service, String characteristic, Callback func);

    void unregisterCharacterChanged(String did, String service, String characteristic);

    /**
     * Block listeners are keyed by did alone, so unregisterBlockListener needs only the did.
     */
    void registerBlockListener(String did, Callback func);

    void unregisterBlockListener(String did);

    void unBindDevice(String did);

    void bindDevice(String did);

    void openBluetooth(Activity activity, String did, boolean reInit);

    boolean isBluetoothOpen();

    void goToWifiConfigStep(Activity activity, String did);

    boolean isBluetoothHalfOpen();

    void decryptMessageXiaoMiBLE(String did, String str, Callback cb);

    void encryptMessageXiaoMiBLE(String did, String str, Callback cb);

    void miotBleDecrypt(String did, String str, Callback cb);

    void miotBleEncrypt(String did, String str, Callback cb);

    void registerMediaButtonReceiver(String did);

    void unRegisterMediaButtonReceiver(String did);

    boolean isAutoReconnect(String did);

    /**
     * Receives a did rather than a context, so this teardown hook is scoped to one device.
     */
    void onCatalystInstanceDestroy(String did);

    void checkBluetoothPermission(Activity activity, Callback cb);

    void getOneTimePassword(String did, int index, int otp, Callback cb);

    void doSpecOperation(String did, int op, String params, Callback cb);

    void removeToken(String did);

    /**
     * Unlike the did-keyed methods, this is addressed by a method name string plus an op code,
     * with its arguments inside params.
     */
    void call(String method, int op, ReadableMap params, Callback cb);

    String getTokenMd5(String params);

    void toggleLockXiaoMiBLE(String params, int op1, int op2, Callback cb);

    void setAlertConfigs(String did, int opCode, boolean enable, Callback cb);

    void initOneTimeContextBySelf(ReadableMap params, Callback promise);
}
