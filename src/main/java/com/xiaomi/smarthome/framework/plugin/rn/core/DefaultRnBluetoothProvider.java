/*
 * No-op implementation of IRnBluetoothProvider. It holds no state, starts no scan or connection,
 * and never calls any Callback passed to it. The four methods that return a value answer as if
 * nothing is available: isBluetoothOpen, isBluetoothHalfOpen and isAutoReconnect return false, and
 * getTokenMd5 returns null. Every register, scan and connect call is ignored, so the matching
 * unregister, stop and disconnect calls can be made in any order, or repeated, without effect.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnBluetoothProvider;

public class DefaultRnBluetoothProvider implements IRnBluetoothProvider {

    @Override
    public void startScan(ReactApplicationContext reactContext, int timeoutms, int type) {

    }

    /**
     * Returns false whatever the real adapter state is, so a caller that checks this first treats
     * Bluetooth as closed.
     */
    @Override
    public boolean isBluetoothOpen() {
        return false;
    }

    /**
     * Also false, so open and half-open both read as not open, and no path here reports true.
     */
    @Override
    public boolean isBluetoothHalfOpen() {
    return false;
    }

    @Override
    public void openBluetooth(Activity activity, String did, boolean isUIDisplayed) {

    }

    @Override
    public void checkBluetoothPermission(Activity activity, Callback callback) {

    }

    /**
     * timeoutms and macArray are ignored, and no scan result or timeout is ever produced.
     */
    @Override
    public void startLeScan(ReactApplicationContext reactContext, final int timeoutms, ReadableArray macArray) {
    }

    @Override
    public void stopScan() {

    }

    /**
     * No connection is attempted and callback is never called, so a caller waiting on it gets
     * neither success nor error.
     */
    @Override
    public void connect(Activity activity, DeviceStat deviceStat, final String did, final int handshakeTimeoutms, ReadableMap connectOpts, final Callback callback) {

    }

    /**
     * milsecond is a double here but is not read, so no disconnect is scheduled at any delay.
     */
    @Override
    public void disconnectDeviceWithDelay(String did, double milsecond) {
    }

    @Override
    public void bindDevice(String did) {

    }

    @Override
    public void unBindDevice(String did) {

    }

    /**
     * Nothing is read from the characteristic, and callback never receives a value.
     */
    @Override
    public void readHexStringWithCallback(String did, String serviceId, String characteristic, final Callback callback) {

    }

    /**
     * value and writeType are ignored, nothing is written, and callback is not invoked.
     */
    @Override
    public void writeHexStringWithCallback(String did, String serviceId, String characteristic, String value, int writeType, final Callback callback) {

    }

    @Override
    public void setNotifyWithCallback(String did, boolean isEnable, String serviceId, String characteristic, final Callback callback) {

    }

    @Override
    public void setIndicationWithCallback(String did, boolean isEnable, String serviceId, String characteristic, final Callback callback) {

    }

    @Override
    public void readRSSI(String did, final Callback callback) {

    }

    @Override
    public boolean isAutoReconnect(String did) {
        return false;
    }

    @Override
    public void setAutoReconnect(String did, boolean mode, Callback callback) {

    }

    @Override
    public void isBleGatewayConnected(String gatewayDid, Callback callback) {

    }

    /**
     * callback is never called, so the key's validity is never reported either way.
     */
    @Override
    public void isSecurityChipSharedKeyValid(String did, final Callback callback) {

    }

    /**
     * content comes back neither encrypted nor unchanged, because callback never runs.
     */
    @Override
    public void miotBleEncrypt(String did, String content, Callback callback) {

    }

    @Override
    public void miotBleDecrypt(String did, String content, Callback callback) {

    }

    @Override
    public void encryptMessageXiaoMiBLE(String did, String content, Callback callback) {

    }

    @Override
    public void generateOneTimePwdBySelf(ReadableMap infoMap, Callback callback) {

    }

    @Override
    public void initOneTimeContextBySelf(ReadableMap infoMap, Callback callback) {

    }

    /**
     * callType and timeoutSeconds are ignored, and no password is produced.
     */
    @Override
    public void getOneTimePassword(String did, int callType, int timeoutSeconds, final Callback callback) {

    }

    @Override
    public void toggleLockXiaoMiBLE(String did, int cmd, int type, Callback callback) {
    }

    @Override
    public void decryptMessageXiaoMiBLE(String did, String content, Callback callback) {
    }

    @Override
    public void removeToken(String did) {

    }

    @Override
    public void doSpecOperation(String did, int action, String secret, Callback callback) {
    }

    @Override
    public void unregisterBlockListener(String did) {
    }

    @Override
    public void call(String did, int action, ReadableMap data, final Callback callback) {

    }

    @Override
    public void writeBlock(String did, String block, Callback callback) {
    }

    @Override
    public void setAlertConfigs(String did, int onlyOnce, boolean enableVoice, Callback callback) {
    }

    @Override
    public void getVersion(String did, Callback callback) {
    }

    @Override
    public void registerCharacterChanged(String did, String service, String character, Callback callback) {
    }

    @Override
    public void unregisterCharacterChanged(String did, String service, String character) {
    }

    /**
     * There is nothing to release, because this class keeps no connections or listeners.
     */
    @Override
    public void onCatalystInstanceDestroy(String bleDeviceName) {
    }

    @Override
    public void registerBlockListener(String did, Callback callback) {

    }

    @Override
    public void registerMediaButtonReceiver(String did) {

    }

    @Override
    public void unRegisterMediaButtonReceiver(String did) {

    }

    /**
     * Returns null, not an empty string, so callers that compare or log this must check for null
     * first.
     */
    @Override
    public String getTokenMd5(String did) {
        return null;
    }

    @Override
    public void goToWifiConfigStep(Activity activity, String deviceId) {
    }
}
