/*
 * Drives a floating TV overlay that shows live workout figures from a treadmill, walking pad or
 * exercise bike, with all state held in static fields. initWalkingPad picks the device, either
 * directly or later through a local refresh broadcast, and bindDevice sets mType, subscribes to
 * property pushes for some models and starts fetching properties. Each fetch in getInfo fills a
 * WPCommonDataHolder, and updateInfo checks that the machine is running, shows the window if
 * needed, rewrites every figure and restarts a 30 s close timer. A WPOHandler message loop repeats
 * the fetch about 4 s after each update, while pushed values go through per-field update methods
 * that ignore decreases. Stopped or switched-off states close the window, and closeWalkingPad
 * tears everything down.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.instance.Property;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.camera.panel.external.CameraPanelExternal;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.WalkingpadLiveService;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.utils.FontManager;
import com.xiaomi.smarthome.tv.ui.view.WalkingpadTextView;
import com.xiaomi.smarthome.tv.utils.IdmManager;
import com.xiaomi.smarthome.tv.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is one overlay and one bound device per process; the static
 * synchronized methods and the synchronized block in updateInfo all share the WalkingPadOp.class
 * lock.
 */
public class WalkingPadOp {
    private static final String TAG = "WalkingPadOp";
    /**
     * Root view of the overlay, set when showFloatWindow inflates it and cleared by closeMiniWin;
     * showFloatWindow returns early while it is non-null, so only one window is added.
     */
    private static View walking;
    /**
     * Device whose data is shown; set by bindDevice, cleared by closeWalkingPad, and checked for
     * null and online state by every update method before it touches a view.
     */
    private static AbstractDevice device;
    private static boolean isViewEnable = true;

    /**
     * Registered only when initWalkingpadDevice runs without a usable device; unregistered in
     * closeMiniWin.
     */
    private static DeviceUpdateReceiver mDeviceUpdateReceiver;
    /**
     * Drives the poll loop, retries and both timers; the no-argument Handler constructor binds it
     * to the looper of the thread that calls initWalkingPad.
     */
    private static WPOHandler mWpOHandler;
    /**
     * Carries a WPCommonDataHolder in obj to be applied by updateInfo.
     */
    private static final int MSG_UPDATE_INFO = 1;
    /**
     * Requests another getInfo; obj may hold a Boolean isForce, and null means false.
     */
    private static final int MSG_POST_UPDATE_INFO = 2;

    /**
     * closeTask fires closeMiniWin when updateInfo has not restarted it within 30 s, so the
     * overlay goes away once running data stops arriving.
     */
    private static final long TIME_OUT_MILLS = 30000;
    private static Runnable closeTask = () -> {
        LogUtil.d(TAG, "closeTask  timer running");
        closeMiniWin();
    };

    /**
     * Delay of 4 s used for the first fetch after subscribing, between polls, and before retrying
     * a failed fetch.
     */
    private static final long TIME_OUT_MILLS_BEFORE_ROUNDROBIN = 4000;
    /**
     * A non-forced fetch, whose result goes through the handler and so starts the MSG_UPDATE_INFO
     * / MSG_POST_UPDATE_INFO loop.
     */
    private static Runnable mRoundRobinTask = () -> {
        LogUtil.d(TAG, "RoundRobinTask  timer running");
        getInfo(false);
    };

    /**
     * Id of the device last accepted by initWalkingPad; a repeat call with the same id returns
     * early. closeWalkingPad sets it to null, which TextUtils.isEmpty treats like the empty start
     * value.
     */
    private static String mDid = "";

    /**
     * Retries left after consecutive failed fetches; every successful fetch sets it back to 3.
     */
    private static int mErrorRetryCount = 3;

    /**
     * Last accepted pushed values. The update methods drop a nonzero value smaller than the stored
     * one, so a counter only rises until it restarts at 0; -1 lets the first value of any size
     * through, and closeMiniWin resets these four to -1.
     */
    static int mCurrentStep = -1;
    static int mCurrentDistance = -1;
    static double mCurrentEnergy = -1;
    static double mCurrentTime = -1;
    static int mCurrentRPM = 0;
    static int mCurrentRestanceLevel = 0;

    private static WalkingpadTextView  distanceTV;
    private static WalkingpadTextView  timeTV;
    private static WalkingpadTextView   kalTV;
    private static WalkingpadTextView stepTV;
    private static WalkingpadTextView heartRateTV;
    private static WalkingpadTextView rpmTV;
    private static WalkingpadTextView restanceLevelTV;

    // devices type
    public static final int TYPE_OTHERS = 0;
    /**
     * Model groups chosen by setType from the spec URN; they decide whether to subscribe, which
     * figures are shown and which status counts as running.
     */
    public static final int TYPE_M1 = 1;
    public static final int TYPE_M1V1 = 2;
    public static final int TYPE_BIKE = 3;
    public static final int TYPE_V3 = 4;

    public static int mType = TYPE_OTHERS;
    /**
     * Push subscription for the bound device; initSubscribe replaces it, closeMiniWin destroys it
     * when a window exists, and updateInfo recreates it for some URNs when it is missing or
     * destroyed.
     */
    private static DevicePropSubscriber mDevicePropSubscriber = null;


