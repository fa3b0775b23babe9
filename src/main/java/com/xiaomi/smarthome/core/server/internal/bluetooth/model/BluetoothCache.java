/*
 * Gives the Bluetooth layer one static entry point for per-device data keyed by MAC address, and
 * most calls simply forward to BleDevicePropCache. Secret values live in two stores: SecurityCache
 * holds them as plain text, and BleDevicePropCache holds them encrypted by encryptProp. These are
 * tokens, session keys, LTMKs, pin codes, mesh bind info, shared key ids and lock-share fields.
 * The grey provider's isUseSecurityCache flag chooses which store is read first and written first.
 * A getter that finds a value only in the encrypted store moves it into SecurityCache and blanks
 * the encrypted copy. Session keys are also kept in memory in sessionKeyMap, and firmware versions
 * and spec-capable MACs exist only in memory.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.model;

import android.text.TextUtils;

import com.xiaomi.smarthome.cache.SecurityCache;
import com.xiaomi.smarthome.core.entity.device.BtDevice;
import com.xiaomi.smarthome.core.server.internal.bluetooth.BluetoothService;
import com.xiaomi.smarthome.core.server.internal.bluetooth.decorator.BluetoothDeviceDecorator;
import com.xiaomi.smarthome.core.server.internal.bluetooth.decorator.BluetoothDevicePermitLevelDecorator;
import com.xiaomi.smarthome.core.server.internal.plugin.util.Callback;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.BleMeshFirmwareUpdateInfo;
import com.xiaomi.smarthome.device.api.McuUpdateInfo;
import com.xiaomi.smarthome.frame.log.BluetoothMyLogger;
import com.xiaomi.smarthome.library.bluetooth.connect.BleGattProfile;
import com.xiaomi.smarthome.library.bluetooth.encryption.TokenEncryption;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothLog;
import com.xiaomi.smarthome.library.common.util.ByteUtils;
import com.xiaomi.smarthome.library.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothCache {
    /**
     * Integer codes, each distinct: 1 through 27 name per-device properties, and 100 to 102 name
     * three device-list kinds.
     */
    public static final int LOCAL_BOUNDED_DEVICES = 100;
    public static final int LOCAL_REMOVED_DEVICES = 101;
    public static final int PROP_BEACON_NAME = 13;
    public static final int PROP_BOUND_STATUS = 5;
    public static final int PROP_DESC = 3;
    public static final int PROP_DID = 2;
    public static final int PROP_EXTRA = 7;
    public static final int PROP_GATT_PROFILE = 9;
    public static final int PROP_LOCK_SHARE_CREATE_TIME = 27;
    public static final int PROP_LOCK_SHARE_KEY_ID = 26;
    public static final int PROP_LOCK_SHARE_USER_KEY = 25;
    public static final int PROP_LTMK = 19;
    public static final int PROP_LTMK_ENCRYPT_TYPE = 22;
    public static final int PROP_MESH_BIND_INFO = 24;
    public static final int PROP_MODEL = 4;
    public static final int PROP_NAME = 1;
    public static final int PROP_OWNER_ID = 10;
    public static final int PROP_OWNER_NAME = 16;
    public static final int PROP_PERMITLEVEL = 15;
    public static final int PROP_PINCODE = 21;
    public static final int PROP_PRODUCTID = 11;
    public static final int PROP_RSSI = 14;
    public static final int PROP_SCANRECORD = 8;
    public static final int PROP_SESSION_KEY = 18;
    public static final int PROP_SHARED_KEY_ID = 20;
    public static final int PROP_SHOW_PINCODE_STATUS = 23;
    public static final int PROP_SMAC = 17;
    public static final int PROP_TOKEN = 6;
    public static final int PROP_TYPE = 12;
    public static final int REMOTE_BOUNDED_DEVICES = 102;
    /**
     * Firmware version per MAC, written only by setPropFirVersion and held only in this static
     * map. getFirmwareVersion returns null for any MAC not set since the class was loaded.
     */
    private static Map<String, String> mFirmareVersion = new HashMap();
    /**
     * MACs registered through addSupportBleSpecMac. Because it is a plain list, adding the same
     * MAC twice stores it twice, and membership is checked by a linear scan.
     */
    private static List<String> mSupportBleSpecMacs = new ArrayList();
    /**
     * In-memory copy of each MAC's plain session key, consulted before the two stores that
     * getSessionKey reads. ConcurrentHashMap rejects null keys and values, which is why
     * setPropSessionKey removes the entry instead of putting null. A null mac reaching get, put or
     * remove here would throw.
     */
    static Map<String, String> sessionKeyMap = new ConcurrentHashMap();

    public static void addSupportBleSpecMac(String mac) {
        // Empty or null MACs are never added, which matches isSupportBleSupport returning false
        // for them.
        if (!TextUtils.isEmpty(mac)) {
            mSupportBleSpecMacs.add(mac);
        }
    }

    /**
     * Rebuilds an update descriptor from the JSON text that setBleFirmwareUpdateInfo stored for
     * the MAC. If no text is stored, or the text does not parse as a JSON object, the result is
     * null.
     */
    public static BleMeshFirmwareUpdateInfo getBleFirmwareUpdateInfo(String mac) {
        String jsonString = BleDevicePropCache.getInstance().getJsonFirmwareUpdateInfo(mac);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            BleMeshFirmwareUpdateInfo ota = new BleMeshFirmwareUpdateInfo();
            // optString turns a missing key into an empty string, so absent fields read as ""
            // rather than null. Only time_out has an explicit default: 30 is used when the key is
            // missing or not numeric.
            ota.version = jsonObject.optString("version");
            ota.safeUrl = jsonObject.optString("safe_url");
            ota.timeout = jsonObject.optInt("time_out", 30);
            ota.url = jsonObject.optString("url");
            ota.changeLog = jsonObject.optString("changeLog");
            ota.md5 = jsonObject.optString("md5");
            String mcuVersion = jsonObject.optString("mcu_version");
            String mcuUrl = jsonObject.optString("mcu_safe_url");
            String mcuMd5 = jsonObject.optString("mcu_md5");
            // MCU details are attached only when mcu_version is non-empty. For example,
            // {"version":"1.0","mcu_version":""} yields an info whose mcuUpdateInfo is not
            // assigned. A non-empty mcu_version copies mcu_safe_url into url and mcu_md5 into md5,
            // even when those two are empty.
            if (!TextUtils.isEmpty(mcuVersion)) {
                McuUpdateInfo mcuInfo = new McuUpdateInfo();
                mcuInfo.version = mcuVersion;
                mcuInfo.url = mcuUrl;
                mcuInfo.md5 = mcuMd5;
                ota.mcuUpdateInfo = mcuInfo;
            }
            return ota;
        } catch (JSONException jsone) {
            jsone.printStackTrace();
            return null;
        }
    }

    /**
     * Collects MACs whose bound status is 1, skipping blank MACs and entries whose model equals
     * xiaomi.ble.v1 ignoring case. Each result is filled by both the general decorator and the
     * permit-level decorator. The other device lists in this class use only the general decorator.
     */
    public static ArrayList<BtDevice> getLocalBoundedDevices() {
        final ArrayList<BtDevice> devices = new ArrayList();
        BleDevicePropCache.getInstance().traverse(new BleDevicePropCache.IPropTraverse() {
            @Override
            public boolean onTraverse(String mac, BleDeviceProp prop) {
                if (!TextUtils.isEmpty(mac) && 1 == prop.getBoundStatus() && !"xiaomi.ble.v1".equalsIgnoreCase(prop.getModel())) {
                    BtDevice btDevice = new BtDevice(mac);
                    BluetoothDeviceDecorator.getInstance().decorate(btDevice);
                    BluetoothDevicePermitLevelDecorator.getInstance().decorate(btDevice);
                    devices.add(btDevice);
                }
                return false;
            }
        });
        return devices;
    }

    /**
     * Lists devices whose boolean extra key.local.removed is true. A MAC that never had that extra
     * counts as not removed, because the lookup defaults to false.
     */
    public static ArrayList<BtDevice> getLocalRemovedDevices() {
        final ArrayList<BtDevice> devices = new ArrayList();
        BleDevicePropCache.getInstance().traverse(new BleDevicePropCache.IPropTraverse() {
            @Override
            public boolean onTraverse(String mac, BleDeviceProp prop) {
                if (prop.getExtra("key.local.removed", false)) {
                    BtDevice btDevice = new BtDevice(mac);
                    BluetoothDeviceDecorator.getInstance().decorate(btDevice);
                    devices.add(btDevice);
                }
                return false;
            }
        });
        return devices;
    }

    /**
     * Every secret getter follows one pattern. With the grey flag on, SecurityCache is asked
     * first. If it holds nothing, the encrypted copy in BleDevicePropCache is decrypted. When that
     * gives a value and SecurityCache accepts it, the encrypted copy is blanked, so the value
     * moves over on first read. With the flag off, the encrypted copy wins and SecurityCache is
     * only a fallback.
     */
    public static String getLockShareCreateTime(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String shareCreateTime = SecurityCache.getInstance().getLockShareCreateTime(mac);
            if (TextUtils.isEmpty(shareCreateTime)) {
                shareCreateTime = decryptProp(BleDevicePropCache.getInstance().getLockShareCreateTime(mac));
                // The encrypted copy is cleared only after the SecurityCache setter returns true.
                // A failed write therefore leaves the old copy in place, to be decrypted again on
                // the next read.
                if (!TextUtils.isEmpty(shareCreateTime) && SecurityCache.getInstance().setLockShareCreateTime(mac, shareCreateTime)) {
                    BleDevicePropCache.getInstance().setLockShareCreateTime(mac, "");
                }
            }
            return shareCreateTime;
        }
        // With the flag off, an empty encrypted copy sends the lookup to SecurityCache. This
        // covers a value that an earlier flag-on read moved there and blanked here.
        String encryptCreateTime = BleDevicePropCache.getInstance().getLockShareCreateTime(mac);
        if (TextUtils.isEmpty(encryptCreateTime)) {
            return SecurityCache.getInstance().getLockShareCreateTime(mac);
        }
        return decryptProp(encryptCreateTime);
    }

    /**
     * Same read-and-move pattern as getLockShareCreateTime, applied to the lock-share key id.
     */
    public static String getLockShareKeyId(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String shareKeyId = SecurityCache.getInstance().getLockShareKeyId(mac);
            if (TextUtils.isEmpty(shareKeyId)) {
                shareKeyId = decryptProp(BleDevicePropCache.getInstance().getLockShareKeyId(mac));
                if (!TextUtils.isEmpty(shareKeyId) && SecurityCache.getInstance().setLockShareKeyId(mac, shareKeyId)) {
                    BleDevicePropCache.getInstance().setLockShareKeyId(mac, "");
                }
            }
            return shareKeyId;
        }
        String encryptKeyId = BleDevicePropCache.getInstance().getLockShareKeyId(mac);
        if (TextUtils.isEmpty(encryptKeyId)) {
            return SecurityCache.getInstance().getLockShareKeyId(mac);
        }
        return decryptProp(encryptKeyId);
    }

    /**
     * Same read-and-move pattern, applied to the lock-share user key.
     */
    public static String getLockShareUserKey(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String shareUserKey = SecurityCache.getInstance().getLockShareUserKey(mac);
            if (TextUtils.isEmpty(shareUserKey)) {
                shareUserKey = decryptProp(BleDevicePropCache.getInstance().getLockShareUserKey(mac));
                if (!TextUtils.isEmpty(shareUserKey) && SecurityCache.getInstance().setLockShareUserKey(mac, shareUserKey)) {
                    BleDevicePropCache.getInstance().setLockShareUserKey(mac, "");
                }
            }
            return shareUserKey;
        }
        String encryptUserKey = BleDevicePropCache.getInstance().getLockShareUserKey(mac);
        if (TextUtils.isEmpty(encryptUserKey)) {
            return SecurityCache.getInstance().getLockShareUserKey(mac);
        }
        return decryptProp(encryptUserKey);
    }

    /**
     * Lists devices whose boolean extra key.miui.bind is true, with a false default for MACs that
     * lack it; results get only the general decorator.
     */
    public static List<BtDevice> getMiuiBoundedDevices() {
        final List<BtDevice> miuiBoundedDevices = new ArrayList();
        BleDevicePropCache.getInstance().traverse(new BleDevicePropCache.IPropTraverse() {
            @Override
            public boolean onTraverse(String mac, BleDeviceProp prop) {
                if (prop.getExtra("key.miui.bind", false)) {
                    BtDevice btDevice = new BtDevice(mac);
                    BluetoothDeviceDecorator.getInstance().decorate(btDevice);
                    miuiBoundedDevices.add(btDevice);
                }
                return false;
            }
        });
        return miuiBoundedDevices;
    }

    public static String getPropExtra(String mac, String key) {
        return BleDevicePropCache.getInstance().getPropExtra(mac, key);
    }

    /**
     * Same two-store read, using the LTMK accessors of both caches.
     */
    public static String getPropLtmk(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String ltmk = SecurityCache.getInstance().getLtmk(mac);
            if (TextUtils.isEmpty(ltmk)) {
                ltmk = decryptProp(BleDevicePropCache.getInstance().getEncryptedLtmk(mac));
                if (!TextUtils.isEmpty(ltmk) && SecurityCache.getInstance().setLtmk(mac, ltmk)) {
                    BleDevicePropCache.getInstance().setEncryptedLtmk(mac, "");
                }
            }
            return ltmk;
        }
        String encryptLtmk = BleDevicePropCache.getInstance().getEncryptedLtmk(mac);
        if (TextUtils.isEmpty(encryptLtmk)) {
            return SecurityCache.getInstance().getLtmk(mac);
        }
        return decryptProp(encryptLtmk);
    }

    /**
     * Converts the stored LTMK string back to bytes with ByteUtils.stringToBytes, the reverse of
     * the byteToString call in setPropLtmkBytes. A missing LTMK yields ByteUtils.EMPTY_BYTES.
     */
    public static byte[] getPropLtmkBytes(String mac) {
        String result = getPropLtmk(mac);
        if (TextUtils.isEmpty(result)) {
            return ByteUtils.EMPTY_BYTES;
        }
        return ByteUtils.stringToBytes(result);
    }

    /**
     * Same two-store read, using the mesh bind info accessors.
     */
    public static String getPropMeshBindInfo(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String meshBindInfo = SecurityCache.getInstance().getMeshBindInfo(mac);
            if (TextUtils.isEmpty(meshBindInfo)) {
                meshBindInfo = decryptProp(BleDevicePropCache.getInstance().getEncryptedMeshBindInfo(mac));
                if (!TextUtils.isEmpty(meshBindInfo) && SecurityCache.getInstance().setMeshBindInfo(mac, meshBindInfo)) {
                    BleDevicePropCache.getInstance().setEncryptedMeshBindInfo(mac, "");
                }
            }
            return meshBindInfo;
        }
        String encryptInfo = BleDevicePropCache.getInstance().getEncryptedMeshBindInfo(mac);
        if (TextUtils.isEmpty(encryptInfo)) {
            return SecurityCache.getInstance().getMeshBindInfo(mac);
        }
        return decryptProp(encryptInfo);
    }

    /**
     * Same two-store read, using the pin code accessors.
     */
    public static String getPropPincode(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String pincode = SecurityCache.getInstance().getPinCode(mac);
            if (TextUtils.isEmpty(pincode)) {
                pincode = decryptProp(BleDevicePropCache.getInstance().getPincode(mac));
                if (!TextUtils.isEmpty(pincode) && SecurityCache.getInstance().setPinCode(mac, pincode)) {
                    BleDevicePropCache.getInstance().setPincode(mac, "");
                }
            }
            return pincode;
        }
        String encryptPinCode = BleDevicePropCache.getInstance().getPincode(mac);
        if (TextUtils.isEmpty(encryptPinCode)) {
            return SecurityCache.getInstance().getPinCode(mac);
        }
        return decryptProp(encryptPinCode);
    }

    /**
     * Memoised read: sessionKeyMap is consulted first, and only a non-empty key loaded by
     * getSessionKey is stored back. An empty-string entry counts as missing, so a MAC without a
     * key returns to the stores on every call.
     */
    public static String getPropSessionKey(String mac) {
        String sessionKey = sessionKeyMap.get(mac);
        if (TextUtils.isEmpty(sessionKey)) {
            sessionKey = getSessionKey(mac);
            if (!TextUtils.isEmpty(sessionKey)) {
                sessionKeyMap.put(mac, sessionKey);
            }
        }
        return sessionKey;
    }

    /**
     * Byte form of the memoised session key, converted with ByteUtils.stringToBytes; a missing key
     * gives ByteUtils.EMPTY_BYTES.
     */
    public static byte[] getPropSessionKeyBytes(String mac) {
        String result = getPropSessionKey(mac);
        if (TextUtils.isEmpty(result)) {
            return ByteUtils.EMPTY_BYTES;
        }
        return ByteUtils.stringToBytes(result);
    }

    /**
     * Same two-store read, using the shared key id accessors.
     */
    public static String getPropSharedKeyId(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String keyId = SecurityCache.getInstance().getShareKeyId(mac);
            if (TextUtils.isEmpty(keyId)) {
                keyId = decryptProp(BleDevicePropCache.getInstance().getEncryptedKeyId(mac));
                if (!TextUtils.isEmpty(keyId) && SecurityCache.getInstance().setShareKeyId(mac, keyId)) {
                    BleDevicePropCache.getInstance().setEncryptedKeyId(mac, "");
                }
            }
            return keyId;
        }
        String encryptKeyId = BleDevicePropCache.getInstance().getEncryptedKeyId(mac);
        if (TextUtils.isEmpty(encryptKeyId)) {
            return SecurityCache.getInstance().getShareKeyId(mac);
        }
        return decryptProp(encryptKeyId);
    }

    /**
     * Same two-store read, using the token accessors.
     */
    public static String getPropToken(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String token = SecurityCache.getInstance().getToken(mac);
            if (TextUtils.isEmpty(token)) {
                token = decryptProp(BleDevicePropCache.getInstance().getEncryptedToken(mac));
                if (!TextUtils.isEmpty(token) && SecurityCache.getInstance().setToken(mac, token)) {
                    BleDevicePropCache.getInstance().setEncryptedToken(mac, "");
                }
            }
            return token;
        }
        String encryptToken = BleDevicePropCache.getInstance().getEncryptedToken(mac);
        if (TextUtils.isEmpty(encryptToken)) {
            return SecurityCache.getInstance().getToken(mac);
        }
        return decryptProp(encryptToken);
    }

    /**
     * Byte form of getPropToken; a missing token gives ByteUtils.EMPTY_BYTES instead of a
     * conversion of an empty string.
     */
    public static byte[] getPropTokenBytes(String mac) {
        String result = getPropToken(mac);
        if (TextUtils.isEmpty(result)) {
            return ByteUtils.EMPTY_BYTES;
        }
        return ByteUtils.stringToBytes(result);
    }

    /**
     * Bound status 2 is the value that updateRemoteDeviceCache writes, so devices refreshed from a
     * Device object appear in this list. These entries get only the general decorator.
     */
    public static ArrayList<BtDevice> getRemoteBoundedDevices() {
        final ArrayList<BtDevice> devices = new ArrayList();
        BleDevicePropCache.getInstance().traverse(new BleDevicePropCache.IPropTraverse() {
            @Override
            public boolean onTraverse(String mac, BleDeviceProp prop) {
                if (2 == prop.getBoundStatus()) {
                    BtDevice btDevice = new BtDevice(mac);
                    BluetoothDeviceDecorator.getInstance().decorate(btDevice);
                    devices.add(btDevice);
                }
                return false;
            }
        });
        return devices;
    }

    /**
     * Store-level read behind getPropSessionKey, its only caller here, using the same two-store
     * pattern as the other secret getters.
     */
    private static String getSessionKey(String mac) {
        if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            String sessionKey = SecurityCache.getInstance().getSessionKey(mac);
            if (TextUtils.isEmpty(sessionKey)) {
                sessionKey = decryptProp(BleDevicePropCache.getInstance().getEncryptedSessionKey(mac));
                if (!TextUtils.isEmpty(sessionKey) && SecurityCache.getInstance().setSessionKey(mac, sessionKey)) {
                    BleDevicePropCache.getInstance().setEncryptedSessionKey(mac, "");
                }
            }
            return sessionKey;
        }
        String encrypedtKey = BleDevicePropCache.getInstance().getEncryptedSessionKey(mac);
        if (TextUtils.isEmpty(encrypedtKey)) {
            return SecurityCache.getInstance().getSessionKey(mac);
        }
        return decryptProp(encrypedtKey);
    }

    /**
     * Returns true only for a non-empty MAC that was passed to addSupportBleSpecMac earlier in
     * this process. List.contains uses String.equals, so the match is exact and case-sensitive.
     */
    public static boolean isSupportBleSupport(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        return mSupportBleSpecMacs.contains(mac);
    }

    public static void setBleFirmwareUpdateInfo(String mac, String value) {
        // An empty value is logged as a removal but still passed to the store, which is how update
        // info is cleared; getBleFirmwareUpdateInfo then returns null.
        if (TextUtils.isEmpty(value)) {
            BluetoothLog.d("Ble-OTA: remove update info");
        }
        BleDevicePropCache.getInstance().setJsonFirmwareUpdateInfo(mac, value);
    }

    /**
     * Every secret setter follows one pattern. An empty or null value is written to both stores,
     * whatever the flag says. With the flag on, the plain value goes to SecurityCache and is read
     * back. An encrypted copy is written only if the read-back differs. With the flag off, the
     * encrypted copy is written first and SecurityCache is written as well.
     */
    public static void setLockShareCreateTime(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            SecurityCache.getInstance().setLockShareCreateTime(mac, value);
            BleDevicePropCache.getInstance().setLockShareCreateTime(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setLockShareCreateTime(mac, value);
            // Checking the read-back instead of trusting the write keeps the value reachable. If
            // SecurityCache did not keep it, the flag-on getter finds SecurityCache empty and
            // decrypts this encrypted copy instead.
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLockShareCreateTime(mac))) {
                BleDevicePropCache.getInstance().setLockShareCreateTime(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setLockShareCreateTime(mac, encryptProp(value));
            SecurityCache.getInstance().setLockShareCreateTime(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLockShareCreateTime(mac))) {
                BleDevicePropCache.getInstance().setLockShareCreateTime(mac, encryptProp(value));
            }
        }
    }

    /**
     * Same two-store write, applied to the lock-share key id.
     */
    public static void setLockShareKeyId(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            SecurityCache.getInstance().setLockShareKeyId(mac, value);
            BleDevicePropCache.getInstance().setLockShareKeyId(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setLockShareKeyId(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLockShareKeyId(mac))) {
                BleDevicePropCache.getInstance().setLockShareKeyId(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setLockShareKeyId(mac, encryptProp(value));
            SecurityCache.getInstance().setLockShareKeyId(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLockShareKeyId(mac))) {
                BleDevicePropCache.getInstance().setLockShareKeyId(mac, encryptProp(value));
            }
        }
    }

    /**
     * Same two-store write, applied to the lock-share user key.
     */
    public static void setLockShareUserKey(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            SecurityCache.getInstance().setLockShareUserKey(mac, value);
            BleDevicePropCache.getInstance().setLockShareUserKey(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setLockShareUserKey(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLockShareUserKey(mac))) {
                BleDevicePropCache.getInstance().setLockShareUserKey(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setLockShareUserKey(mac, encryptProp(value));
            SecurityCache.getInstance().setLockShareUserKey(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLockShareUserKey(mac))) {
                BleDevicePropCache.getInstance().setLockShareUserKey(mac, encryptProp(value));
            }
        }
    }

    public static void setPropExtra(String mac, String key, String value) {
        BleDevicePropCache.getInstance().setPropExtra(mac, key, value);
    }

    /**
     * Same two-store write for the LTMK; setPropLtmkBytes also ends here after converting bytes to
     * a string.
     */
    public static void setPropLtmk(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            SecurityCache.getInstance().setLtmk(mac, value);
            BleDevicePropCache.getInstance().setEncryptedLtmk(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setLtmk(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLtmk(mac))) {
                BleDevicePropCache.getInstance().setEncryptedLtmk(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setEncryptedLtmk(mac, encryptProp(value));
            SecurityCache.getInstance().setLtmk(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getLtmk(mac))) {
                BleDevicePropCache.getInstance().setEncryptedLtmk(mac, encryptProp(value));
            }
        }
    }

    /**
     * Same two-store write for mesh bind info. The read-back comparison has its arguments in the
     * other order, which TextUtils.equals treats the same way.
     */
    public static void setPropMeshBindInfo(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            SecurityCache.getInstance().setMeshBindInfo(mac, value);
            BleDevicePropCache.getInstance().setEncryptedMeshBindInfo(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setMeshBindInfo(mac, value);
            if (!TextUtils.equals(SecurityCache.getInstance().getMeshBindInfo(mac), value)) {
                BleDevicePropCache.getInstance().setEncryptedMeshBindInfo(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setEncryptedMeshBindInfo(mac, encryptProp(value));
            SecurityCache.getInstance().setMeshBindInfo(mac, value);
            if (!TextUtils.equals(SecurityCache.getInstance().getMeshBindInfo(mac), value)) {
                BleDevicePropCache.getInstance().setEncryptedMeshBindInfo(mac, encryptProp(value));
            }
        }
    }

    public static void setPropOwnerId(String mac, String ownerId) {
        // Owner id and owner name go through StringUtil.getNonNullString before storage. They
        // never pass through encryptProp or SecurityCache.
        BleDevicePropCache.getInstance().setPropOwnerId(mac, StringUtil.getNonNullString(ownerId));
    }

    public static void setPropOwnerName(String mac, String ownerName) {
        BleDevicePropCache.getInstance().setPropOwnerName(mac, StringUtil.getNonNullString(ownerName));
    }

    /**
     * Same two-store write as the other secrets. An empty pin code is also logged as an error,
     * tagged with the device's cached name.
     */
    public static void setPropPincode(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            BluetoothMyLogger.e(getPropName(mac) + " set pin code is empty");
            SecurityCache.getInstance().setPinCode(mac, value);
            BleDevicePropCache.getInstance().setPincode(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setPinCode(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getPinCode(mac))) {
                BleDevicePropCache.getInstance().setPincode(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setPincode(mac, encryptProp(value));
            SecurityCache.getInstance().setPinCode(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getPinCode(mac))) {
                BleDevicePropCache.getInstance().setPincode(mac, encryptProp(value));
            }
        }
    }

    /**
     * Updates the in-memory entry before the stores. Null removes the entry, because
     * ConcurrentHashMap cannot hold null. Any other value, empty included, replaces the entry, and
     * getPropSessionKey treats an empty entry as missing.
     */
    public static void setPropSessionKey(String mac, String value) {
        if (value == null) {
            sessionKeyMap.remove(mac);
        } else {
            sessionKeyMap.put(mac, value);
        }
        // From here the write follows the same two-store pattern as the other secrets.
        if (TextUtils.isEmpty(value)) {
            SecurityCache.getInstance().setSessionKey(mac, value);
            BleDevicePropCache.getInstance().setEncryptedSessionKey(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setSessionKey(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getSessionKey(mac))) {
                BleDevicePropCache.getInstance().setEncryptedSessionKey(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setEncryptedSessionKey(mac, encryptProp(value));
            SecurityCache.getInstance().setSessionKey(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getSessionKey(mac))) {
                BleDevicePropCache.getInstance().setEncryptedSessionKey(mac, encryptProp(value));
            }
        }
    }

    /**
     * Same two-store write, using the shared key id accessors.
     */
    public static void setPropSharedKeyId(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            SecurityCache.getInstance().setShareKeyId(mac, value);
            BleDevicePropCache.getInstance().setEncryptedKeyId(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setShareKeyId(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getShareKeyId(mac))) {
                BleDevicePropCache.getInstance().setEncryptedKeyId(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setEncryptedKeyId(mac, encryptProp(value));
            SecurityCache.getInstance().setShareKeyId(mac, value);
            if (!TextUtils.equals(value, SecurityCache.getInstance().getShareKeyId(mac))) {
                BleDevicePropCache.getInstance().setEncryptedKeyId(mac, encryptProp(value));
            }
        }
    }

    /** Drops the device's token from both stores (a token the device no longer matches). */
    public static void removePropToken(String mac) {
        // Null takes setPropToken's empty branch, so both stores are written whatever the grey
        // flag says.
        setPropToken(mac, null);
    }

    /**
     * An empty token is logged as an error before both stores are cleared. Non-empty tokens follow
     * the two-store write pattern.
     */
    public static void setPropToken(String mac, String value) {
        if (TextUtils.isEmpty(value)) {
            BluetoothMyLogger.e("BluetoothCache set prop token empty");
            SecurityCache.getInstance().setToken(mac, value);
            BleDevicePropCache.getInstance().setEncryptedToken(mac, encryptProp(value));
        } else if (BluetoothService.getGreyProvider().isUseSecurityCache()) {
            SecurityCache.getInstance().setToken(mac, value);
            if (!TextUtils.equals(SecurityCache.getInstance().getToken(mac), value)) {
                BleDevicePropCache.getInstance().setEncryptedToken(mac, encryptProp(value));
            }
        } else {
            BleDevicePropCache.getInstance().setEncryptedToken(mac, encryptProp(value));
            SecurityCache.getInstance().setToken(mac, value);
            if (!TextUtils.equals(SecurityCache.getInstance().getToken(mac), value)) {
                BleDevicePropCache.getInstance().setEncryptedToken(mac, encryptProp(value));
            }
        }
    }

    /**
     * Refreshes one device's entries from a Device object, keyed by its MAC. Name and did go
     * straight to BleDevicePropCache, while the token and key id go through the two-store secret
     * setters. Bound status is forced to 2, the value getRemoteBoundedDevices selects. A Device
     * with an empty or null token or key id clears the stored value, since those setters treat
     * empty as removal.
     */
    public static void updateRemoteDeviceCache(Device device) {
        String mac = device.getMac();
        setPropName(mac, device.getName());
        setPropToken(mac, device.getToken());
        setPropDid(mac, device.getDid());
        setPropBoundStatus(mac, 2);
        setPropSharedKeyId(mac, device.getKeyId());
    }

    public static boolean getPropExtra(String mac, String key, boolean defaultValue) {
        return BleDevicePropCache.getInstance().getPropExtra(mac, key, defaultValue);
    }

    public static void setPropExtra(String mac, String key, boolean value) {
        BleDevicePropCache.getInstance().setPropExtra(mac, key, value);
    }

    /**
     * Both directions pass the value returned by getMiId() to TokenEncryption, so each stored
     * cipher text is paired with that id. The flag-on getters decrypt before checking for
     * emptiness, and only a non-empty result is moved into SecurityCache.
     */
    private static String decryptProp(String val) {
        return TokenEncryption.getInstance().decryptToken(BluetoothService.getBleCoreProvider().getMiId(), val);
    }

    private static String encryptProp(String val) {
        return TokenEncryption.getInstance().encryptToken(BluetoothService.getBleCoreProvider().getMiId(), val);
    }

    public static String getFirmwareVersion(String mac) {
        // Reads the in-memory map only; nothing here restores versions from BleDevicePropCache.
        return mFirmareVersion.get(mac);
    }

    public static String getPropBeaconName(String mac) {
        return BleDevicePropCache.getInstance().getPropBeaconName(mac);
    }

    public static int getPropBoundStatus(String mac) {
        return BleDevicePropCache.getInstance().getPropBoundStatus(mac);
    }

    public static String getPropDesc(String mac) {
        return BleDevicePropCache.getInstance().getPropDesc(mac);
    }

    public static String getPropDid(String mac) {
        return BleDevicePropCache.getInstance().getPropDid(mac);
    }

    public static BleGattProfile getPropGattProfile(String mac) {
        return BleDevicePropCache.getInstance().getPropGattProfile(mac);
    }

    /**
     * The LTMK encryption type is stored separately from the LTMK itself, and does not go through
     * SecurityCache or encryptProp.
     */
    public static int getPropLtmkEncryptType(String mac) {
        return BleDevicePropCache.getInstance().getLtmkEncryptType(mac);
    }

    public static String getPropModel(String mac) {
        return BleDevicePropCache.getInstance().getPropModel(mac);
    }

    public static String getPropName(String mac) {
        return BleDevicePropCache.getInstance().getPropName(mac);
    }

    public static String getPropOwnerId(String mac) {
        return BleDevicePropCache.getInstance().getPropOwnerId(mac);
    }

    public static String getPropOwnerName(String mac) {
        return BleDevicePropCache.getInstance().getPropOwnerName(mac);
    }

    public static int getPropPermitLevel(String mac) {
        return BleDevicePropCache.getInstance().getPropPermitLevel(mac);
    }

    public static int getPropProductId(String mac) {
        return BleDevicePropCache.getInstance().getPropProductId(mac);
    }

    public static int getPropRssi(String mac) {
        return BleDevicePropCache.getInstance().getPropRssi(mac);
    }

    public static String getPropSMac(String mac) {
        return BleDevicePropCache.getInstance().getPropSMac(mac);
    }

    public static byte[] getPropScanRecord(String mac) {
        return BleDevicePropCache.getInstance().getPropScanRecord(mac);
    }

    public static int getPropType(String mac) {
        return BleDevicePropCache.getInstance().getPropType(mac);
    }

    /**
     * Hands the callback to BleDevicePropCache and lets any exception from that call propagate to
     * the caller.
     */
    public static void isCacheReady(Callback<Integer, Integer> callback) throws Exception {
        BleDevicePropCache.getInstance().isCacheReady(callback);
    }

    public static boolean isShowPincode(String mac) {
        return BleDevicePropCache.getInstance().isShowPincode(mac);
    }

    public static boolean isSupportPollDeviceLog(String mac, boolean defaultValue) {
        // Reads the same boolean extra, support.device.log, that setSupportPollDeviceLog writes.
        // The caller's default applies to MACs that never had it set.
        return BleDevicePropCache.getInstance().getPropExtra(mac, "support.device.log", defaultValue);
    }

    public static void reloadCache() {
        // Whether a reload actually happens is left to BleDevicePropCache.reloadIfNeeded.
        BleDevicePropCache.getInstance().reloadIfNeeded();
    }

    public static void setPropBeaconName(String mac, String beaconName) {
        BleDevicePropCache.getInstance().setPropBeaconName(mac, beaconName);
    }

    public static void setPropBoundStatus(String mac, int status) {
        BleDevicePropCache.getInstance().setPropBoundStatus(mac, status);
    }

    public static void setPropDesc(String mac, String desc) {
        BleDevicePropCache.getInstance().setPropDesc(mac, desc);
    }

    public static void setPropDid(String mac, String did) {
        BleDevicePropCache.getInstance().setPropDid(mac, did);
    }

    public static void setPropFirVersion(String mac, String version) {
        // Kept only in mFirmareVersion, not in BleDevicePropCache, so the version lasts only as
        // long as the loaded class.
        mFirmareVersion.put(mac, version);
    }

    public static void setPropGattProfile(String mac, BleGattProfile gattProfile) {
        BleDevicePropCache.getInstance().setPropGattProfile(mac, gattProfile);
    }

    public static void setPropLtmkBytes(String mac, byte[] ltmk) {
        // Converts bytes with ByteUtils.byteToString and stores the result through setPropLtmk.
        // getPropLtmkBytes reverses the conversion.
        setPropLtmk(mac, ByteUtils.byteToString(ltmk));
    }

    public static void setPropLtmkEncryptType(String mac, int type) {
        BleDevicePropCache.getInstance().setLtmkEncryptType(mac, type);
    }

    public static void setPropModel(String mac, String model) {
        BleDevicePropCache.getInstance().setPropModel(mac, model);
    }

    public static void setPropName(String mac, String name) {
        BleDevicePropCache.getInstance().setPropName(mac, name);
    }

    public static void setPropPermitlevel(String mac, int level) {
        BleDevicePropCache.getInstance().setPropPermitLevel(mac, level);
    }

    public static void setPropProductId(String mac, int productid) {
        BleDevicePropCache.getInstance().setPropProductId(mac, productid);
    }

    public static void setPropRssi(String mac, int rssi) {
        BleDevicePropCache.getInstance().setPropRssi(mac, rssi);
    }

    public static void setPropSMac(String mac, String smac) {
        BleDevicePropCache.getInstance().setPropSMac(mac, smac);
    }

    public static void setPropScanRecord(String mac, byte[] scanRecord) {
        BleDevicePropCache.getInstance().setPropScanRecord(mac, scanRecord);
    }

    public static void setPropSessionKeyBytes(String mac, byte[] key) {
        // Goes through setPropSessionKey, so the in-memory entry is replaced as well as both
        // stores.
        setPropSessionKey(mac, ByteUtils.byteToString(key));
    }

    public static void setPropTokenBytes(String mac, byte[] token) {
        // Converts with ByteUtils.byteToString and stores through setPropToken. An empty result
        // takes the token-clearing branch.
        setPropToken(mac, ByteUtils.byteToString(token));
    }

    public static void setPropType(String mac, int type) {
        BleDevicePropCache.getInstance().setPropType(mac, type);
    }

    public static void setShowPincode(String mac, boolean show) {
        BleDevicePropCache.getInstance().setShowPincode(mac, show);
    }

    public static void setSupportPollDeviceLog(String mac, boolean isSupport) {
        // Writes the boolean extra that isSupportPollDeviceLog reads back.
        BleDevicePropCache.getInstance().setPropExtra(mac, "support.device.log", isSupport);
    }
}
