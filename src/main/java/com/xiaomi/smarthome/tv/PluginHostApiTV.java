/*
 * Acts as the plugin host API for the TV app, a single process-wide object that is built once and
 * also published to the base class. Device RPC calls look up the did in the local device manager
 * and send the device's own model and did through the network client. HTTP calls convert their
 * name-value pairs before sending. Smart-home API calls go through either SmartHomeService or the
 * network client and report back through the caller's Callback, turning the JSON result into T
 * with the caller's Parser when one is given.
 */
package com.xiaomi.smarthome.tv;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.camera.XmAAcCodec;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmMp4Record;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.device.api.XmPluginHostApi;
import com.xiaomi.smarthome.device.api.spec.operation.ActionParam;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.device.api.spec.operation.controller.DeviceController;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.tv.core.func.Callback1;
import com.xiaomi.smarthome.tv.core.network.SmartHomeService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginHostApiTV extends XmPluginHostApi {
    /**
     * Holds the single instance; it is volatile so the unlocked read in instance() sees a fully
     * built object from any thread.
     */
    private static volatile XmPluginHostApi sInstance;
    /**
     * Only the application context is kept, so the long-lived singleton does not hold on to an
     * Activity.
     */
    private Context mAppContext;

    private PluginHostApiTV(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the XmPluginHostApi class object: only the first call builds the
     * instance, and later calls ignore their context argument and return the same object.
     */
    public static XmPluginHostApi instance(Context context) {
        if (sInstance == null) {
            synchronized (XmPluginHostApi.class) {
                if (sInstance == null) {
                    sInstance = new PluginHostApiTV(context);
                    // The same object is also stored in the inherited static sXmPluginHostApi, so
                    // code that reads the base class's field gets this host.
                    sXmPluginHostApi = sInstance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public Context context() {
        return mAppContext;
    }

    @Override
    public String getAccountId() {
        return null;
    }

    @Override
    public void doAction(Context context, ActionParam actionParam, final Callback<ActionParam> callback) {
    }

    @Override
    public void getPropertyValues(final Context context, final List<PropertyParam> params,
                                  final Callback<List<PropertyParam>> callback) {
    }

    @Override
    public void setPropertyValue(final Context context, final PropertyParam propertyParam,
                                 final Callback<PropertyParam> callback) {
    }

    @Override
    public void logForModel(String model, String log) {
    }

    /**
     * The three callMethod overloads differ only in the params type they pass on; each one first
     * resolves the did to a Device.
     */
    @Override
    public <T> void callMethod(String did, String method, Object[] params,
                               Callback<T> callback, Parser<T> parser) {

        // Only devices known to the local device manager can be called. An unknown did is logged
        // and reported to the callback as a failure.
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e("XmPluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(ErrorCode.INVALID.getCode(), "device is null");
            }
            return;
        }
        // The device's model and its own did are sent, not the caller's raw string.
        SmartHomeClient.getNetworkClient().callMethod(device.model, device.did, method, params, callback, parser);
    }

    /**
     * Uses the same lookup and failure path as the Object[] overload; the JSONArray is passed on
     * as given.
     */
    @Override
    public <T> void callMethod(String did, String method, JSONArray params,
                               Callback<T> callback, Parser<T> parser) {

        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e("XmPluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(ErrorCode.INVALID.getCode(), "device is null");
            }
            return;
        }
        SmartHomeClient.getNetworkClient().callMethod(device.model, device.did, method, params, callback, parser);
    }

    /**
     * Uses the same lookup and failure path as the Object[] overload; the JSONObject is passed on
     * as given.
     */
    @Override
    public <T> void callMethod(String did, String method, JSONObject params,
                               Callback<T> callback, Parser<T> parser) {

        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e("XmPluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(ErrorCode.INVALID.getCode(), "device is null");
            }
            return;
        }
        SmartHomeClient.getNetworkClient().callMethod(device.model, device.did, method, params, callback, parser);
    }

    /**
     * The model, url and method are passed through unchanged. A null params list is sent as an
     * empty list, and pair order is kept, so [a=1, b=2] becomes two KeyValuePairs in that order.
     */
    @Override
    public <T> void callHttpApi(String model, String url, String method, List<NameValuePair> params, Callback<T> callback, Parser<T> parser) {

        // The caller's params are forwarded as key-value pairs.
        List<KeyValuePair> pairs = new ArrayList<>();
        if (params != null) {
            for (NameValuePair param : params) {
                pairs.add(new KeyValuePair(param.getName(), param.getValue()));
            }
        }
        SmartHomeClient.getNetworkClient().callHttpApi(model, url, method, pairs, callback, parser);
    }

    @Override
    public <T> void callSmartHomeApi(String model, String relativeUrl, String params, Callback<T> callback, Parser<T> parser) {
    }

    /**
     * This overload goes through SmartHomeService rather than the network client, and its error
     * codes and messages reach the caller unchanged. The parser receives result.toString(), which
     * is the re-serialized JSON text and not the original response body.
     */
    @Override
    public <T> void callSmartHomeApi(String model, String relativeUrl, JSONObject params, final Callback<T> callback, Parser<T> parser) {
        // The caller's parser turns the result into T; without one the raw JSONObject is handed
        // on, so T must then be a type JSONObject can be assigned to.
        SmartHomeService.callSmartHome(model, relativeUrl, params, new Callback1<JSONObject>() {
            @Override
            public void onError(int i, String message) {
                if (callback != null) {
                    callback.onFailure(i, message);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (callback != null) {
                    try {
                        callback.onSuccess(parser == null ? (T) result : parser.parse(result.toString()));
                    } catch (JSONException e) {
                        // If the parser throws JSONException, the success becomes a failure
                        // carrying ErrorCode.INVALID's code and the exception text.
                        callback.onFailure(ErrorCode.INVALID.getCode(), e.toString());
                    }
                }
            }
        });

    }

    /**
     * Sends prefix, apiVersion, relativeUrl and the JSON text of param to the network client; the
     * model argument is not used on this path. A failure reaches the caller as the Error's code
     * and detail.
     */
    @Override
    public <T> void callSmartHomeApi(String model, String prefix, String apiVersion, String relativeUrl, JSONObject param, final Callback<T> callback, Parser<T> parser) {
        SmartHomeClient.getNetworkClient().callSmartHomeApi(prefix, apiVersion, relativeUrl, param.toString(), new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                if (callback != null) {
                    callback.onFailure(error.getCode(), error.getDetail());
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        // A response that is not valid JSON, or that the caller's parser can't
                        // read, is reported as a failure.
                        JSONObject obj = new JSONObject(result);
                        // The parser gets the raw response string. The JSONObject built above is
                        // handed on only when there is no parser.
                        callback.onSuccess(parser == null ? (T) obj : parser.parse(result));
                    } catch (JSONException e) {
                        callback.onFailure(ErrorCode.INVALID.getCode(), e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void subscribeDevice(String did, int pid, List<String> keys, int expire, Callback<Void> callback) {

    }

    @Override
    public void unsubscribeDevice(String did, int pid, List<String> keys, Callback<Void> callback) {

    }

    @Override
    public void updateP2pPwd(DeviceStat deviceStat, int type, Callback<XmP2PInfo> callback) {

    }

    @Override
    public XmVideoViewGl createVideoView(final Context context, final FrameLayout layout, final boolean flag, final int type) {
        return null;
    }

    @Override
    public XmVideoViewGl createVideoViewOnFront(final Context context, final FrameLayout layout, final boolean flag, final int type) {
        return null;
    }

    @Override
    public XmVideoViewGl createMp4View(final Context context, final FrameLayout layout, final boolean flag) {
        return null;
    }

    @Override
    public XmCameraP2p createCameraP2p(XmP2PInfo info, int type) {
        return null;
    }

    @Override
    public XmAAcCodec createAAcCodec(boolean flag, int value1, int value2, int value3) {
        return null;
    }

    @Override
    public XmMp4Record createMp4Record() {
        return null;
    }

    @Override
    public DeviceStat getDeviceByDid(String did) {
        return null;
    }

    /**
     * Reads the pincode stored for this did from the PinCodeManager singleton.
     */
    @Override
    public String getDevicePincode(String did) {
        return PinCodeManager.getInstance().getPincodeByDid(did);
    }

    @Override
    public boolean isUsrExpPlanEnabled(String did) {
        return false;
    }

    @Override
    public DeviceController getSpecDeviceController(String did) {
        return null;
    }
}
