/*
 * Base for the home's camera devices. Identity getters read straight from the DeviceStat given at
 * construction, and callMethod wraps a method and params into a JSON request sent through
 * ApiHolder.getApi() to the device's did. For P2P, updatePwd calls requestP2PInfo and caches the
 * result in mP2PInfo, getConnectionClient builds a client, and createConnectionClientAssist turns
 * stream actions into commands on that client. Two inner helpers share the outer device:
 * CameraProperties caches values read through callMethod, and PropertyManager remembers open cloud
 * subscriptions so release can end them.
 */
package com.velvavio.camera;

import android.text.TextUtils;

import com.tutk.DecryptUtil;
import com.tutk.P2PInfoImp;
import com.tutk.TuTkClient;
import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.IXmConnectionClientAssist;
import com.xiaomi.smarthome.camera.XmActionCallback;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.av.ApiHolder;
import app.av.AvLog;
import app.av.PanelSubscribeListener;

/**
 * A camera of the home: its DeviceStat, device RPC, cached properties, property subscriptions and
 * the P2P connection (MISS or TUTK) it plays over.
 */
public abstract class BaseCameraDevice implements CameraDevice {
    private static final String TAG = "BaseCameraDevice";
    /**
     * Every getter and RPC reads did, model, name, pid and version from this object, so it must
     * not be null.
     */
    protected DeviceStat mDeviceStat;
    /**
     * False unless a subclass sets it; getSupportMISS reports it.
     */
    protected boolean mSupportMISS;
    /**
     * Null until updatePwd succeeds; each later success replaces it.
     */
    protected XmP2PInfo mP2PInfo;
    /**
     * Both helpers are inner classes bound to this device, so they call its callMethod and getDid
     * directly.
     */
    private final CameraProperties mCameraProperties = new CameraProperties();
    private final PropertyManager mPropertyManager = new PropertyManager();

    public BaseCameraDevice(DeviceStat deviceStat) {
        mDeviceStat = deviceStat;
    }

    public DeviceStat deviceStat() {
        return mDeviceStat;
    }

    public String getDid() {
        return mDeviceStat.did;
    }

    @Override
    public String getModel() {
        return mDeviceStat.model;
    }

    public String getName() {
        return mDeviceStat.name;
    }

    public String getParentId() {
        return mDeviceStat.parentId;
    }

    public String getDeviceVersion() {
        return mDeviceStat.version;
    }

    @Override
    public String getFullDid() {
        // Same as the did unless a subclass overrides it; the P2P client is built with this value.
        return getDid();
    }

    @Override
    public boolean getSupportMISS() {
        return mSupportMISS;
    }

    public XmP2PInfo getP2pInfo() {
        return mP2PInfo;
    }

    public int getFps() {
        return 15;
    }

    public abstract int getAudioSampleRate();

    public abstract int getAudioType();

    public boolean isH264Model() {
        return false;
    }

    public CameraProperties getCameraProperties() {
        return mCameraProperties;
    }

    public PropertyManager getPropertyManger() {
        return mPropertyManager;
    }

    /**
     * Sends {"method","params"} to the device through the host's device RPC.
     */
    @Override
    public <T> void callMethod(String method, Object params, Callback<T> callback, Parser<T> parser) {
        JSONObject request = new JSONObject();
        try {
            request.put("method", method);
            // A null params becomes an empty JSON array, so callMethod("get_prop", null, cb) sends
            // method "get_prop" with params [].
            request.put("params", params == null ? new JSONArray() : params);
        } catch (JSONException e) {
            AvLog.error(TAG, e.toString());
        }
        // Callback and parser go unchanged to the host API.
        ApiHolder.getApi().callMethod(getDid(), request.toString(), callback, parser);
    }

    public <T> void callMethod(String method, Object params, Callback<T> callback) {
        callMethod(method, params, callback, null);
    }

    @Override
    public IXmConnectionClient getConnectionClient(boolean supportMISS) {
        // Delegates to createConnectionClient, so subclasses change the client type by overriding
        // only the factory; every call makes a new client.
        return createConnectionClient(supportMISS);
    }

    /** The P2P client for the device, speaking MISS or, for TUTK (Hualai) models, TUTK. */
    protected IXmConnectionClient createConnectionClient(boolean supportMISS) {
        return new TuTkClient(getFullDid(), supportMISS);
    }