    /**
     * Makes mDevice the shown device and starts the data flow; a null argument is ignored and the
     * previous device stays bound.
     */
    private static void bindDevice(AbstractDevice mDevice) {
        LogUtil.d(TAG, "bindDevice");
        if (mDevice == null)
            return;
        device = mDevice;
        // On API 28 and later a device for which isYesoulBike is true is handed to
        // WalkingPadOpRNManager, and the return skips setType, subscription and fetching here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && WalkingPadPropertiesUtil.isYesoulBike(device.getDevice().getDeviceType().toString())) {
            WalkingPadOpRNManager.getInstance().init(device);
            return;
        }
        setType();
        // With isForce true the first result goes straight to updateInfo without queuing a poll;
        // the loop then starts from the round-robin task that initSubscribe posts 4 s later. Other
        // types start the loop from this first non-forced fetch.
        if (mType == TYPE_M1 || mType == TYPE_M1V1 || mType == TYPE_BIKE) {
            initSubscribe(mDevice.getDeviceId(), device.getDevice().getDeviceType().toString());
            getInfo(true);
        } else {
            getInfo(false);
        }
    }


    /**
     * Removes the overlay and drops its view references but keeps device, handler and mDid, so a
     * later running update can show the window again. The receiver is unregistered even when no
     * window exists; the subscriber is destroyed only when one does.
     */
    private static synchronized void closeMiniWin() {
        LogUtil.d(TAG, "closeMiniWin ");
        if (null != mDeviceUpdateReceiver) {
            LocalBroadcastManager.getInstance(CoreApi.getAppContext()).unregisterReceiver(mDeviceUpdateReceiver);
            mDeviceUpdateReceiver = null;
        }
        if (null == walking) {
            return;
        }
        if (null != mDevicePropSubscriber) {
            LogUtil.d(TAG, "unScribe op");
            mDevicePropSubscriber.destroy();
        }
        WindowManager mWindowManager = (WindowManager) CoreApi.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            // removeView throws when the view is not attached to the window manager; the exception
            // is caught so the references below are still cleared.
            mWindowManager.removeView(walking);
        } catch (Exception ex) {
            LogUtil.e(TAG, "closeMiniWin: ex = " + ex);
        }

        walking = null;
        stepTV = null;
        timeTV = null;
        kalTV = null;
        distanceTV = null;
        rpmTV = null;
        restanceLevelTV = null;
        // Reset to -1 so the first pushed values after reopening are accepted even if lower than
        // the last ones shown.
        mCurrentTime = -1;
        mCurrentEnergy = -1;
        mCurrentStep = -1;
        mCurrentDistance = -1;
    }


    /**
     * Full shutdown: closes the overlay, forgets the device, removes every queued message and
     * runnable (poll, retry, close timer, round-robin task) and drops the handler, so callbacks
     * that check mWpOHandler stop scheduling. Clearing mDid lets initWalkingPad set up the same
     * device again.
     */
    static synchronized void closeWalkingPad() {
        LogUtil.d(TAG, "close win running call outside");
        closeMiniWin();
        device = null;
        if (null != mWpOHandler) {
            mWpOHandler.removeCallbacksAndMessages(null);
        }
        mWpOHandler = null;
        mDid = null;

    }

    /**
     * Fetches the model's property list through the controller manager and decodes it into a
     * WPCommonDataHolder. With isForce false and a handler present, a success is posted as
     * MSG_UPDATE_INFO, which keeps the poll loop going; otherwise updateInfo runs directly and no
     * next poll is queued.
     */
    private static void getInfo(boolean isForce) {
        if (null == device || device.getDevice() == null || device.getDevice().getDeviceType() == null) {
            return;
        }
        String type = device.getDevice().getDeviceType().toString();
        ServiceManager.getInstance().getControllerManager()
                .getProperties(device.getDevice(), WalkingPadPropertiesUtil
                                .getProperties(device.getDeviceId(),
                                        type),
                        new CommonHandler<List<Property>>() {
                            @Override
                            public void onSucceed(List<Property> result) {
                                WPCommonDataHolder data = new WPCommonDataHolder();
                                mErrorRetryCount = 3;

                                // Each pid is tested against the model's keys in this order and
                                // the first match wins; heart rate counts only for isM1 models,
                                // and RPM and resistance only for isBike models.
                                for (Property p : result) {
                                    Object value = p.getValue();
                                    String pid = p.getPid();
                                    LogUtil.d(TAG, "get prop ：" + pid + "   " + value);
                                    if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropTime(type))) {
                                        // Time, distance and energy go through String.valueOf so
                                        // any numeric value becomes a Double; step, heart,
                                        // resistance, RPM and status are cast, so they must arrive
                                        // as Integer, and switch status as Boolean.
                                        data.mTime = Double.valueOf(String.valueOf(value));
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropDistance(type))) {
                                        data.mDistance = Double.valueOf(String.valueOf(value));
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropCal(type))) {
                                        data.mEnergy = Double.valueOf(String.valueOf(value));
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStep(type))) {
                                        data.mStep = (Integer) value;
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropHeart()) && WalkingPadPropertiesUtil.isM1(type)) {
                                        data.mHeart = (Integer) value;
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropResistanceLevel(type)) && WalkingPadPropertiesUtil.isBike(type)) {
                                        data.mRestanceLevel = (Integer) value;
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropRPM(type)) && WalkingPadPropertiesUtil.isBike(type)) {
                                        data.mRPM = (int) value;
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropSwitchStatus(type))) {
                                        // A switched-off device closes the window at once, but the
                                        // remaining properties are still read and the data is
                                        // still passed on.
                                        data.mSwitchStatus = (boolean) value;
                                        if (!(boolean) value) {
                                            closeMiniWin();
                                        }
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStatus(type))) {
                                        // Stopped codes differ by model: isExBike stops on 0 or 4,
                                        // isYesoulBike on 3 or 4, isV3 on 1, and the rest on
                                        // anything but BUSY. A stop closes the window and the
                                        // break leaves later properties unread, while the partial
                                        // data still goes to the code below.
                                        data.mStatus = (int) value;
                                        if (WalkingPadPropertiesUtil.isExBike(type)) {
                                            if ((int) value == 4 || (int) value == 0) {
                                                closeMiniWin();
                                                break;
                                            }
                                        } else if (WalkingPadPropertiesUtil.isYesoulBike(type)) {
                                            if ((int) value == 3 || (int) value == 4) {
                                                closeMiniWin();
                                                break;
                                            }
                                        } else if (WalkingPadPropertiesUtil.isV3(type)) {
                                            if ((int) value == 1) {
                                                closeMiniWin();
                                                break;
                                            }
                                        } else {
                                            if (((int) value) != WPInfoBase.Status.BUSY.getValue()) {
                                                closeMiniWin();
                                                break;
                                            }
                                        }
                                    }
                                }

                                LogUtil.d(TAG, "send MSG_UPDATE_INFO：" + data);
                                if (null != mWpOHandler && !isForce) {
                                    // For an isYesoulBike device outside status 1 nothing is
                                    // posted, so the poll loop stops until a status push posts
                                    // MSG_POST_UPDATE_INFO again.
                                    if (WalkingPadPropertiesUtil.isYesoulBike(device.getDevice().getDeviceType().toString())) {
                                        if (data.mStatus != 1) {
                                            return;
                                        }
                                    }
                                    // Dropping an already queued update keeps only the newest
                                    // result pending.
                                    mWpOHandler.removeMessages(MSG_UPDATE_INFO);
                                    mWpOHandler.sendMessage(mWpOHandler.obtainMessage(MSG_UPDATE_INFO, data));
                                } else {
                                    updateInfo(data);
                                }
                            }

                            @Override
                            public void onFailed(IotError error) {
                                LogUtil.e(TAG, "error: " + error.getMessage());
                                LogUtil.e(TAG, "walkingpad http response error: " + error.getMessage());
                                // At most three retries in a row, each 4 s after a failure. A
                                // successful fetch resets the count.
                                if (null != mWpOHandler && mErrorRetryCount > 0) {
                                    mErrorRetryCount--;
                                    LogUtil.e(TAG, "request repeat after 4 s ");
                                    // Only one retry stays queued, and isForce travels in obj so
                                    // the retry takes the same path as the failed request.
                                    mWpOHandler.removeMessages(MSG_POST_UPDATE_INFO);
                                    mWpOHandler.sendMessageDelayed(
                                            mWpOHandler.obtainMessage(MSG_POST_UPDATE_INFO, isForce)
                                            ,
                                            TIME_OUT_MILLS_BEFORE_ROUNDROBIN
                                    );
                                }

                            }
                        });
    }

    /**
     * Replaces any earlier push subscription with one for did that asks for the model's subscribe
     * keys, then posts the first round-robin fetch 4 s later, which needs mWpOHandler to be set.
     * If the device manager has no device for did it returns before subscribing and before posting
     * that fetch.
     */
    private static void initSubscribe(String did, String deviceTypeString) {
        if (null != mDevicePropSubscriber) {
            mDevicePropSubscriber.destroy();
        }
        LogUtil.d(TAG, "initSubscribe");
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (null == device) {
            Log.e(TAG, "smarthome device is null");
            return;
        }

        mDevicePropSubscriber = new DevicePropSubscriber();
        List<Device> deviceList = new ArrayList<>();
        deviceList.add(device);

        mDevicePropSubscriber.init(deviceList, new DevicePropSubscriber.DeviceSubscriberInterface() {
            @Override
            public List<String> getSubscribePropName(String did) {
                return WalkingPadPropertiesUtil.getSubscribePropName(deviceTypeString);
            }

            @Override
            public void onSubscribedValueChanged(String did, JSONArray jsonArray) {
                // Each entry is one change with a key and a value; entries that are null or have
                // no key are skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (null != jsonObject && !jsonObject.isNull("key")) {
                        Object value = jsonObject.opt("value");
                        String key = jsonObject.optString("key");
                        jsonObject.optLong("time", 0);
                        try {
                            // Property values can arrive wrapped in a JSONArray, in which case the
                            // first element is used; keys starting with event. keep the array as
                            // it is.
                            if (!key.startsWith("event.") && value instanceof JSONArray && ((JSONArray) value).length() > 0) {
                                value = ((JSONArray) value).get(0);
                            }
                        } catch (JSONException ex) {
                            LogUtil.e(TAG, "onSubscribedValueChanged: ex =" + ex);
                        }
                        LogUtil.e(TAG, "onSubscribedValueChanged. mDid: " + did + "  key:" + key + " value:" + value);
                        // property
                        if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropDistance(deviceTypeString))) {
                            updateDistance((int) value);
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropCal(deviceTypeString))) {
                            updateCal((int) value);
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropTime(deviceTypeString))) {
                            updateTime((int) value);
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropStep(deviceTypeString))) {
                            updateStep((int) value);
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropHeart())) {
                            // Heart rate is accepted here for every model, whereas getInfo takes
                            // it only for isM1 types.
                            updateHeartRate((int) value);
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropSwitchStatus(deviceTypeString))) {
                            // A false switch value closes the window; true changes nothing.
                            if (!(boolean) value) {
                                closeMiniWin();
                            }
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropStatus(deviceTypeString))) {
                            // Same stopped codes as in getInfo; a stop closes the window and the
                            // break skips the rest of this batch.
                            if (WalkingPadPropertiesUtil.isExBike(deviceTypeString)) {
                                if ((int) value == 4 || (int) value == 0) {
                                    closeMiniWin();
                                    break;
                                }
                            } else if (WalkingPadPropertiesUtil.isYesoulBike(deviceTypeString)) {
                                if ((int) value == 3 || (int) value == 4) {
                                    closeMiniWin();
                                    break;
                                }
                                // An active Yesoul bike triggers a full property fetch right away
                                // instead of a field update, unless the handler was already
                                // cleared by closeWalkingPad.
                                if (null != mWpOHandler) {
                                    mWpOHandler.removeMessages(MSG_UPDATE_INFO);
                                    mWpOHandler.sendEmptyMessage(MSG_POST_UPDATE_INFO);
                                }
                            } else if (WalkingPadPropertiesUtil.isV3(deviceTypeString)) {
                                if ((int) value == 1) {
                                    closeMiniWin();
                                    break;
                                }
                            } else {
                                if (((int) value) != WPInfoBase.Status.BUSY.getValue()) {
                                    closeMiniWin();
                                    break;
                                }
                            }
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropRPM(deviceTypeString))) {
                            updateRPM((int) value);
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropResistanceLevel(deviceTypeString))) {
                            updateRestanceLevel((int) value);
                        }
                    }
                }
            }

            @Override
            public JSONArray getDeviceCachedProp(String did) {
                return null;
            }
        });
        // Runs only after a device was found and the subscription was set up.
        startRoundRobinTimer();
    }

    /**
     * Entry point. With null it goes on only when WalkingPadHelper has an enabled did, and then
     * creates the handler, registers the refresh receiver and starts the live service, with
     * binding done later by DeviceUpdateReceiver. With a device it goes on only when the float
     * window is enabled for it. The caller's thread needs a Looper when the handler is first
     * created.
     */
    public static synchronized void initWalkingPad(AbstractDevice mDevice) {
        if (null == mDevice) {
            LogUtil.v("wpoop", "init with null");
            String enableDid = WalkingPadHelper.getDidEnable();
            if (TextUtils.isEmpty(enableDid)) {
                return;
            }
            if (mWpOHandler == null) {
                mWpOHandler = new WPOHandler();
            }
            initWalkingpadDevice(null);
            WalkingpadLiveService.startService(CoreApi.getAppContext());
            return;
        }
        boolean isFloatWindowEnableShow = WalkingPadHelper.isFloatWindowEnableShow(mDevice.getDeviceId());
        LogUtil.v("wpoop", mDevice.getDeviceId() + "  isFloatWindowEnableShow : " + isFloatWindowEnableShow);
        if (isFloatWindowEnableShow) {
            // Example: a first call for device A stores A and binds it; a second call for A
            // returns below; a call for B replaces mDid with B and binds B in place of A.
            if (TextUtils.isEmpty(mDid)) {
                LogUtil.d(TAG, "init mDid");
                mDid = mDevice.getDeviceId();
            } else {
                LogUtil.d(TAG, "recheck mDid");
                if (mDid.equals(mDevice.getDeviceId())) {
                    LogUtil.v("wpoop", mDevice.getDeviceId() + "  one window show , don't init");
                    return;
                }
                LogUtil.d(TAG, "reset mDid");
                mDid = mDevice.getDeviceId();
                LogUtil.v(TAG, mDevice.getDeviceId() + "  what the xxx happend!!!");
            }
            // The handler is created once and reused by later binds until closeWalkingPad clears
            // it.
            if (mWpOHandler == null) {
                mWpOHandler = new WPOHandler();
            }
            initWalkingpadDevice(mDevice);
            WalkingpadLiveService.startService(CoreApi.getAppContext());
        }
    }

    /**
     * With no usable device it registers the refresh receiver, once only, and returns; otherwise
     * it binds the device when DeviceConfig counts it as a walking pad, it is online and its float
     * window is enabled.
     */
    private static void initWalkingpadDevice(AbstractDevice mDevice) {
        LogUtil.d(TAG, "initWalkingpadDevice");
        if (mDevice == null || mDevice.getDevice() == null || mDevice.getDevice().getDeviceType() == null) {
            if (null == mDeviceUpdateReceiver) {
                mDeviceUpdateReceiver = new DeviceUpdateReceiver();
                IntentFilter mIntentFilter = new IntentFilter();
                mIntentFilter.addAction("action_internal_refresh_success");
                LocalBroadcastManager.getInstance(CoreApi.getAppContext()).registerReceiver(mDeviceUpdateReceiver, mIntentFilter);
            }
            return;
        }
        if (DeviceConfig.isWalkingPad(mDevice.getDevice().getDeviceType().toString()) && mDevice.isOnline()
                && WalkingPadHelper.isFloatWindowEnableShow(mDevice.getDeviceId())) {
            bindDevice(mDevice);
        }
    }

    /**
     * Maps the exact spec URN of the bound device to mType. A URN that matches none of the cases
     * leaves mType as it was, which is TYPE_OTHERS unless an earlier device changed it.
     */
    public static void setType() {
        if (device == null){
            return;
        }
        if ("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2".equals(device.getDevice().getDeviceType().toString())) {
            mType = TYPE_M1;
        } else if ("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1".equals(device.getDevice().getDeviceType().toString()) || "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1".equals(device.getDevice().getDeviceType().toString())) {
            mType = TYPE_M1V1;
        } else if ("urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1".equals(device.getDevice().getDeviceType().toString()) || "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1".equals(device.getDevice().getDeviceType().toString())) {
            mType = TYPE_BIKE;
        } else if ("urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1".equals(device.getDevice().getDeviceType().toString())) {
            mType = TYPE_V3;
        }
        Log.d(TAG, "setType: " + mType);
    }

    /**
     * Inflates and adds the overlay once. It returns without a window when the helper says not to
     * show, a window already exists, the device is missing or offline, or the user is not logged
     * in or checkMiTVCloudStatus fails; updateInfo calls it under the class lock.
     */
    private static void showFloatWindow() {
        LogUtil.d(TAG, "init views");
        Log.e(TAG, "showFloatWindow mShouldShow: "+WalkingPadHelper.isShouldShow());
        if (!WalkingPadHelper.isShouldShow()){
            return;
        }
        if (null != walking) {
            return;
        }
        if (null == device || !device.isOnline()) {
            return;
        }
        if (!AccountHelper.isLogin() || !AccountHelper.checkMiTVCloudStatus()) {
            LogUtil.d(TAG, "account status fail, do not show.");
            return;
        }

        LogUtil.d(TAG, "init views 2");
        Context context = CoreApi.getAppContext();
        // The 500 by 300 size is replaced just below by WRAP_CONTENT, so the window takes its
        // layout's size, anchored top right and inset by walking_pad_frame_margin on both axes.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(500, 300);
        Resources res = context.getResources();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = res.getDimensionPixelSize(R.dimen.walking_pad_frame_margin);
        params.y = res.getDimensionPixelSize(R.dimen.walking_pad_frame_margin);
        // Not touchable and not focusable, so remote-control input goes to the app underneath; the
        // screen stays on while the overlay is shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.format = PixelFormat.TRANSLUCENT;
        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY; earlier versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.setTitle("walkingpad");
        walking = LayoutInflater.from(context).inflate(R.layout.view_walking_pad_float_window, null);
        if (isViewEnable)
            walking.setVisibility(View.VISIBLE);
        else
            walking.setVisibility(View.GONE);
        distanceTV = walking.findViewById(R.id.distance);
        timeTV = walking.findViewById(R.id.time);
        kalTV = walking.findViewById(R.id.calories);
        stepTV = walking.findViewById(R.id.step);
        heartRateTV = walking.findViewById(R.id.heart_rate);
        rpmTV = walking.findViewById(R.id.rpm);
        restanceLevelTV = walking.findViewById(R.id.restance_level);
        Typeface mTypeFace = FontManager.getFontDINPro(CoreApi.getAppContext());
        stepTV.setTypeface(mTypeFace);
        timeTV.setTypeface(mTypeFace);
        kalTV.setTypeface(mTypeFace);
        distanceTV.setTypeface(mTypeFace);
        heartRateTV.setTypeface(mTypeFace);
        rpmTV.setTypeface(mTypeFace);
        restanceLevelTV.setTypeface(mTypeFace);

        distanceTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_distance));
        timeTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_time));
        kalTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_cal));

        // Placeholder contents until updateInfo writes real values.
        distanceTV.setContent("0.00");
        timeTV.setContent("00:00");
        kalTV.setContent("0000");


        // Bike types show RPM and resistance and hide step and heart rate; other types keep step
        // and heart views with their own titles.
        if (mType == TYPE_BIKE) {
            rpmTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_rpm));
            restanceLevelTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_restance_level));

            rpmTV.setVisibility(View.VISIBLE);
            restanceLevelTV.setVisibility(View.VISIBLE);
            rpmTV.setContent("000");
            restanceLevelTV.setContent("000");
            stepTV.setVisibility(View.GONE);
            heartRateTV.setVisibility(View.GONE);
        } else {
            stepTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_step));
            heartRateTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_heart_rate));

            stepTV.setContent("00000");
            heartRateTV.setContent("000");
        }

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            mWindowManager.addView(walking, params);
        }catch (Exception e){
            LogUtil.e(TAG, "showFloatWindow: ex = "+e );
        }

        LogUtil.d(TAG, "window showing");
    }

    /**
     * Reposts mRoundRobinTask 4 s ahead after removing any pending copy, so at most one is queued;
     * mWpOHandler must be non-null.
     */
    private static void startRoundRobinTimer() {
        LogUtil.d(TAG, "startRoundRobinTimer");
        LogUtil.d(TAG, "remove old RoundRobinTimer");
        mWpOHandler.removeCallbacks(mRoundRobinTask);
        LogUtil.d(TAG, "add new RoundRobinTimer");
        mWpOHandler.postDelayed(mRoundRobinTask, TIME_OUT_MILLS_BEFORE_ROUNDROBIN);
    }

    /**
     * Restarts the 30 s close timer; every updateInfo that passes its checks calls it, so the
     * window stays up only while running data keeps arriving.
     */
    private static void startTimer() {
        LogUtil.d(TAG, "startTimer");
        LogUtil.d(TAG, "remove old closeTask");
        mWpOHandler.removeCallbacks(closeTask);
        LogUtil.d(TAG, "add new closeTask");
        mWpOHandler.postDelayed(closeTask, TIME_OUT_MILLS);
    }

    /**
     * Applies a pushed calorie value. A nonzero value below mCurrentEnergy is dropped, and
     * mCurrentEnergy keeps the raw value. Non-bike values are divided by 1000 with integer
     * division before padding to four digits: 12345 becomes 12 and shows 0012, while on a bike 85
     * shows 0085.
     */
    private static void updateCal(int value) {
        if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable()) || kalTV == null) {
            return;
        }
        if (value != 0 && value < mCurrentEnergy) {
            return;
        }
        mCurrentEnergy = value;
        LogUtil.d(TAG, "updateCal  isonLine: " + device.isOnline());
        if (mType != TYPE_BIKE)
            value /= 1000;
        DecimalFormat mDecimalFormat = new DecimalFormat("0000");
        if (null != kalTV) {
            kalTV.setContent(mDecimalFormat.format(Math.floor(value)));
        }
    }

    /**
     * Shows a pushed distance divided by 1000 with two decimals, so 2500 shows 2.50 and 1234 shows
     * 1.23; a nonzero value below mCurrentDistance is ignored.
     */
    private static void updateDistance(int value) {
        if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable()) || distanceTV == null) {
            return;
        }
        if (value != 0 && value < mCurrentDistance) {
            return;
        }
        mCurrentDistance = value;
        LogUtil.d(TAG, "updateDistance  isonLine: " + device.isOnline());
        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
        double cal = (double) value / 1000f;
        if (null != distanceTV) {
            distanceTV.setContent(mDecimalFormat.format(cal));
        }
    }

    /**
     * Shows 1 to 255 as three digits (72 shows 072) and hides the view for 0 or anything out of
     * range; unlike the other fields it has no decrease filter.
     */
    private static void updateHeartRate(int heartRate) {
        if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable()) || heartRateTV == null) {
            return;
        }

        LogUtil.d(TAG, "updateHeartRate  isonLine: " + device.isOnline() + " heartRate: " + heartRate);

        if (heartRate > 0 && heartRate <= 255) {
            DecimalFormat mDecimalFormat = new DecimalFormat("000");
            if (null != heartRateTV) {
                heartRateTV.setContent(mDecimalFormat.format(heartRate));
            }
            heartRateTV.setVisibility(View.VISIBLE);
        } else {
            heartRateTV.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a full fetch result. It returns early unless the device is online, a did is enabled
     * and the data shows a running machine: switch on (not needed for isYesoulBike), status 2 for
     * isExBike and TYPE_V3, 1 for isYesoulBike, and BUSY for TYPE_M1, TYPE_M1V1 and TYPE_OTHERS.
     * It then restarts the close timer, shows the window if needed and overwrites every shown
     * figure; any exception is caught and logged.
     */
    private static void updateInfo(WPCommonDataHolder data) {
        try {
            if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable()) || null == data) {
                return;
            }

            if (!data.mSwitchStatus && !WalkingPadPropertiesUtil.isYesoulBike(device.getDevice().getDeviceType().toString())) {
                LogUtil.d(TAG, "updateInfo  : not busy");
                return;
            }

            if (WalkingPadPropertiesUtil.isExBike(device.getDevice().getDeviceType().toString()) && data.mStatus != 2) {
                LogUtil.d(TAG, "updateInfo  : not busy");
                return;
            }
            if (WalkingPadPropertiesUtil.isYesoulBike(device.getDevice().getDeviceType().toString()) && data.mStatus != 1) {
                LogUtil.d(TAG, "updateInfo  : not busy");
                return;
            }
            if (mType==TYPE_V3&&data.mStatus!=2){
                LogUtil.d(TAG, "updateInfo  : not busy");
                return;
            }

            if ((mType == TYPE_M1 || mType == TYPE_M1V1 || mType == TYPE_OTHERS)
                    && data.mStatus != WPInfoBase.Status.BUSY.getValue()) {
                LogUtil.d(TAG, "updateInfo  : not busy");
                return;
            }

            // Recreates the push subscription when it is missing or was destroyed by closeMiniWin,
            // but only for the four URNs listed here.
            if (null == mDevicePropSubscriber || mDevicePropSubscriber.hasDestroyed()) {
                if (device.getDevice().getDeviceType().toString().equals("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1") ||
                        device.getDevice().getDeviceType().toString().equals("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1") ||
                        device.getDevice().getDeviceType().toString().equals("urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1") ||
                        device.getDevice().getDeviceType().toString().equals("urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1")) {
                    initSubscribe(device.getDeviceId(), device.getDevice().getDeviceType().toString());
                }
            }

            LogUtil.d(TAG, "updateInfo  isonLine: " + device.isOnline());
            int steps = data.mStep;
            // Holding the class lock keeps the timer restart and the window creation from
            // interleaving with the static synchronized close and init methods.
            synchronized (WalkingPadOp.class) {
                startTimer();
                try {
                    showFloatWindow();
                } catch (Exception ex) {
                    LogUtil.e(TAG, "show window error, errorMsg = " + ex.getMessage());
                    return;
                }
            }

            LogUtil.d(TAG, "window showing");

            // update replace the data
            double cal = data.mDistance;
            // 保留两位小数
            DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
            // Metres become kilometres on screen, for example 1500 shows 1.50.
            cal /= 1000;
            if (distanceTV != null) {
                distanceTV.setContent(mDecimalFormat.format(cal));
            }

            double mCal = data.mEnergy;
            // Non-bike energy is divided by 1000 as a double and then floored, so 12345 becomes
            // 12.345 and shows 0012; bike energy is only floored.
            if (mType != TYPE_BIKE)
                mCal /= 1000;
            mDecimalFormat = new DecimalFormat("0000");
            if (null != kalTV) {
                kalTV.setContent(mDecimalFormat.format(Math.floor(mCal)));
            }

            double tt = data.mTime;
            if (null != timeTV) {
                // mTime goes to TimeUtils.getTimeString without scaling, the same as the pushed
                // value in updateTime.
                timeTV.setContent(TimeUtils.getTimeString(tt));
            }

            // A fetch pads RPM and resistance to three digits, so 85 shows 085 here, while
            // updateRPM and updateRestanceLevel pad to four and show 0085.
            if (mType == TYPE_BIKE) {
                mDecimalFormat = new DecimalFormat("000");
                if (null != rpmTV) {
                    rpmTV.setContent(mDecimalFormat.format(data.mRPM));
                }
                if (null != restanceLevelTV) {
                    restanceLevelTV.setContent(mDecimalFormat.format(data.mRestanceLevel));
                }
            } else {
                mDecimalFormat = new DecimalFormat("00000");
                if (null != stepTV) {
                    stepTV.setContent(mDecimalFormat.format(steps));
                }
            }

            // Only TYPE_M1 shows heart rate from a fetch; values from 1 to 255 are shown and
            // anything else hides the view.
            if (mType == TYPE_M1) {
                int heartRate = data.mHeart;
                if (heartRate > 0 && heartRate <= 255) {
                    mDecimalFormat = new DecimalFormat("000");
                    if (null != heartRateTV) {
                        heartRateTV.setContent(mDecimalFormat.format(heartRate));
                    }
                    heartRateTV.setVisibility(View.VISIBLE);
                } else {
                    heartRateTV.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "updateInfo: ex = " + ex);
        }
    }

    /**
     * Shows a pushed RPM padded to four digits and ignores a nonzero value below mCurrentRPM,
     * which starts at 0.
     */
    private static void updateRPM(int rpm) {
        if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable()) || rpmTV == null) {
            return;
        }
        LogUtil.d(TAG, "updateRPM  isonLine: " + device.isOnline() + " rpm: " + rpm);
        if (rpm != 0 && rpm < mCurrentRPM) {
            return;
        }
        mCurrentRPM = rpm;
        DecimalFormat mDecimalFormat = new DecimalFormat("0000");
        if (null != rpmTV) {
            rpmTV.setContent(mDecimalFormat.format(rpm));
        }
    }

    /**
     * Shows a pushed resistance level padded to four digits and ignores a nonzero value below
     * mCurrentRestanceLevel, which starts at 0.
     */
    private static void updateRestanceLevel(int restanceLevel) {
        if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable()) || restanceLevelTV == null) {
            return;
        }
        LogUtil.d(TAG, "updateRestanceLevel  isonLine: " + device.isOnline() + " restancelevel: " + restanceLevel);
        if (restanceLevel != 0 && restanceLevel < mCurrentRestanceLevel) {
            return;
        }
        mCurrentRestanceLevel = restanceLevel;
        DecimalFormat mDecimalFormat = new DecimalFormat("0000");
        if (null != restanceLevelTV) {
            restanceLevelTV.setContent(mDecimalFormat.format(restanceLevel));
        }
    }

    /**
     * Shows a pushed step count with five digits, 42 showing 00042, or three on a bike, and drops
     * nonzero counts below mCurrentStep. It stores mCurrentStep even when no window exists,
     * because stepTV is checked only at the write.
     */
    private static void updateStep(int steps) {
        if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
            return;
        }
        if (steps != 0 && steps < mCurrentStep) {
            return;
        }
        mCurrentStep = steps;
        LogUtil.d(TAG, "window showing");
        DecimalFormat mDecimalFormat = new DecimalFormat(mType == TYPE_BIKE ? "000" : "00000");
        if (null != stepTV) {
            stepTV.setContent(mDecimalFormat.format(steps));
        }
    }

    /**
     * Stores seconds in mCurrentTime with the same decrease filter as the other counters and
     * formats it through TimeUtils.getTimeString; like updateStep it records the value even
     * without a window.
     */
    private static void updateTime(int seconds) {
        if (null == device || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
            return;
        }
        if (seconds != 0 && seconds < mCurrentTime) {
            return;
        }
        mCurrentTime = seconds;
        LogUtil.d(TAG, "updateTime  isonLine: " + device.isOnline());
        LogUtil.d(TAG, "updateTime window showing");
        new LocalTime(0, 0).plusSeconds(seconds);
        String timeString = TimeUtils.getTimeString(mCurrentTime);
        if (null != timeTV) {
            timeTV.setContent(timeString);
        }
    }

    /**
     * Runs the poll loop: MSG_UPDATE_INFO applies a fetched holder and queues MSG_POST_UPDATE_INFO
     * 4 s later, and that message calls getInfo, whose non-forced success posts MSG_UPDATE_INFO
     * again. The loop stops when a fetch fails after its three retries, an isYesoulBike result is
     * not in status 1, or closeWalkingPad clears the handler.
     */
    private static class WPOHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage");
            if (null == msg) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_INFO:
                    WPCommonDataHolder dataHolder = null;
                    if (msg.obj instanceof WPCommonDataHolder) {
                        dataHolder = (WPCommonDataHolder) msg.obj;
                    }
                    if (null != dataHolder) {
                        LogUtil.d(TAG, "Update walkingpad info");
                        updateInfo(dataHolder);
                    }
                    LogUtil.d(TAG, "Send MSG_POST_UPDATE_INFO\n\n");
                    // Replaces a pending retry or poll so only one fetch is waiting.
                    removeMessages(MSG_POST_UPDATE_INFO);
                    sendMessageDelayed(
                            obtainMessage(
                                    MSG_POST_UPDATE_INFO)
                            ,
                            TIME_OUT_MILLS_BEFORE_ROUNDROBIN
                    );
                    break;
                case MSG_POST_UPDATE_INFO:
                    LogUtil.d(TAG, "Handle MSG_POST_UPDATE_INFO");
                    // A retry carries its Boolean isForce in obj; the loop's own messages carry
                    // none and count as false.
                    boolean isForce = msg.obj != null ? (boolean) msg.obj : false;
                    getInfo(isForce);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the internal refresh broadcast by walking the current home's devices and binding
     * each one that is an online walking pad with its float window enabled; with several, the last
     * one bound stays in device. It also starts the IDM server when CameraPanelExternal reports
     * IDM support.
     */
    private static class DeviceUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), "action_internal_refresh_success")) {
                LogUtil.d(TAG, "receive ACTION_INTERNAL_REFRESH_SUCCESS");
                IotData data = IotHelper.sData;
                if (null != data) {
                    if (data.getCurrentHome() != null) {
                        Log.e("jcj6", " data.getCurrentHome(): " + data.getCurrentHome());
                        List<Device> deivceList = data.getAllDevices(data.getCurrentHome().getId());
                        if (null != deivceList && deivceList.size() > 0) {
                            for (Device device : deivceList) {
                                // A device without a spec URN cannot be classified by DeviceConfig
                                // and is skipped.
                                if (null == device || device.getSpecUrn() == null) {
                                    continue;
                                }
                                boolean isOnline = device.isOnline();
                                if (DeviceConfig.isWalkingPad(device.getSpecUrn()) && isOnline) {
                                    boolean shouldShow = WalkingPadHelper.isFloatWindowEnableShow(device.getDid());
                                    if (shouldShow) {
                                        AbstractDevice mAbstractDevice = IotHelper.translateAbstractDevice(device);
                                        Log.e("jcj6", "onReceive: " + mAbstractDevice);
                                        if (mAbstractDevice != null) {
                                            bindDevice(mAbstractDevice);
                                        }
                                    }
                                }
                            }
                        }

                        if (CameraPanelExternal.instance().getIdmSupported()) {
                            IdmManager.getInstance().initIDMServer(YiCameraAppUtil.getInstance().getAppContext());
                        }
                    }
                }

            }
        }
    }
}
