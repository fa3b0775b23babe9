/*
 * Abstract service point that plugin and camera code reach through one static instance. The host
 * subclasses it and assigns sXmPluginHostApi, and from then on instance() returns that object.
 * Device and cloud calls return void and hand their outcome to a Callback. The generic calls also
 * take a Parser, so the caller chooses the result type T. The camera methods are factories that
 * return views, P2P links, codecs and recorders.
 */
package com.xiaomi.smarthome.device.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.camera.XmAAcCodec;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmMp4Record;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.device.api.spec.operation.ActionParam;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.device.api.spec.operation.controller.DeviceController;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the host app offers to plugins and the camera SDK: device calls, cloud calls,
 * subscriptions and camera pieces. The host installs its implementation in sXmPluginHostApi.
 */
public abstract class XmPluginHostApi {
    /**
     * Protected static, so subclasses and code in this package can set it; this class never
     * assigns it itself.
     */
    protected static XmPluginHostApi sXmPluginHostApi;

    /**
     * The installed host implementation, null before the host has made one.
     */
    public static XmPluginHostApi instance() {
        return sXmPluginHostApi;
    }

    public abstract Context context();

    public abstract String getAccountId();

    public abstract void doAction(Context context, ActionParam actionParam, Callback<ActionParam> callback);

    public abstract void getPropertyValues(Context context, List<PropertyParam> params,
                                           Callback<List<PropertyParam>> callback);

    public abstract void setPropertyValue(Context context, PropertyParam propertyParam,
                                          Callback<PropertyParam> callback);

    public abstract void logForModel(String model, String log);

    /**
     * The three callMethod overloads differ only in how params are packed: Java array, JSONArray
     * or JSONObject. Parser.DEFAULT_PARSER can be passed when T is JSONObject.
     */
    public abstract <T> void callMethod(String did, String method, Object[] params,
                                        Callback<T> callback, Parser<T> parser);

    public abstract <T> void callMethod(String did, String method, JSONArray params,
                                        Callback<T> callback, Parser<T> parser);

    public abstract <T> void callMethod(String did, String method, JSONObject params,
                                        Callback<T> callback, Parser<T> parser);

    /**
     * Unlike the smart-home variants, this one takes a full url and form-style NameValuePair
     * params.
     */
    public abstract <T> void callHttpApi(String model, String url, String method, List<NameValuePair> params,
                                         Callback<T> callback, Parser<T> parser);

    /**
     * relativeUrl is a relative path. The seven-argument overload also passes prefix and
     * apiVersion explicitly; the shorter ones leave those to the implementation.
     */
    public abstract <T> void callSmartHomeApi(String model, String relativeUrl, String params,
                                              Callback<T> callback, Parser<T> parser);

    public abstract <T> void callSmartHomeApi(String model, String relativeUrl, JSONObject params,
                                              Callback<T> callback, Parser<T> parser);

    public abstract <T> void callSmartHomeApi(String model, String prefix, String apiVersion, String relativeUrl,
                                              JSONObject param, Callback<T> callback, Parser<T> parser);

    /**
     * The Void callback carries no value, only success or failure. expire is passed through as
     * given.
     */
    public abstract void subscribeDevice(String did, int pid, List<String> keys, int expire, Callback<Void> callback);

    public abstract void unsubscribeDevice(String did, int pid, List<String> keys, Callback<Void> callback);

    public abstract void updateP2pPwd(DeviceStat deviceStat, int type, Callback<XmP2PInfo> callback);

    /**
     * createVideoView and createVideoViewOnFront have the same parameters; how they differ is up
     * to the implementation.
     */
    public abstract XmVideoViewGl createVideoView(Context context, FrameLayout layout, boolean flag, int type);

    public abstract XmVideoViewGl createVideoViewOnFront(Context context, FrameLayout layout, boolean flag, int type);

    public abstract XmVideoViewGl createMp4View(Context context, FrameLayout layout, boolean flag);

    public abstract XmCameraP2p createCameraP2p(XmP2PInfo info, int type);

    public abstract XmAAcCodec createAAcCodec(boolean flag, int value1, int value2, int value3);

    public abstract XmMp4Record createMp4Record();

    /**
     * What these did lookups return for an unknown did is left to the implementation.
     */
    public abstract DeviceStat getDeviceByDid(String did);

    public abstract String getDevicePincode(String did);

    public abstract boolean isUsrExpPlanEnabled(String did);

    public abstract DeviceController getSpecDeviceController(String did);
}