    /**
     * Stream actions as the P2P commands the players send: 258/259 video, 260/261 audio, 262/264
     * call, 265 quality, 274 direction.
     */
    public IXmConnectionClientAssist createConnectionClientAssist(final IXmConnectionClient client) {
        // The returned object keeps the given client and sends every action on it; payloads are
        // JSON strings built by concatenation.
        return new IXmConnectionClientAssist() {
            @Override
            public void streamToggleRemoteAudio(boolean enable, XmActionCallback callback) {
                client.sendP2pCmd(enable ? 260 : 261, "{}", callback);
            }

            @Override
            public void streamToggleRemoteVideo(boolean enable, XmActionCallback callback) {
                client.sendP2pCmd(enable ? 258 : 259, "{}", callback);
            }

            @Override
            public void setDirection(int direction, XmActionCallback callback) {
                // The int is inserted unquoted, so direction 2 gives {"operation":2}.
                client.sendP2pCmd(274, "{\"operation\":" + direction + "}", callback);
            }

            @Override
            public void streamStartCall(XmActionCallback callback) {
                client.sendP2pCmd(262, "{\"speakerStart\":1}", callback);
            }

            @Override
            public void streamStopCall(XmActionCallback callback) {
                client.sendP2pCmd(264, "{\"speakerStop\":1}", callback);
            }

            @Override
            public void streamResolution(int qualityLevel, XmActionCallback callback) {
                client.sendP2pCmd(265, "{\"videoquality\":" + qualityLevel + "}", callback);
            }
        };
    }

    /**
     * The result is stored in mP2PInfo before the caller is told, and a null callback is allowed.
     */
    public void updatePwd(final Callback<XmP2PInfo> callback) {
        requestP2PInfo(mDeviceStat, new Callback<XmP2PInfo>() {
            @Override
            public void onSuccess(XmP2PInfo info) {
                // Cached first, so the caller's onSuccess already sees the new info through
                // getP2pInfo.
                mP2PInfo = info;
                if (callback != null) callback.onSuccess(info);
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                if (callback != null) callback.onFailure(error, errorInfo);
            }
        });
    }

