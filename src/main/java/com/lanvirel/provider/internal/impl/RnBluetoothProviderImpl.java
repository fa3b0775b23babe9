/*
 * Bridges a React Native plugin's Bluetooth calls to the native Bluetooth helpers and
 * BluetoothService. connectDevice picks a connection path from the requested type, or, when the
 * type is -1, from the plugin's security-chip flag and the device's permitLevel. It builds
 * BleConnectOptions from the JS params and routes each path's final result through callbackBundle.
 * callbackBundle turns a result Bundle into a React map plus a success flag and message text, and
 * records each non-null GATT service and characteristic UUID it emits in mUUIDCacheMap, the only
 * state the instance holds. Bind, unbind and delayed disconnect are forwarded to BluetoothService
 * as numbered operations, and openBluetooth either enables the adapter silently on a worker thread
 * or shows the system enable dialog.
 */
package com.lanvirel.provider.internal.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.lanvirel.provider.internal.common.bluetooth.BluetoothHelper;
import com.lanvirel.spec.SpecApi;
import com.xiaomi.smarthome.ble_core.R;
import com.xiaomi.smarthome.bluetooth.Response;
import com.xiaomi.smarthome.core.server.internal.bluetooth.BluetoothResponse;
import com.xiaomi.smarthome.core.server.internal.bluetooth.BluetoothService;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.frame.log.BluetoothMyLogger;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnBluetoothProvider;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTUtils;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;
import com.xiaomi.smarthome.library.bluetooth.IBleSecureConnectResponse;
import com.xiaomi.smarthome.library.bluetooth.connect.BleGattProfile;
import com.xiaomi.smarthome.library.bluetooth.connect.BleGattService;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothLog;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothUtils;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;
import com.xiaomi.smarthome.library.util.GlobalHandlerManager;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;
import com.xiaomi.smarthome.shop.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One instance owns mUUIDCacheMap, which grows as callbackBundle reports GATT profiles; no code in
 * this class removes entries from it.
 */
public class RnBluetoothProviderImpl  implements IRnBluetoothProvider {

    /**
     * Bit 4 (0x10) of DeviceStat.permitLevel; connectDevice treats the device as owned by the user
     * when this bit is set.
     */
    private static final int PERMISSION_OWNER = 1 << 4;
    /**
     * Covers bits 1 to 4. Because it includes bit 4, ANDing it with PERMISSION_OWNER leaves
     * exactly 0x10, so the combined test in connectDevice checks bit 4 alone.
     */
    private static final int PERMISSION_NONE_MASK = 0x1E;


    /**
     * Maps the lower-case UUID string sent to JS back to its UUID object, filled by
     * callbackBundle; a repeated string replaces the old entry with an equal UUID.
     */
    private Map<String, UUID> mUUIDCacheMap = new HashMap<>();


