/*
 * Shows live workout figures from a fitness device in a floating overlay window and closes that
 * window when the device stops. A main-looper handler drives a poll loop: getWalkingPadInfo reads
 * the device properties, onSucceed packs them into a WPCommonDataHolder and posts message 1, and
 * the handler stores that snapshot, calls updateInfo and schedules the next poll 4 s later.
 * updateInfo builds the overlay on first use through showFloatWindow, which creates the script
 * context, runtime and render view. It then pushes formatted figures to the script as events.
 * Pushed property changes from a DevicePropSubscriber run the same close rules as polling.
 * closeMiniWin tears down the script side and posts message 3, whose closeWindow removes the
 * overlay and clears every pending message, ending the loop until init is called again.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.instance.Property;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.mijia.tinyapp.TinyContext;
import com.xiaomi.mijia.tinyapp.render.AndroidTouchProcessor;
import com.xiaomi.mijia.tinyapp.render.RenderView;
import com.xiaomi.mijia.tinyapp.render.RenderViewBuilder;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.rn.plugin.RnInitManager;
import com.xiaomi.smarthome.rn.plugin.demo.MainReactPackage;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance reached through getInstance; its fields hold the current device, the
 * latest snapshot and the script objects created when the overlay is shown.
 */
public class WalkingPadOpRNManager {
    /**
     * Message codes for mWpOHandler; the handler and every sender use the literal values 1, 2 and
     * 3, so a change here must be made there too.
     */
    private static final int MSG_CLOSE_WINDOW = 3;
    private static final int MSG_POST_UPDATE_INFO = 2;
    private static final int MSG_UPDATE_INFO = 1;
    private static final String TAG = "WalkingPadOpRNManager";
    private static final String WINDOW_NAME = "TinyWalkingPad";
    /**
     * Static, so at most one subscriber is live for the whole class; initSubscribe destroys the
     * previous one before creating a new one.
     */
    private static DevicePropSubscriber mDevicePropSubscriber = null;
    private TinyContext context;
    private long mBeginTimestamp;
    private AbstractDevice mDevice;
    /**
     * Retry budget for failed property reads, reset to 3 by init and by each successful read.
     */
    private int mErrorRetryCount = 3;
    private String mDeviceType;
    /**
     * Null means no overlay is attached; showFloatWindow builds a window only while this is null,
     * and closeWindow sets it back to null.
     */
    private View mWalkingPadRootView = null;
    /**
     * Latest property snapshot; updateInfo reads it, and the handler or onSucceed replaces it.
     */
    private WPCommonDataHolder mWalkingPadInfo;
    /**
     * runtime, context and view are created together in showFloatWindow and are used by
     * sendWalkingPadDataToPlugin and closeMiniWin.
     */
    private com.xiaomi.mijia.tinyapp.Runtime runtime;
    private RenderView view;
    /**
     * Runs on the main thread. Message 1 carries a snapshot to display, message 2 triggers a poll,
     * and message 3 closes the window.
     */
    private Handler mWpOHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(WalkingPadOpRNManager.TAG, "handleMessage");
            if (msg == null) {
                return;
            }
            int what = msg.what;
            // Messages 2 and 3 return early; only message 1 falls through to the update and
            // reschedule code below.
            if (what != 1) {
                if (what == 2) {
                    LogUtil.d(WalkingPadOpRNManager.TAG, "Handle MSG_POST_UPDATE_INFO");
                    WalkingPadOpRNManager.this.getWalkingPadInfo();
                    return;
                } else if (what == 3) {
                    WalkingPadOpRNManager.this.closeWindow();
                    return;
                } else {
                    return;
                }
            }
            Object obj = msg.obj;
            // If obj is not a holder, the previous snapshot is kept and shown again.
            if (obj instanceof WPCommonDataHolder) {
                WalkingPadOpRNManager.this.mWalkingPadInfo = (WPCommonDataHolder) obj;
            }
            if (WalkingPadOpRNManager.this.mWalkingPadInfo != null) {
                LogUtil.d(WalkingPadOpRNManager.TAG, "Update walkingpad info");
                WalkingPadOpRNManager.this.updateInfo();
            }
            LogUtil.d(WalkingPadOpRNManager.TAG, "Send MSG_POST_UPDATE_INFO\n\n");
            // Removing any queued poll first keeps at most one poll pending, so repeated updates
            // cannot stack into several loops.
            removeMessages(2);
            sendMessageDelayed(obtainMessage(2), 4000);
        }
    };

    /**
     * A null device or device type leaves the manager untouched. Otherwise it records the device,
     * restores the retry budget, initializes the React Native setup and starts both the poll loop
     * and the push subscription.
     */
    public void init(AbstractDevice abstractDevice) {
        if (abstractDevice == null || abstractDevice.getDeviceType() == null) {
            LogUtil.d(TAG, "init: device info is empty");
            return;
        }
        this.mDevice = abstractDevice;
        this.mDeviceType = abstractDevice.getDeviceType().toString();
        this.mErrorRetryCount = 3;
        RnInitManager.getInstance().init(App.getApplication());
        getWalkingPadInfo();
        initSubscribe();
    }

    /**
     * Called only through message 3. Any failure from removeView is caught, so the message cleanup
     * below still runs.
     */
    private void closeWindow() {
        try {
            if (this.mWalkingPadRootView != null) {
                ((WindowManager) CoreApi.getAppContext().getSystemService("window")).removeView(this.mWalkingPadRootView);
                this.mWalkingPadRootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler handler = this.mWpOHandler;
        if (handler != null) {
            // Clearing all callbacks and messages also drops the pending poll, which stops the
            // loop until init starts it again.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Asks the controller for the property list that WalkingPadPropertiesUtil builds for this
     * device id and type. The result arrives in one of the two callbacks below. A missing device
     * or device type means no request and no next poll.
     */
    private void getWalkingPadInfo() {
        AbstractDevice abstractDevice = this.mDevice;
        if (abstractDevice != null && abstractDevice != null && abstractDevice.getDeviceType() != null) {
            final String deviceType = this.mDevice.getDeviceType().toString();
            ServiceManager.getInstance().getControllerManager().getProperties(this.mDevice.getDevice(), WalkingPadPropertiesUtil.getProperties(this.mDevice.getDeviceId(), deviceType), new CommonHandler<List<Property>>() {
                public void onFailed(IotError iotError) {
                    LogUtil.e(WalkingPadOpRNManager.TAG, "error: " + iotError.getMessage());
                    LogUtil.e(WalkingPadOpRNManager.TAG, "walkingpad http response error: " + iotError.getMessage());
                    // The retry budget starts at 3 and is restored on init and on every success,
                    // so after three failures in a row the window is closed instead.
                    if (WalkingPadOpRNManager.this.mWpOHandler == null || WalkingPadOpRNManager.this.mErrorRetryCount <= 0) {
                        WalkingPadOpRNManager.this.closeMiniWin();
                        return;
                    }
                    // With the budget at 3, failures one to three each schedule a retry and lower
                    // it to 2, 1 and 0. The fourth failure in a row finds 0 and calls
                    // closeMiniWin.
                    WalkingPadOpRNManager.this.mErrorRetryCount--;
                    LogUtil.e(WalkingPadOpRNManager.TAG, "request repeat after 4 s ");
                    WalkingPadOpRNManager.this.mWpOHandler.removeMessages(2);
                    WalkingPadOpRNManager.this.mWpOHandler.sendMessageDelayed(WalkingPadOpRNManager.this.mWpOHandler.obtainMessage(2), 4000);
                }

                public void onSucceed(List<Property> properties) {
                    // A success restores the full budget, so only consecutive failures count
                    // toward closing.
                    WalkingPadOpRNManager.this.mErrorRetryCount = 3;
                    WPCommonDataHolder walkingPadInfo = new WPCommonDataHolder();
                    for (Property property : properties) {
                        Object value = property.getValue();
                        String pid = property.getPid();
                        LogUtil.d(WalkingPadOpRNManager.TAG, "get prop \uff1a" + pid + "   " + value);
                        if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropTime(deviceType))) {
                            // Going through String.valueOf lets Integer and Double values both
                            // parse, e.g. 120 and 120.5. A value whose text is not a number throws
                            // out of this callback.
                            walkingPadInfo.mTime = Double.valueOf(String.valueOf(value));
                        } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropDistance(deviceType))) {
                            walkingPadInfo.mDistance = Double.valueOf(String.valueOf(value));
                        } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropCal(deviceType))) {
                            walkingPadInfo.mEnergy = Double.valueOf(String.valueOf(value));
                        } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStep(deviceType))) {
                            // The step value is cast straight to Integer, so it must arrive as an
                            // Integer.
                            walkingPadInfo.mStep = ((Integer) value).intValue();
                        } else if (!WalkingPadPropertiesUtil.isM1(deviceType) || !WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropHeart())) {
                            if (!WalkingPadPropertiesUtil.isBike(deviceType) || !WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropResistanceLevel(deviceType))) {
                                if (!WalkingPadPropertiesUtil.isBike(deviceType) || !WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropRPM(deviceType))) {
                                    if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropSwitchStatus(deviceType))) {
                                        // A switch that is off closes the window, but the loop
                                        // keeps reading the remaining properties.
                                        Boolean switchOn = (Boolean) value;
                                        walkingPadInfo.mSwitchStatus = switchOn.booleanValue();
                                        if (!switchOn.booleanValue()) {
                                            WalkingPadOpRNManager.this.closeMiniWin();
                                        }
                                    } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStatus(deviceType))) {
                                        Integer status = (Integer) value;
                                        walkingPadInfo.mStatus = status.intValue();
                                        // Status rules per type: ExBike closes on 4 or 0, Yesoul
                                        // bike on 3 or 4, V3 on 1, and any other type on any value
                                        // but BUSY. A close breaks out of the loop, so properties
                                        // after status in the list keep their defaults. A
                                        // non-closing status continues with the next property.
                                        if (WalkingPadPropertiesUtil.isExBike(deviceType)) {
                                            if (!(status.intValue() == 4 || status.intValue() == 0)) {
                                                continue;
                                            }
                                            WalkingPadOpRNManager.this.closeMiniWin();
                                            break;
                                        } else if (WalkingPadPropertiesUtil.isYesoulBike(deviceType)) {
                                            if (!(status.intValue() == 3 || status.intValue() == 4)) {
                                                continue;
                                            }
                                            WalkingPadOpRNManager.this.closeMiniWin();
                                            break;
                                        } else if (WalkingPadPropertiesUtil.isV3(deviceType)) {
                                            if (status.intValue() != 1) {
                                                continue;
                                            } else {
                                                WalkingPadOpRNManager.this.closeMiniWin();
                                                break;
                                            }
                                        } else if (status.intValue() == WPInfoBase.Status.BUSY.getValue()) {
                                            continue;
                                        } else {
                                            WalkingPadOpRNManager.this.closeMiniWin();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    LogUtil.d(WalkingPadOpRNManager.TAG, "send MSG_UPDATE_INFO\uff1a" + walkingPadInfo);
                    // Yesoul bikes post an update only with status 1. For any other status no
                    // message 1 is sent, so no next poll is scheduled from here. Polling then
                    // resumes only when a pushed status sends message 2.
                    if (WalkingPadOpRNManager.this.mWpOHandler != null) {
                        if (!WalkingPadPropertiesUtil.isYesoulBike(WalkingPadOpRNManager.this.mDevice.getDeviceType().toString()) || walkingPadInfo.mStatus.intValue() == 1) {
                            WalkingPadOpRNManager.this.mWpOHandler.removeMessages(1);
                            WalkingPadOpRNManager.this.mWpOHandler.sendMessage(WalkingPadOpRNManager.this.mWpOHandler.obtainMessage(1, walkingPadInfo));
                            return;
                        }
                        return;
                    }
                    // Without a handler the snapshot is stored and displayed directly, with no
                    // next poll.
                    WalkingPadOpRNManager.this.mWalkingPadInfo = walkingPadInfo;
                    WalkingPadOpRNManager.this.updateInfo();
                }
            });
        }
    }

    /**
     * Subscribes to pushed property changes for the current device. A device that the device
     * manager cannot find by id leaves no subscriber after the old one is destroyed.
     */
    private void initSubscribe() {
        DevicePropSubscriber devicePropSubscriber = mDevicePropSubscriber;
        if (devicePropSubscriber != null) {
            devicePropSubscriber.destroy();
        }
        LogUtil.d(TAG, "initSubscribe");
        Device deviceByDid = SmartHomeClient.getDeviceManager().getDeviceByDid(this.mDevice.getDeviceId());
        if (deviceByDid == null) {
            LogUtil.e(TAG, "smarthome device is null");
            return;
        }
        mDevicePropSubscriber = new DevicePropSubscriber();
        ArrayList deviceList = new ArrayList();
        deviceList.add(deviceByDid);
        mDevicePropSubscriber.init(deviceList, new DevicePropSubscriber.DeviceSubscriberInterface() {
            // Returning null supplies no cached values to the subscriber.
            public JSONArray getDeviceCachedProp(String did) {
                return null;
            }

            // Each entry in values is an object with key and value. Entries without a key are
            // skipped.
            public void onSubscribedValueChanged(String did, JSONArray values) {
                Object value;
                for (int i = 0; i < values.length(); i++) {
                    JSONObject item = values.optJSONObject(i);
                    if (item != null && !item.isNull("key")) {
                        Object rawValue = item.opt("value");
                        String key = item.optString("key");
                        try {
                            // Property values arrive wrapped in an array; events keep theirs as is
                            if (!key.startsWith("event.") && (rawValue instanceof JSONArray) && ((JSONArray) rawValue).length() > 0) {
                                rawValue = ((JSONArray) rawValue).get(0);
                            }
                            value = rawValue;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            value = rawValue;
                        }
                        LogUtil.e(WalkingPadOpRNManager.TAG, "onSubscribedValueChanged. mDid: " + did + "  key:" + key + " value:" + value);
                        // Distance, calories, time, step and heart pushes are ignored here; their
                        // values reach the overlay only through the poll loop.
                        if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropDistance(WalkingPadOpRNManager.this.mDeviceType)) || WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropCal(WalkingPadOpRNManager.this.mDeviceType)) || WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropTime(WalkingPadOpRNManager.this.mDeviceType)) || WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropStep(WalkingPadOpRNManager.this.mDeviceType)) || WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropHeart())) {
                            continue;
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropSwitchStatus(WalkingPadOpRNManager.this.mDeviceType))) {
                            // Casting assumes a Boolean value for the switch key. An off switch
                            // closes the window and the rest of the batch is still read.
                            if (!((Boolean) value).booleanValue()) {
                                WalkingPadOpRNManager.this.closeMiniWin();
                            }
                        } else if (WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropStatus(WalkingPadOpRNManager.this.mDeviceType))) {
                            // The close rules match onSucceed. A close returns and skips the rest
                            // of this batch.
                            if (!WalkingPadPropertiesUtil.isExBike(WalkingPadOpRNManager.this.mDeviceType)) {
                                if (WalkingPadPropertiesUtil.isYesoulBike(WalkingPadOpRNManager.this.mDeviceType)) {
                                    Integer status = (Integer) value;
                                    if (status.intValue() == 3 || status.intValue() == 4) {
                                        WalkingPadOpRNManager.this.closeMiniWin();
                                        return;
                                    } else {
                                        // A Yesoul status that does not close drops any queued
                                        // display message and polls at once. This restarts the
                                        // loop that onSucceed leaves idle for statuses other than
                                        // 1.
                                        WalkingPadOpRNManager.this.mWpOHandler.removeMessages(1);
                                        WalkingPadOpRNManager.this.mWpOHandler.sendEmptyMessage(2);
                                    }
                                } else if (WalkingPadPropertiesUtil.isV3(WalkingPadOpRNManager.this.mDeviceType)) {
                                    if (((Integer) value).intValue() == 1) {
                                        WalkingPadOpRNManager.this.closeMiniWin();
                                        return;
                                    }
                                } else if (((Integer) value).intValue() != WPInfoBase.Status.BUSY.getValue()) {
                                    WalkingPadOpRNManager.this.closeMiniWin();
                                    return;
                                }
                            } else if (((Integer) value).intValue() == 4 || ((Integer) value).intValue() == 0) {
                                WalkingPadOpRNManager.this.closeMiniWin();
                                return;
                            }
                        } else if (!WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropRPM(WalkingPadOpRNManager.this.mDeviceType))) {
                            WalkingPadPropertiesUtil.isKeyContained(key, WalkingPadPropertiesUtil.getPropResistanceLevel(WalkingPadOpRNManager.this.mDeviceType));
                        }
                    }
                }
            }

            // The subscriber asks which property names to watch, and gets the names for the
            // current device type.
            public List<String> getSubscribePropName(String did) {
                return WalkingPadPropertiesUtil.getSubscribePropName(WalkingPadOpRNManager.this.mDeviceType);
            }
        });
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance only once.
     */
    private static final class SInstanceHolder {
        static final WalkingPadOpRNManager sInstance = new WalkingPadOpRNManager();
    }

    public static WalkingPadOpRNManager getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * Builds and attaches the overlay only when WalkingPadHelper allows it, no overlay is
     * attached, the device is online, and the account is logged in with cloud status passing. Each
     * failed check returns without side effects.
     */
    private void showFloatWindow() {
        LogUtil.d(TAG, "init views");
        Log.e(TAG, "showFloatWindow mShouldShow: " + WalkingPadHelper.isShouldShow());
        if (WalkingPadHelper.isShouldShow() && this.mWalkingPadRootView == null) {
            AbstractDevice abstractDevice = this.mDevice;
            if (abstractDevice != null && abstractDevice.isOnline()) {
                if (!AccountHelper.isLogin() || !AccountHelper.checkMiTVCloudStatus()) {
                    LogUtil.d(TAG, "account status fail, do not show.");
                    return;
                }
                LogUtil.d(TAG, "init views 2");
                Context appContext = CoreApi.getAppContext();
                // The 500 by 300 size given to the constructor is replaced by the width and height
                // set just below.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(500, 300);
                Resources resources = appContext.getResources();
                layoutParams.width = -2;
                layoutParams.height = -2;
                layoutParams.gravity = 53;
                // The window is offset from its gravity corner by walking_pad_frame_margin on both
                // axes.
                layoutParams.x = resources.getDimensionPixelSize(R.dimen.walking_pad_frame_margin);
                layoutParams.y = resources.getDimensionPixelSize(R.dimen.walking_pad_frame_margin);
                layoutParams.flags = 16777368;
                layoutParams.format = -3;
                // The window type depends on the platform level: API 26 and later use one value,
                // older versions another.
                if (Build.VERSION.SDK_INT >= 26) {
                    layoutParams.type = 2038;
                } else {
                    layoutParams.type = 2002;
                }
                layoutParams.setTitle("walkingpad");
                this.mWalkingPadRootView = LayoutInflater.from(appContext).inflate(R.layout.activity_walking_pad_plugin, null);
                // The context, runtime and render view are created anew for each overlay shown,
                // replacing those from any earlier overlay.
                this.context = new TinyContext(YiCameraAppUtil.getInstance().getAppContext(), "walking_pad_rn_plugin.hbc");
                com.xiaomi.mijia.tinyapp.Runtime runtime2 = this.context.getRuntime();
                this.runtime = runtime2;
                if (runtime2 != null) {
                    runtime2.seMainReactPackage(new MainReactPackage());
                }
                FrameLayout frameLayout = (FrameLayout) this.mWalkingPadRootView.findViewById(R.id.texture_view);
                AndroidTouchProcessor androidTouchProcessor = new AndroidTouchProcessor(this.context.getPipeline(), false);
                this.view = RenderViewBuilder.build(this.context, frameLayout, androidTouchProcessor);
                // The script starts loading before the pipeline is moved through created and then
                // resumed. closeMiniWin later ends this with onHostDestroyed.
                this.context.startLoadScript("walking_pad_rn_plugin.hbc");
                this.context.getPipeline().onHostCreated();
                this.context.getPipeline().onHostResume();
                // Registers a new receiver on every overlay shown.
                registerBroadcast();
                WindowManager windowManager = (WindowManager) appContext.getSystemService("window");
                try {
                    // Stats and the page timer start only if addView succeeds. A failure is
                    // printed and the root view stays set.
                    windowManager.addView(this.mWalkingPadRootView, layoutParams);
                    StatHelper.recordTinyWindow(this.mDevice.getDeviceModel(), this.mDevice.getDeviceId(), "show", "");
                    // The timestamp is kept for STAT.page.end in closeMiniWin.
                    this.mBeginTimestamp = STAT.page.begin(this, WINDOW_NAME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, "window showing");
            }
        }
    }

    /**
     * Shows the stored snapshot if the device is online and WalkingPadHelper has a non-empty
     * enabled id. It may also rebuild the subscription and the overlay. Any exception, such as a
     * status that was never set, is logged and ignored.
     */
    private void updateInfo() {
        try {
            if (this.mWalkingPadInfo != null && this.mDevice != null && this.mDevice.isOnline() && !TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
                // Only show data while the device reports its running state
                if ((this.mWalkingPadInfo.mSwitchStatus || WalkingPadPropertiesUtil.isYesoulBike(this.mDeviceType)) && ((!WalkingPadPropertiesUtil.isExBike(this.mDeviceType) || this.mWalkingPadInfo.mStatus.intValue() == 2) && ((!WalkingPadPropertiesUtil.isYesoulBike(this.mDeviceType) || this.mWalkingPadInfo.mStatus.intValue() == 1) && ((!WalkingPadPropertiesUtil.isV3(this.mDeviceType) || this.mWalkingPadInfo.mStatus.intValue() == 2) && ((!WalkingPadPropertiesUtil.isM1(this.mDeviceType) && !WalkingPadPropertiesUtil.isM1V1(this.mDeviceType)) || this.mWalkingPadInfo.mStatus.intValue() == WPInfoBase.Status.BUSY.getValue()))))) {
                    // Reached only when every type rule above holds: e.g. an ExBike needs the
                    // switch on and status 2, a Yesoul bike needs only status 1, and M1 or M1V1
                    // types need BUSY. For M1V1, ExBike and Yesoul types, a missing or destroyed
                    // subscriber is rebuilt here.
                    DevicePropSubscriber devicePropSubscriber = mDevicePropSubscriber;
                    if ((devicePropSubscriber == null || devicePropSubscriber.hasDestroyed()) && (WalkingPadPropertiesUtil.isM1V1(this.mDeviceType) || WalkingPadPropertiesUtil.isExBike(this.mDeviceType) || WalkingPadPropertiesUtil.isYesoulBike(this.mDeviceType))) {
                        initSubscribe();
                    }
                    // Holding the class lock serializes concurrent callers, so two calls cannot
                    // both find no root view and add two overlays. If showing fails, no data is
                    // sent.
                    synchronized (WalkingPadOpRNManager.class) {
                        try {
                            showFloatWindow();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "show window error, errorMsg = " + e.getMessage());
                            return;
                        }
                    }
                    // Distance is divided by 1000 and printed with two decimals, e.g. 1234 gives
                    // "1.23".
                    String distance = new DecimalFormat("0.00").format(this.mWalkingPadInfo.mDistance / 1000.0d);
                    // Time is rounded to a whole number before TimeUtils formats it, e.g. 59.6
                    // becomes 60.
                    String timeString = TimeUtils.getTimeString(Math.round(this.mWalkingPadInfo.mTime.doubleValue()));
                    double energy = this.mWalkingPadInfo.mEnergy;
                    // Non-bike energy is divided by 1000, floored and zero-padded to four digits,
                    // e.g. 52340 gives 52.34, then 52, then "0052". A bike value of 52 gives
                    // "0052" directly.
                    if (!WalkingPadPropertiesUtil.isBike(this.mDeviceType)) {
                        energy /= 1000.0d;
                    }
                    String calories = new DecimalFormat("0000").format(Math.floor(energy));
                    // RPM and resistance level are padded to three digits, e.g. 7 gives "007".
                    DecimalFormat decimalFormat = new DecimalFormat("000");
                    sendWalkingPadDataToPlugin(distance, timeString, calories, decimalFormat.format(this.mWalkingPadInfo.mRPM), decimalFormat.format(this.mWalkingPadInfo.mRestanceLevel));
                    return;
                }
                LogUtil.d(TAG, "updateInfo  : not busy");
            }
        } catch (Exception e) {
            Log.d(TAG, "updateInfo: ex = " + e);
        }
    }

    /**
     * Acts only once React Native is initialized, a device is set, and the type is a Yesoul bike.
     * Every other case just logs and leaves the window and poll loop running.
     */
    public void closeMiniWin() {
        Log.d(TAG, "closeMiniWin: ");
        if (!RnInitManager.getInstance().isInited()) {
            Log.d(TAG, "closeMiniWin: not init");
        } else if (this.mDevice == null || !WalkingPadPropertiesUtil.isYesoulBike(this.mDeviceType)) {
            Log.d(TAG, "closeMiniWin: not in condition");
        } else {
            try {
                // The exit event is emitted before the pipeline, context, runtime and view are
                // destroyed, so the script receives it while still running. Any failure in this
                // teardown is caught, so the window removal below is still scheduled.
                WritableMap params = Arguments.createMap();
                params.putString("eventName", "packageWillExit_36621");
                this.runtime.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("packageWillExit_36621", params);
                this.context.getPipeline().onHostDestroyed();
                this.context.destroy();
                this.runtime.onHostDestroy();
                this.view.destroy();
                StatHelper.recordTinyWindow(this.mDevice.getDeviceModel(), this.mDevice.getDeviceId(), "close", "");
                STAT.page.end(this, this.mBeginTimestamp, WINDOW_NAME);
            } catch (Throwable th) {
                Log.d(TAG, "closeMiniWin: rn error = " + th);
            }
            Handler handler = this.mWpOHandler;
            if (handler != null) {
                // Message 3 removes the overlay 500 ms later and clears all pending messages,
                // which ends the poll loop.
                handler.sendEmptyMessageDelayed(3, 500);
            }
        }
    }

    /**
     * Emits one WalkingPadData event whose keys the script reads, including the key spelled
     * restanceLevel. Before any overlay exists the runtime is null, and the resulting error is
     * caught and logged.
     */
    public void sendWalkingPadDataToPlugin(String distance, String time, String calories, String rpm, String resistanceLevel) {
        try {
            WritableMap data = Arguments.createMap();
            data.putString("distance", distance);
            data.putString("time", time);
            data.putString("calories", calories);
            data.putString("rpm", rpm);
            data.putString("restanceLevel", resistanceLevel);
            this.runtime.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("WalkingPadData", data);
        } catch (Throwable th) {
            Log.d(TAG, "sendWalkingPadDataToPlugin: ex = " + th);
        }
    }

    /**
     * Any local broadcast with this action shows the stored snapshot again without waiting for the
     * next poll.
     */
    private void registerBroadcast() {
        LocalBroadcastManager.getInstance(App.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                WalkingPadOpRNManager.this.updateInfo();
            }
        }, new IntentFilter("walking_pad_data_changed"));
    }
}
