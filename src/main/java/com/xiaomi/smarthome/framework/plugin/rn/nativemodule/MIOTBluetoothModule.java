/*
 * Forwards each Bluetooth call from plugin JavaScript to the provider. Where the provider call
 * returns nothing, true is sent as soon as that call returns, which only means the request was
 * handed over, not that it succeeded. Query methods read the provider value synchronously and send
 * it as the second argument after true.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnBluetoothProvider;

/**
 * React Native bridge module exposed to JavaScript as "MIOTBluetooth": each operation of the
 * Bluetooth provider, with the current activity and device where the provider takes them; the
 * operations that give no answer of their own answer the callback when handed on, and values
 * come back as (true, value).
 */
@ReactModule(name = MIOTBluetoothModule.NAME)
public class MIOTBluetoothModule extends MIOTBaseJavaModule {
    public static final String NAME = "MIOTBluetooth";

    public MIOTBluetoothModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Fetched on every call rather than cached, so a provider replaced on the init manager takes
     * effect on the next call.
     */
    private IRnBluetoothProvider bluetooth() {
        return RnFrameworkInitManager.getInstance().getRnBluetoothProvider();
    }

    @ReactMethod
    public void startScan(int duration, int type, Callback callback) {
        // The callback fires right after the scan request returns, not when duration runs out, so
        // true means only that the request was made.
        bluetooth().startScan(getReactApplicationContext(), duration, type);
        callback.invoke(true);
    }

    @ReactMethod
    public void startLeScan(int duration, ReadableArray uuidArray, Callback callback) {
        // uuidArray goes to the provider as the unconverted ReadableArray from JavaScript.
        bluetooth().startLeScan(getReactApplicationContext(), duration, uuidArray);
        callback.invoke(true);
    }

    @ReactMethod
    public void connect(String did, int type, ReadableMap config, Callback connectCb) {
        // getCurrentActivity returns null when no activity is attached, and that null is passed
        // on; only the provider answers connectCb.
        bluetooth().connect(getCurrentActivity(), getDevice(), did, type, config, connectCb);
    }

    @ReactMethod
    public void disconnectDeviceWithDelay(String did, double delay, Callback callback) {
        // JavaScript numbers cross the bridge as doubles, hence the type of delay; true is sent
        // before the delayed disconnect takes place.
        bluetooth().disconnectDeviceWithDelay(did, delay);
        callback.invoke(true);
    }

    @ReactMethod
    public void isBleGatewayConnected(String gattUrl, Callback cb) {
        // There is no invoke here: the provider holds cb and answers it.
        bluetooth().isBleGatewayConnected(gattUrl, cb);
    }

    @ReactMethod
    public void isSecurityChipSharedKeyValid(String did, Callback promise) {
        bluetooth().isSecurityChipSharedKeyValid(did, promise);
    }

    @ReactMethod
    public void generateOneTimePwdBySelf(ReadableMap params, Callback promise) {
        bluetooth().generateOneTimePwdBySelf(params, promise);
    }

    @ReactMethod
    public void getVersion(String did, Callback cb) {
        bluetooth().getVersion(did, cb);
    }

    @ReactMethod
    public void readRSSI(String did, Callback cb) {
        bluetooth().readRSSI(did, cb);
    }

    @ReactMethod
    public void setAutoReconnect(String did, boolean autoConnect, Callback cb) {
        bluetooth().setAutoReconnect(did, autoConnect, cb);
    }

    @ReactMethod
    public void stopScan(Callback callback) {
        bluetooth().stopScan();
        callback.invoke(true);
    }

    @ReactMethod
    public void writeHexStringWithCallback(String did, String service, String characteristic, String value, int pref, Callback func) {
        // pref is handed on together with the hex value, and the provider reports the write
        // outcome through func.
        bluetooth().writeHexStringWithCallback(did, service, characteristic, value, pref, func);
    }

    @ReactMethod
    public void readHexStringWithCallback(String did, String service, String characteristic, Callback func) {
        bluetooth().readHexStringWithCallback(did, service, characteristic, func);
    }

    @ReactMethod
    public void setNotifyWithCallback(String did, boolean enable, String service, String characteristic, Callback func) {
        bluetooth().setNotifyWithCallback(did, enable, service, characteristic, func);
    }

    @ReactMethod
    public void setIndicationWithCallback(String did, boolean enable, String service, String characteristic, Callback func) {
        bluetooth().setIndicationWithCallback(did, enable, service, characteristic, func);
    }

    @ReactMethod
    public void writeBlock(String did, String block, Callback func) {
        bluetooth().writeBlock(did, block, func);
    }

    @ReactMethod
    public void registerCharacterChanged(String did, String service, String characteristic, Callback func) {
        // func is handed to the provider for changes of this characteristic; the matching
        // unregister takes no callback of its own.
        bluetooth().registerCharacterChanged(did, service, characteristic, func);
    }

    @ReactMethod
    public void unregisterCharacterChanged(String did, String service, String characteristic, Callback callback) {
        // Removes the listener for the same did, service and characteristic, then confirms with
        // true.
        bluetooth().unregisterCharacterChanged(did, service, characteristic);
        callback.invoke(true);
    }