    /**
     * Converts each Bundle entry to a WritableMap value by its runtime type, then adds "code" and,
     * for failures, a "msg" text. It calls callback with (true, map) for code 0 and (false, map)
     * for anything else. A null callback returns before any work, a null bundle yields a map
     * holding only code and msg, and entries whose type matches no branch are left out.
     */
    public void callbackBundle(int code, Bundle bundle, Callback callback) {
        if (callback == null) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                // Bundle.get is the untyped getter, so the chain below dispatches on the runtime
                // class; byte[] is tested before the generic array case so that it becomes a
                // string via MIOTUtils.byte2String instead of going through Arguments.fromArray.
                Object value = bundle.get(key);
                if (value == null) {
                    writableMap.putNull(key);
                } else if (value instanceof byte[]) {
                    // byte[]传递的时候转成字符串
                    writableMap.putString(key, MIOTUtils.byte2String((byte[]) value));
                } else if (value.getClass().isArray()) {
                    // An array Arguments.fromArray cannot convert throws; the exception is
                    // swallowed, so that key is simply absent from the result.
                    try {
                        writableMap.putArray(key, Arguments.fromArray(value));
                    } catch (Throwable e) {
                    }
                } else if (value instanceof String) {
                    writableMap.putString(key, (String) value);
                } else if (value instanceof Number) {
                    // Only Integer stays an int; Long, Float, Short and other Number types become
                    // doubles, so a long above 2^53 loses precision on its way to JS.
                    if (value instanceof Integer) {
                        writableMap.putInt(key, (int) value);
                    } else {
                        writableMap.putDouble(key, ((Number) value).doubleValue());
                    }
                } else if (value instanceof Boolean) {
                    writableMap.putBoolean(key, (Boolean) value);
                } else if (value instanceof List) {
                    // As with arrays, a list that Arguments.fromList rejects is dropped without
                    // notice.
                    try {
                        writableMap.putArray(key, Arguments.fromList((List) value));
                    } catch (Throwable e) {
                    }
                } else if (value instanceof BleGattProfile) {
                    // 支持服务Profile
                    BleGattProfile profile = (BleGattProfile) value;
                    // A profile is written under the fixed key "services", not under its own
                    // Bundle key, as an array of {uuid, chars} maps; a second profile in the same
                    // Bundle would overwrite the first.
                    WritableArray writableServiceArray = Arguments.createArray();
                    List<BleGattService> services = profile.getServices();
                    for (BleGattService service : services) {
                        if (service == null) {
                            continue;
                        }
                        UUID serviceUUID = service.getUUID();
                        if (serviceUUID == null) {
                            continue;
                        }
                        WritableMap writableServiceMap = Arguments.createMap();
                        // Lower-casing gives JS a single spelling for each UUID, and that same
                        // string is the key stored in mUUIDCacheMap.
                        String uuidString = serviceUUID.toString().toLowerCase();
                        mUUIDCacheMap.put(uuidString, serviceUUID);
                        writableServiceMap.putString("uuid", uuidString);
                        List<ParcelUuid> characters = service.getCharacters();
                        // A service with a null characteristic list is skipped before pushMap, so
                        // it is missing from "services" entirely even though its UUID was already
                        // cached above.
                        if (characters == null) {
                            continue;
                        }
                        WritableArray writableCharArray = Arguments.createArray();
                        // Null ParcelUuid entries and null inner UUIDs are skipped; the rest are
                        // cached and pushed in list order.
                        for (ParcelUuid charUUID : characters) {
                            if (charUUID == null) {
                                continue;
                            }
                            UUID uuid = charUUID.getUuid();
                            if (uuid == null) {
                                continue;
                            }
                            uuidString = uuid.toString().toLowerCase();
                            mUUIDCacheMap.put(uuidString, uuid);
                            writableCharArray.pushString(uuidString);
                        }
                        writableServiceMap.putArray("chars", writableCharArray);
                        writableServiceArray.pushMap(writableServiceMap);
                    }
                    writableMap.putArray("services", writableServiceArray);
                }
            }
        }
        // Written after the Bundle entries, so a Bundle key named "code" is overwritten; likewise
        // the "msg" set below replaces any "msg" the Bundle carried.
        writableMap.putInt("code", code);
        // Only 0 counts as success. Each known negative code gets a fixed name in "msg"; for
        // example -6 yields {code: -6, msg: "CONNECTION_NOT_READY"} and invoke(false, map). The
        // labels are not in numeric order, which does not matter in a switch.
        switch (code) {
            case 0:
                callback.invoke(true, writableMap);
                break;
            case -1:
                writableMap.putString("msg", "REQUEST_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -2:
                writableMap.putString("msg", "REQUEST_CANCELED");
                callback.invoke(false, writableMap);
                break;
            case -3:
                writableMap.putString("msg", "ILLEGAL_ARGUMENT");
                callback.invoke(false, writableMap);
                break;
            case -4:
                writableMap.putString("msg", "BLE_NOT_SUPPORTED");
                callback.invoke(false, writableMap);
                break;
            case -5:
                writableMap.putString("msg", "BLUETOOTH_DISABLED");
                callback.invoke(false, writableMap);
                break;
            case -6:
                writableMap.putString("msg", "CONNECTION_NOT_READY");
                callback.invoke(false, writableMap);
                break;
            case -10:
                writableMap.putString("msg", "TOKEN_NOT_MATCHED");
                callback.invoke(false, writableMap);
                break;
            case -11:
                writableMap.putString("msg", "REQUEST_OVERFLOW");
                callback.invoke(false, writableMap);
                break;
            case -12:
                writableMap.putString("msg", "CONFIG_UNREADY");
                callback.invoke(false, writableMap);
                break;
            case -13:
                writableMap.putString("msg", "REQUEST_ONGOING");
                callback.invoke(false, writableMap);
                break;
            case -14:
                writableMap.putString("msg", "REQUEST_DENIED");
                callback.invoke(false, writableMap);
                break;
            case -15:
                writableMap.putString("msg", "REQUEST_EXCEPTION");
                callback.invoke(false, writableMap);
                break;
            case -16:
                writableMap.putString("msg", "REQUEST_NOT_REGISTERED");
                callback.invoke(false, writableMap);
                break;
            case -17:
                writableMap.putString("msg", "REQUEST_REGISTERED");
                callback.invoke(false, writableMap);
                break;
            case -18:
                writableMap.putString("msg", "REQUEST_SHARED_KEY_EXPIRED");
                callback.invoke(false, writableMap);
                break;
            case -19:
                writableMap.putString("msg", "REQUEST_SC_SHARED_KEY_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -20:
                writableMap.putString("msg", "REQUEST_SC_REGISTER_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -21:
                writableMap.putString("msg", "REQUEST_SC_LOGIN_ENCRYPT_DATA_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -22:
                writableMap.putString("msg", "REQUEST_SC_LOGIN_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -23:
                writableMap.putString("msg", "REQUEST_SC_SHARED_LOGIN_ENCRYPT_DATA_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -24:
                writableMap.putString("msg", "REQUEST_SC_SHARED_LOGIN_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -25:
                writableMap.putString("msg", "REQUEST_SC_SHARED_LOGIN_KEY_ID_EMPTY");
                callback.invoke(false, writableMap);
                break;
            case -26:
                writableMap.putString("msg", "REQUEST_SC_BIND_LTMK_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -31:
                writableMap.putString("msg", "REQUEST_TOKEN_VERIFY_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -30:
                writableMap.putString("msg", "REQUEST_BIND_DID_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -29:
                writableMap.putString("msg", "REQUEST_GET_DID_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -28:
                writableMap.putString("msg", "REQUEST_WRITE_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -27:
                writableMap.putString("msg", "REQUEST_NOTIFY_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -32:
                writableMap.putString("msg", "REQUEST_STATUS_DISCONNECTED");
                callback.invoke(false, writableMap);
                break;
            case -33:
                writableMap.putString("msg", "REQUEST_SC_REGISTER_INPUT_PAIR_CODE");
                callback.invoke(false, writableMap);
                break;
            case -34:
                writableMap.putString("msg", "REQUEST_SC_REGISTER_PAIR_CODE_FAILED");
                callback.invoke(false, writableMap);
                break;
            case -35:
                writableMap.putString("msg", "REQUEST_SC_REGISTER_PAIR_CODE_EXPIRED");
                callback.invoke(false, writableMap);
                break;
            // -7 and -55 both report the same timeout text.
            case -7:
            case -55:
                writableMap.putString("msg", "REQUEST_TIMEDOUT");
                callback.invoke(false, writableMap);
                break;
            // Any other code, positive ones included, still fails, with msg "unknow".
            default:
                writableMap.putString("msg", "unknow");
                callback.invoke(false, writableMap);
        }
    }

    /**
     * Checks preconditions, resolves the connection type, builds options from params and starts
     * one connect path; each path's final response reaches JS through callbackBundle. callback
     * must be non-null, because the early returns invoke it directly, which is why connect wraps
     * it.
     */
    public void connectDevice(final Activity activity, final DeviceStat deviceStat, final String mac, final int temp, final ReadableMap params/* timeout, discoverRetry, connectRetry, checkFirmwareVersion, noReportBleInfo*/, final Callback callback) {

        // Early failures call back with (false, message string), not with the map that
        // callbackBundle produces.
        if (BluetoothUtils.isBluetoothHalfOpen()) {
            callback.invoke(false, "ble is half open");
            return;
        }

        if (deviceStat == null) {
            callback.invoke(false, "deviceStat == null");
            return;
        }

        // Plugin info for the current plugin runtime; its security-chip flag drives auto-selection
        // when temp is -1.
        RnPluginDeviceInfo pluginInfo = RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getPluginInfo();
        if (pluginInfo == null) {
            callback.invoke(false, "no pluginRecord");
            return;
        }
        int connectType = temp;
        int deviceAuthType;
        // temp -1 means auto-select: security chip flag 1 gives type 1 if permitLevel has bit 4
        // set, else type 2, and any other flag gives type 0. For example, permitLevel 0x12 gives
        // 0x12 & 0x1E & 0x10 = 0x10, so type 1, while 0x0C gives 0, so type 2. Any other temp is
        // used as given.
        if (temp == -1) {
            if (pluginInfo.getBluetoothSecurityChip() == 1) {
                if ((deviceStat.permitLevel & PERMISSION_NONE_MASK & PERMISSION_OWNER) != 0) {//自带加密芯片，并且是所有者
                    connectType = 1;
                } else {
                    connectType = 2;//自带加密芯片的设备,不是所有者
                }
            } else {
                connectType = 0;
            }
        }
        // deviceAuthType is assigned exactly once, so it is effectively final and the anonymous
        // response classes may capture it; connectType is reassigned above and could not be
        // captured.
        deviceAuthType = connectType;
        // The timeout defaults to 35000 when params lacks it, and it is truncated to int when
        // handed to the builder.
        double timeout = MIOTUtils.getDouble(params, "timeout", 35000);
        int discoverRetry = MIOTUtils.getInt(params, "discoverRetry", 2);
        // The default splits the timeout across discovery attempts: 35000 / max(2, 1) = 17500. A
        // discoverRetry of 0 or less divides by 1 and gives the full timeout.
        double discoverTimeout = MIOTUtils.getDouble(params, "discoverTimeout", timeout / Math.max(discoverRetry, 1));
        int connectRetry = MIOTUtils.getInt(params, "connectRetry", 1);
        // checkFirmwareVersion gates the firmware check that paths 0, 1 and 4 run after a
        // successful connect.
        boolean checkFirmwareVersion = MIOTUtils.getBoolean(params, "checkFirmwareVersion");
        boolean noReportBleInfo = MIOTUtils.getBoolean(params, "noReportBleInfo");
        BleConnectOptions bleConnectOptions = new BleConnectOptions.Builder()
                .setConnectRetry(connectRetry)
                .setConnectTimeout((int) timeout)
                .setServiceDiscoverRetry(discoverRetry)
                .setNoReportBleInfo(noReportBleInfo)
                .setServiceDiscoverTimeout((int) (discoverTimeout))
                .build();
        // Only path 6 uses the model.
        String model = deviceStat.model;
        // Types 0 to 6 each start one path; any other value matches no branch, so callback is
        // never invoked.
        if (connectType == 0) {//普通的蓝牙设备
            // Path 0: only onLastResponse acts, and the bind, auth and connect stage callbacks are
            // left empty.
            BluetoothHelper.secureConnect(mac, bleConnectOptions, new IBleSecureConnectResponse() {
                @Override
                public void onLastResponse(int i, Bundle bundle) {
                    BluetoothLog.i("connect  " + i + "  " + bundle);
                    // -10 clears the cached token for this mac and reconnects through connect with
                    // type 0, so the retry is not auto-selected and any result other than -10 from
                    // it goes straight to the same callback.
                    if (-10 == i) {
                        //token不匹配，删除token的缓存记录，重连
                        BluetoothCache.removePropToken(mac);
                        //重连
                        connect(activity, deviceStat, mac, 0, params, callback);
                    } else if (temp == -1) {
                        // An auto-selected connection reports success, but any other failure is
                        // not reported; it is retried once through path 3, whose result reaches
                        // the same callback.
                        if (i == 0) {
                            callbackBundle(i, bundle, callback);
                            if (i == 0 && checkFirmwareVersion) {
                                checkFirmwareVersion(deviceAuthType, mac);
                            }
                        } else {
                            //重连
                            connect(activity, deviceStat, mac, 3, params, callback);
                        }

                    } else {
                        // With an explicit type 0, every result except -10 goes straight to JS.
                        callbackBundle(i, bundle, callback);
                        if (i == 0 && checkFirmwareVersion) {
                            checkFirmwareVersion(deviceAuthType, mac);
                        }
                    }
                }

                @Override
                public void onBindResponse(int i, Bundle bundle) {

                }

                @Override
                public void onAuthResponse(int i, Bundle bundle) {

                }

                @Override
                public void onConnectResponse(int i, Bundle bundle) {

                }
            });
        } else if (connectType == 1) {//自带加密芯片的设备,是所有者
            // Path 1 reports its final result directly, with no retry, followed by the optional
            // firmware check on success.
            BluetoothHelper.securityChipConnect(mac, bleConnectOptions, new IBleSecureConnectResponse() {
                @Override
                public void onLastResponse(int i, Bundle bundle) {
                    BluetoothLog.i("connect  " + i + "  " + bundle);
                    callbackBundle(i, bundle, callback);
                    if (i == 0 && checkFirmwareVersion) {
                        checkFirmwareVersion(deviceAuthType, mac);
                    }
                }

                @Override
                public void onBindResponse(int i, Bundle bundle) {

                }

                @Override
                public void onAuthResponse(int i, Bundle bundle) {

                }

                @Override
                public void onConnectResponse(int i, Bundle bundle) {

                }
            });
        } else if (connectType == 2) {//自带加密芯片的设备,不是所有者
            // Path 2: on success it sends an online-status broadcast carrying the mac before the
            // JS callback; this path runs no firmware check.
            BluetoothHelper.securityChipSharedDeviceConnect(mac, bleConnectOptions, new IBleSecureConnectResponse() {
                @Override
                public void onLastResponse(int i, Bundle bundle) {

                    if (i == 0) {
                        Intent intent = new Intent("action.online.status.changed");
                        intent.putExtra("extra_mac", mac);
                        intent.putExtra("extra_online_status", 80);
                        BluetoothUtils.sendBroadcast(intent);
                    }


                    BluetoothLog.i("connect  " + i + "  " + bundle);
                    callbackBundle(i, bundle, callback);
                }

                @Override
                public void onBindResponse(int i, Bundle bundle) {

                }

                @Override
                public void onAuthResponse(int i, Bundle bundle) {

                }

                @Override
                public void onConnectResponse(int i, Bundle bundle) {

                }
            });
        } else if (connectType == 3) {
            // Path 3 calls BluetoothService directly with operation 1 and the options packed under
            // "key.options"; it also serves as the fallback when an auto-selected type 0 connect
            // fails.
            Bundle bundle = new Bundle();
            bundle.putParcelable("key.options", bleConnectOptions);
            BluetoothService.getInstance(VelvaVioEnvironment.getAppContext()).callBluetoothApi(mac, 1,
                    bundle, new BluetoothResponse() {
                        @Override
                        public void onResponse(int i, Bundle data) throws RemoteException {
                            BluetoothLog.i("connect  " + i + "  " + data);
                            callbackBundle(i, data, callback);
                        }
                    });
        } else if (connectType == 4) {
            // Path 4 behaves like path 1 but uses the standard-auth connect helper.
            BluetoothHelper.bleStandardAuthConnect(mac, bleConnectOptions, new IBleSecureConnectResponse() {

                @Override
                public void onBindResponse(int i, Bundle bundle) {

                }

                @Override
                public void onAuthResponse(int i, Bundle bundle) {

                }

                @Override
                public void onConnectResponse(int i, Bundle bundle) {

                }


                @Override
                public void onLastResponse(int i, Bundle bundle) {
                    callbackBundle(i, bundle, callback);
                    if (i == 0 && checkFirmwareVersion) {
                        checkFirmwareVersion(deviceAuthType, mac);
                    }
                }
            });
        } else if (connectType == 5) {
            // Path 5 reads did from params and uses the device token; bleConnectOptions are not
            // passed, so the timeout and retry params have no effect on this path.
            String did = MIOTUtils.getString(params, "did");
            BluetoothMyLogger.d("ble mesh did =" + did);
            BluetoothHelper.bleMeshConnect(mac, did, deviceStat.token, new Response.BleConnectResponse() {

                @Override
                public void onResponse(int code, Bundle bundle) {
                    callbackBundle(code, bundle, callback);
                }
            });
        } else if (connectType == 6) {
            // Path 6 passes the model along and, like path 2, broadcasts the online status on
            // success before reporting.
            BluetoothHelper.securityDoubleFactorSharedDeviceConnect(model, mac, bleConnectOptions, new IBleSecureConnectResponse() {
                @Override
                public void onBindResponse(int i, Bundle bundle) {

                }

                @Override
                public void onAuthResponse(int i, Bundle bundle) {

                }

                @Override
                public void onConnectResponse(int i, Bundle bundle) {

                }

                @Override
                public void onLastResponse(int i, Bundle bundle) {
                    if (i == 0) {
                        Intent intent = new Intent("action.online.status.changed");
                        intent.putExtra("extra_mac", mac);
                        intent.putExtra("extra_online_status", 80);
                        BluetoothUtils.sendBroadcast(intent);
                    }


                    BluetoothLog.i("connect  " + i + "  " + bundle);
                    callbackBundle(i, bundle, callback);
                }
            });
        }
    }

    @Override
    public void call(String s, int i, ReadableMap readableMap, Callback callback) {

    }

    @Override
    public void checkBluetoothPermission(Activity activity, Callback callback) {

    }

    /**
     * The interface entry point wraps callback so that a null one is tolerated, since
     * connectDevice invokes it without a null check. args is forwarded as the varargs array
     * itself, so the caller's callback receives the same arguments. The reconnects in path 0 come
     * back through here.
     */
    @Override
    public void connect(Activity activity, DeviceStat deviceStat, String s, int i, ReadableMap readableMap, final Callback callback) {
        connectDevice(activity, deviceStat, s, i, readableMap, new Callback() {
            @Override
            public void invoke(Object... args) {
                if (callback != null) {
                    callback.invoke(args);
                }
            }
        });
    }

    @Override
    public void decryptMessageXiaoMiBLE(String s, String s1, Callback callback) {

    }

    /**
     * Sends operation 2 to BluetoothService with no response callback, so the caller gets no
     * result. The delay v is truncated to a long, so 1500.9 becomes 1500.
     */
    @Override
    public void disconnectDeviceWithDelay(String s, double v) {
        long delay = 0;
        // Values of 0 or less, and NaN (which fails v > 0), leave delay at 0, and then
        // "extra.delay" is left out of the bundle altogether.
        if (v > 0) {
            delay = (long) v;
        }
        final Bundle bundle = new Bundle();
        if (delay > 0) {
            bundle.putLong("extra.delay", delay);
        }
        // Set on every call, with or without a delay.
        bundle.putBoolean("extra.from.RN", true);
        BluetoothService.getInstance(VelvaVioEnvironment.getAppContext()).callBluetoothApi(s, 2,
                bundle, null);
    }

    /**
     * Hands the spec request to SpecApi.bleSpecOperation and adapts its two outcomes to the JS
     * callback; with a null callback both outcomes do nothing.
     */
    @Override
    public void doSpecOperation(String did, int specType, String paramsJson, final Callback callback) {
        SpecApi.bleSpecOperation(did, specType, paramsJson, null, new com.lanvirel.spec.handler.Callback<Bundle>() {
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    if (callback != null) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("code", code);
                        writableMap.putString("message", msg);
                        callback.invoke(false, writableMap);
                    }
                }
            }

            @Override
            public void onSuccess(Bundle bundle) {
                if (callback != null) {
                    if (bundle == null) {
                        callback.invoke(true, Arguments.createMap());
                    } else {
                        String specJsonResp = bundle.getString("key_spec_json_resp");
                        callback.invoke(true, specJsonResp);
                    }
                }
            }
        });
    }

    @Override
    public void encryptMessageXiaoMiBLE(String s, String s1, Callback callback) {

    }

    @Override
    public void generateOneTimePwdBySelf(ReadableMap readableMap, Callback callback) {

    }

    @Override
    public void getOneTimePassword(String s, int i, int i1, Callback callback) {

    }

    @Override
    public String getTokenMd5(String s) {
        return null;
    }

    @Override
    public void getVersion(String s, Callback callback) {

    }

    @Override
    public void goToWifiConfigStep(Activity activity, String s) {

    }

    @Override
    public void initOneTimeContextBySelf(ReadableMap readableMap, Callback callback) {

    }

    @Override
    public boolean isAutoReconnect(String s) {
        return false;
    }

    @Override
    public boolean isBluetoothHalfOpen() {
        return false;
    }

    @Override
    public boolean isBluetoothOpen() {
        return BluetoothUtils.isBluetoothEnabled();
    }

    @Override
    public void isBleGatewayConnected(String s, Callback callback) {

    }

    @Override
    public void isSecurityChipSharedKeyValid(String s, Callback callback) {

    }

    @Override
    public void miotBleDecrypt(String s, String s1, Callback callback) {

    }

    @Override
    public void miotBleEncrypt(String s, String s1, Callback callback) {

    }

    @Override
    public void onCatalystInstanceDestroy(String s) {

    }

    /**
     * When b is true, the adapter is enabled silently on the global worker handler, off the
     * calling thread, and activity is ignored. When b is false, the system enable dialog is shown
     * with request code 16, and its result arrives in the activity's onActivityResult. s is not
     * used.
     */
    @Override
    public void openBluetooth(Activity activity, String s, boolean b) {
        if (b) {
            GlobalHandlerManager.getInstance().getGlobalWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    BluetoothUtils.openBluetoothSilently();
                }
            });
        } else {
            openBluetooth(activity, 16);
        }
    }

    private void openBluetooth(Context context, int requestCode) {
        // Without the Bluetooth permission it returns quietly, with no dialog and no toast.
        if (!BluetoothUtils.checkBluetoothPermission()) {
            return;
        }

        // startActivityForResult needs an Activity, so a plain Context or null does nothing, and
        // neither does an adapter that is already on.
        if (context != null && context instanceof Activity
                && !BluetoothUtils.isBluetoothEnabled()) {
            try {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(enabler, requestCode);
            } catch (Exception e) {
                // If the system activity cannot be started, a toast asks the user to turn
                // Bluetooth on and the stack trace is logged under the plugin tag.
                ToastUtil.show(context, R.string.open_bluetooth_switch);
                VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "miot-rn-plugin", "openBluetooth err : " + Log.getStackTraceString(e));
            }
        }
    }

    private void checkFirmwareVersion(int deviceAuthType, String mac) {

    }

    @Override
    public void readHexStringWithCallback(String s, String s1, String s2, Callback callback) {

    }

    @Override
    public void readRSSI(String s, Callback callback) {

    }

    @Override
    public void registerBlockListener(String s, Callback callback) {

    }

    @Override
    public void registerCharacterChanged(String s, String s1, String s2, Callback callback) {

    }

    @Override
    public void registerMediaButtonReceiver(String s) {

    }

    @Override
    public void removeToken(String s) {

    }

    @Override
    public void setAlertConfigs(String s, int i, boolean b, Callback callback) {

    }

    @Override
    public void setAutoReconnect(String s, boolean b, Callback callback) {

    }

    @Override
    public void setIndicationWithCallback(String s, boolean b, String s1, String s2, Callback callback) {

    }

    @Override
    public void setNotifyWithCallback(String s, boolean b, String s1, String s2, Callback callback) {

    }

    @Override
    public void startLeScan(ReactApplicationContext reactContext, int time, ReadableArray uuids) {

    }

    @Override
    public void startScan(ReactApplicationContext reactContext, int time, int scanMode) {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public void toggleLockXiaoMiBLE(String s, int i, int i1, Callback callback) {

    }

    @Override
    public void unBindDevice(String s) {
        // Operation 34 is sent for the mac with no extras and no response callback, so the caller
        // cannot tell whether it succeeded.
        BluetoothService.getInstance(VelvaVioEnvironment.getAppContext()).callBluetoothApi(s, 34,
                null, null);
    }

    @Override
    public void unRegisterMediaButtonReceiver(String s) {

    }

    @Override
    public void unregisterBlockListener(String s) {

    }

    @Override
    public void unregisterCharacterChanged(String s, String s1, String s2) {

    }

    @Override
    public void writeBlock(String s, String s1, Callback callback) {

    }

    @Override
    public void writeHexStringWithCallback(String s, String s1, String s2, String s3, int i, Callback callback) {

    }

    @Override
    public void bindDevice(String s) {
        // Operation 33 is sent the same way as in unBindDevice: no extras and no result returned
        // to the caller.
        BluetoothService.getInstance(VelvaVioEnvironment.getAppContext()).callBluetoothApi(s, 33,
                null, null);
    }
}