    /**
     * Gets a camera's P2P id and password from the cloud (/device/devicepass), signed for a new
     * key pair; the PIN the user set for the device goes with it.
     */
    public static void requestP2PInfo(DeviceStat deviceStat, final Callback<XmP2PInfo> callback) {
        // Filled in two steps: the key arrays now, and mUid and mPassword once the cloud answers;
        // this same object is then passed to onSuccess.
        final P2PInfoImp info = new P2PInfoImp();
        JSONObject params = new JSONObject();
        try {
            // The new keys go into the info's own arrays; only the public key is sent, as
            // toSignAppData.
            DecryptUtil.getKeyPair(info.mPublicKey, info.mPrivateKey);
            params.put("did", deviceStat.did);
            params.put("toSignAppData", DecryptUtil.byteToString(info.mPublicKey));
            String pinCode = ApiHolder.getApi().getDevicePincode(deviceStat.did);
            // The pincode entry is left out when no PIN is stored or the PIN is empty.
            if (!TextUtils.isEmpty(pinCode)) {
                params.put("pincode", pinCode);
            }
        } catch (Exception e) {
            AvLog.errorFormatted(TAG, "requestP2PInfo: %s", e);
        }
        // The callback must not be null: unlike in updatePwd, both paths here call it without a
        // check.
        ApiHolder.getApi().callSmartHomeApi(deviceStat.model, "/device/devicepass", params, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Accepts both a wrapped reply {"result":{…}} and a flat one, and reads ret,
                // p2p_id and password from whichever holds them.
                JSONObject r = result.optJSONObject("result") != null ? result.optJSONObject("result") : result;
                // A missing ret reads as 0 and counts as success; {"ret":-3} calls onFailure(-3,
                // "ERROR_UPDATE_PASSWORD_FAILED").
                if (r.optInt("ret") != 0) {
                    callback.onFailure(r.optInt("ret"), "ERROR_UPDATE_PASSWORD_FAILED");
                    return;
                }
                // Missing fields become empty strings, not null, because optString is used.
                info.mUid = r.optString("p2p_id");
                info.mPassword = r.optString("password");
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                callback.onFailure(error, errorInfo);
            }
        }, null);
    }

    /**
     * Device properties as last read from the device (fetchProperties) or put by the caller.
     */
    public class CameraProperties {
        private final Map<String, Object> mValues = new HashMap<>();

        public void put(String key, Object value) {
            mValues.put(key, value);
        }

        public int getIntProperty(String key) {
            Object value = mValues.get(key);
            // Numbers are truncated, so 2.7 gives 2.
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            // Other values go through their text: "12" gives 12, while a missing key becomes
            // "null" and, like "abc", falls back to 0.
            try {
                return Integer.parseInt(String.valueOf(value));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean isPowerOn() {
            Object power = mValues.get("power");
            // Power counts as on for "on", Boolean true, "true", or anything getIntProperty reads
            // as 1, such as the number 1 or the text "1"; a missing key means off.
            return "on".equals(power) || Boolean.TRUE.equals(power) || "true".equals(power) || getIntProperty("power") == 1;
        }

        /**
         * Reads the props with the given method; the result is a list in the order asked or an
         * object keyed by prop.
         */
        public void fetchProperties(final String[] props, String method, final Callback<Void> callback) {
            // Props are sent as a JSON array in the given order, which lets an array result be
            // matched back by position.
            callMethod(method, new JSONArray(Arrays.asList(props)), new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    Object result = response.opt("result");
                    for (int i = 0; i < props.length; i++) {
                        // With an array result, the i-th value goes to the i-th prop, and props
                        // past the array's end are left alone: asking for three props and getting
                        // two values updates only the first two.
                        if (result instanceof JSONArray && i < ((JSONArray) result).length()) {
                            put(props[i], ((JSONArray) result).opt(i));
                        } else if (result instanceof JSONObject && ((JSONObject) result).has(props[i])) {
                            put(props[i], ((JSONObject) result).opt(props[i]));
                        }
                    }
                    // Cached values of props not returned stay as they were, and success carries
                    // no value.
                    if (callback != null) callback.onSuccess(null);
                }

                @Override
                public void onFailure(int error, String errorInfo) {
                    if (callback != null) callback.onFailure(error, errorInfo);
                }
            }, Parser.DEFAULT_PARSER);
        }
    }

    /**
     * Cloud subscriptions to one property each; release ends those still open.
     */
    public class PropertyManager {
        /**
         * Maps subscription id to property key, filled only when the cloud confirms a
         * subscription.
         */
        private final Map<String, String> mSubscriptions = new HashMap<>();

        public void subscribe(final String key, int expire, final PanelSubscribeListener listener) {
            // One key per call, using the device's did and pid; the listener must not be null,
            // since every event is forwarded to it.
            ApiHolder.getApi().subscribeDeviceForPanel(getDid(), mDeviceStat.pid, Collections.singletonList(key), expire,
                    new PanelSubscribeListener() {
                        @Override
                        public void onFailure(int code, String message) {
                            listener.onFailure(code, message);
                        }

                        @Override
                        public void onReceive(String did, String event, JSONArray data) {
                            listener.onReceive(did, event, data);
                        }

                        @Override
                        public void onSuccess(String subscriptionId) {
                            // Recorded before the caller is told, so a release triggered from the
                            // listener's onSuccess includes this subscription.
                            mSubscriptions.put(subscriptionId, key);
                            listener.onSuccess(subscriptionId);
                        }
                    });
        }

        public void unsubscribe(String key, String subscriptionId) {
            // The local record is dropped before the cloud call, so release never repeats an id it
            // has already ended.
            mSubscriptions.remove(subscriptionId);
            ApiHolder.getApi().unSubscribeDeviceForPanel(getDid(), mDeviceStat.pid, Collections.singletonList(key), subscriptionId);
        }

        public void release() {
            // Iterates over a copy because unsubscribe removes entries from mSubscriptions;
            // looping over the live map would throw ConcurrentModificationException.
            for (Map.Entry<String, String> e : new HashMap<>(mSubscriptions).entrySet()) {
                unsubscribe(e.getValue(), e.getKey());
            }
        }
    }
}