    @ReactMethod
    public void registerBlockListener(String did, Callback func) {
        bluetooth().registerBlockListener(did, func);
    }

    @ReactMethod
    public void unregisterBlockListener(String did, Callback callback) {
        bluetooth().unregisterBlockListener(did);
        callback.invoke(true);
    }

    @ReactMethod
    public void unBindDevice(String did, Callback callback) {
        bluetooth().unBindDevice(did);
        callback.invoke(true);
    }

    @ReactMethod
    public void bindDevice(String did, Callback callback) {
        bluetooth().bindDevice(did);
        callback.invoke(true);
    }

    @ReactMethod
    public void openBluetooth(String did, boolean reInit, Callback callback) {
        // The activity may be null; true is sent once the provider call returns, whatever state
        // the radio is in at that point.
        bluetooth().openBluetooth(getCurrentActivity(), did, reInit);
        callback.invoke(true);
    }

    @ReactMethod
    public void isBluetoothOpen(Callback callback) {
        callback.invoke(true, bluetooth().isBluetoothOpen());
    }

    @ReactMethod
    public void goToWifiConfigStep(String did, Callback callback) {
        bluetooth().goToWifiConfigStep(getCurrentActivity(), did);
        callback.invoke(true);
    }

    @ReactMethod
    public void isBluetoothHalfOpen(Callback callback) {
        // Same shape as isBluetoothOpen: true first, then the provider's answer.
        callback.invoke(true, bluetooth().isBluetoothHalfOpen());
    }

    @ReactMethod
    public void decryptMessageXiaoMiBLE(String did, String str, Callback cb) {
        // The provider does the work for did and answers cb; this module only passes the string
        // on.
        bluetooth().decryptMessageXiaoMiBLE(did, str, cb);
    }

    @ReactMethod
    public void encryptMessageXiaoMiBLE(String did, String str, Callback cb) {
        bluetooth().encryptMessageXiaoMiBLE(did, str, cb);
    }

    @ReactMethod
    public void miotBleDecrypt(String did, String str, Callback cb) {
        bluetooth().miotBleDecrypt(did, str, cb);
    }

    @ReactMethod
    public void miotBleEncrypt(String did, String str, Callback cb) {
        bluetooth().miotBleEncrypt(did, str, cb);
    }

    @ReactMethod
    public void registerMediaButtonReceiver(String did, Callback callback) {
        bluetooth().registerMediaButtonReceiver(did);
        callback.invoke(true);
    }

    @ReactMethod
    public void unRegisterMediaButtonReceiver(String did, Callback callback) {
        bluetooth().unRegisterMediaButtonReceiver(did);
        callback.invoke(true);
    }

    @ReactMethod
    public void isAutoReconnect(String did, Callback callback) {
        callback.invoke(true, bluetooth().isAutoReconnect(did));
    }

    @ReactMethod
    public void onCatalystInstanceDestroy(String did, Callback callback) {
        // This overload takes did and a callback, so it is not the no-argument module lifecycle
        // hook and runs only when JavaScript calls it.
        bluetooth().onCatalystInstanceDestroy(did);
        callback.invoke(true);
    }

    @ReactMethod
    public void checkBluetoothPermission(Callback cb) {
        // Passes the current activity, which may be null, and leaves answering cb to the provider.
        bluetooth().checkBluetoothPermission(getCurrentActivity(), cb);
    }

    @ReactMethod
    public void getOneTimePassword(String did, int index, int otp, Callback cb) {
        bluetooth().getOneTimePassword(did, index, otp, cb);
    }

    @ReactMethod
    public void doSpecOperation(String did, int op, String params, Callback cb) {
        // op and the params string pass through untouched, and the provider answers cb.
        bluetooth().doSpecOperation(did, op, params, cb);
    }

    @ReactMethod
    public void removeToken(String did, Callback callback) {
        bluetooth().removeToken(did);
        // Token removal for did is requested, then true is sent without waiting for any result.
        callback.invoke(true);
    }

    @ReactMethod
    public void call(String method, int op, ReadableMap params, Callback cb) {
        // method, op and params reach the provider unchanged, and cb is answered there.
        bluetooth().call(method, op, params, cb);
    }

    @ReactMethod
    public void getTokenMd5(String params, Callback callback) {
        // The params string goes to the provider, and its synchronous result is returned after
        // true.
        callback.invoke(true, bluetooth().getTokenMd5(params));
    }

    @ReactMethod
    public void toggleLockXiaoMiBLE(String params, int op1, int op2, Callback cb) {
        bluetooth().toggleLockXiaoMiBLE(params, op1, op2, cb);
    }

    @ReactMethod
    public void setAlertConfigs(String did, int opCode, boolean enable, Callback cb) {
        bluetooth().setAlertConfigs(did, opCode, enable, cb);
    }

    @ReactMethod
    public void initOneTimeContextBySelf(ReadableMap params, Callback promise) {
        // The ReadableMap goes to the provider unconverted; promise is a Callback that the
        // provider answers.
        bluetooth().initOneTimeContextBySelf(params, promise);
    }
}
