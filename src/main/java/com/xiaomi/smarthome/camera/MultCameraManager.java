/*
 * Configures the camera SDK for a TV host and connects its service interfaces to the smart-home
 * client. setEnvironment fills CameraSdkConfig and registers a DeviceApi2 that forwards device,
 * network, subscription and statistics calls to the host APIs. It also installs a log sink that
 * prefixes Android log tags by category, preloads the local camera config, and registers an
 * ITvCameraApi. That ITvCameraApi lists the cameras of the current home and drives the
 * picture-in-picture window through CameraPipWindowManager. The singleton holds no state of its
 * own: all wiring lives in static SDK holders, so the last call to setEnvironment wins.
 */
package com.xiaomi.smarthome.camera;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.smarthome.camera.core.SpecDeviceHelperFactory;
import com.xiaomi.smarthome.camera.ctrl.core.SpecDeviceHelperObject;
import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.panel.remote.CameraInfo;
import com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback;
import com.xiaomi.smarthome.camera.remote.ITvCameraApi;
import com.xiaomi.smarthome.camera.remote.TvCameraApi;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.device.api.XmPluginHostApi;
import com.xiaomi.smarthome.devicesubscribe.DeviceSubscribeManager;
import com.xiaomi.smarthome.devicesubscribe.SubscribeCallback;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.utils.RefreshHelper;

import app.av.ApiHolder;
import app.av.CameraSdkConfig;
import app.av.AvLog;
import app.av.PlayStats;
import app.av.FaceDetector;
import app.av.DeviceApi2;
import app.av.PanelSubscribeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultCameraManager {

    public static final String STAT_SOURCE_LIST = "list";
    public static final String STAT_SOURCE_WINDOW = "window";
    public static final String STAT_SOURCE_DOORBELL_WINDOW = "doorbellWindow";
    public static final String STAT_SOURCE_DETAIL = "detail";
    private static final String TAG = "MultCameraManager";
    public static final String STAT_SOURCE_DETAIL_DOORBELL = "detail_doorbell";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MultCameraManager sInstance;

    private MultCameraManager() {
    }

    /**
     * The first check skips the class lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from both constructing one.
     */
    public static MultCameraManager getInstance() {
        if (sInstance == null) {
            synchronized (MultCameraManager.class) {
                if (sInstance == null) {
                    sInstance = new MultCameraManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null context is ignored and leaves the SDK configuration unchanged. isRemote becomes the
     * SDK's remote mode.
     */
    public void init(Context context, boolean isRemote) {
        if (context != null) {
            setEnvironment(context, isRemote);
        }
    }

    /**
     * Static, so it runs without the singleton. Each call overwrites the shared SDK configuration
     * and registers new adapters, replacing those from any earlier call.
     */
    public static void setEnvironment(Context context,boolean isRemote) {
        // Storing the application context instead of the given one keeps the static config from
        // holding an activity.
        CameraSdkConfig.appContext = context.getApplicationContext();
        CameraSdkConfig.tvPlatform = true;
        // With test logging off, the logOnTest sink below drops its messages; general logging
        // follows the host client's own setting.
        CameraSdkConfig.testLogEnabled = false;
        CameraSdkConfig.logEnabled = SmartHomeClient.isLogEnabled();
        CameraSdkConfig.activityContext = true;
        CameraSdkConfig.remoteMode = isRemote;
        PlayStats.getInstance().setPlatform("tv");
        SpecDeviceHelperObject.INSTANCE.setFactory(new SpecDeviceHelperFactory());
        // Adapter through which the SDK reaches the host. Most calls pass through unchanged to
        // XmPluginHostApi or SmartHomeClient; the panel subscription and script calls translate
        // between the two callback types.
        ApiHolder.getInstance().setApi(new DeviceApi2() {
            @Override
            public <T> void callSmartHomeApi(String did, String method, JSONObject params, com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
                XmPluginHostApi.instance().callSmartHomeApi(did, method, params, callback, parser);
            }

            @Override
            public void subscribeDevice(String did, int eventType, List<String> states, int duration, com.xiaomi.smarthome.device.api.Callback<Void> callback) {
                XmPluginHostApi.instance().subscribeDevice(did, eventType, states, duration, callback);
            }

            // Stops the subscription identified by sid without a completion callback, so the SDK
            // learns nothing about the outcome.
            @Override
            public void unSubscribeDeviceForPanel(
                    final String did, int eventType, List<String> states, String sid) {
                Log.d(TAG, "unSubscribeDeviceForPanel: " + did + "   mSubId=" + sid);
                DeviceSubscribeManager.getInstance().stopSubscribe(did, eventType, states, sid ,null);
            }

            @Override
            public void subscribeDeviceForPanel(
                    final String did, int eventType, List<String> states, int duration, final PanelSubscribeListener callback) {
                Log.d(TAG, "subscribeDeviceForPanel: ");
                // Wraps the SDK listener in a SubscribeCallback and turns the host Error into its
                // code and detail. With a null listener the subscription still starts, but every
                // event becomes a no-op.
                DeviceSubscribeManager.getInstance().startSubscribe(did, eventType, states, duration, new SubscribeCallback() {
                    @Override
                    public void onSuccess(String subId) {
                        if (callback != null) {
                            callback.onSuccess(subId);
                        }
                    }

                    @Override
                    public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                        if (callback != null) {
                            callback.onFailure(error.getCode(), error.getDetail());
                        }
                    }

                    @Override
                    public void onReceive(String s, String model, JSONArray prop) {
                        Log.d("devtag1111", "onReceive: " + s + "   &&model=" + model + "  &&prop=" + prop.toString());
                        if (callback != null) {
                            callback.onReceive(s, model, prop);
                        }
                    }
                });
            }

            // Converts the host Device into a DeviceStat; an unknown did yields null.
            @Override
            public DeviceStat getDeviceByDid(String did) {
                Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
                return device == null ? null : DeviceStatUtil.newDeviceStat(device);
            }


            @Override
            public <T> void callHttpApi(String httpApi, String did, String method, Map<String, String> args, com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
                // Copies the argument map into the key-value list the network client expects, in
                // the map's iteration order; for example {"a": "1"} becomes the single pair (a,
                // 1).
                List<KeyValuePair> pairs = new ArrayList<>();
                for (String key : args.keySet()) {
                    pairs.add(new KeyValuePair(key, args.get(key)));
                }
                SmartHomeClient.getNetworkClient().callHttpApi(httpApi, did, method, pairs, callback, parser);
            }

            @Override
            public String getDevicePincode(String tpcmd) {
                return XmPluginHostApi.instance().getDevicePincode(tpcmd);
            }

            @Override
            public <T> void callSmartHomeApi(String httpApi, String did, String method, String scriptName, String args, com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
                // The raw response string is parsed into a JSONObject, which reaches the callback
                // through an unchecked cast to T. A caller expecting any other T gets a
                // ClassCastException where it uses the value. A response that does not parse as a
                // JSON object is only printed, so the callback gets neither success nor failure.
                SmartHomeClient.getNetworkClient().callSmartHomeApi(did, method, scriptName, args, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                    @Override
                    public void onSuccess(String s) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                callback.onSuccess((T) jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                        if (callback != null) {
                            callback.onFailure(error.getCode(), error.getDetail());
                        }
                    }
                });
            }

            @Override
            public <T> void callMethod(String s, String method, com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
                // Needs the device's model, so an unknown did is reported to the callback as a
                // failure.
                Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(s);
                if (device == null) {
                    Log.e(TAG, "callMethod failed, device is null");
                    if (callback != null) {
                        callback.onFailure(ErrorCode.INVALID.getCode(), "device is null");
                    }
                    return;
                }

                SmartHomeClient.getNetworkClient().callMethod(device.model, device.did, method, callback, parser);
            }

            @Override
            public String getUID() {
                return SmartHomeClient.getAccountClient().getMiId();
            }

            // The next three overrides give fixed answers: no model counts as low-power, no face
            // detector is created, and no model uses the remote player.
            @Override
            public boolean isLowPowerCameraModel(String model) {
                return false;
            }

            @Override
            public FaceDetector createAIFaceDetect(final FaceDetector.FaceDetectListener listener) {
                return null;
            }

            // Each task runs on a new thread with no pool, so tasks run concurrently with no limit
            // and no order.
            @Override
            public void executeTask(Runnable task) {
                new Thread(task).start();
            }

            @Override
            public boolean isRemotePlayer(String model) {
                return false;
            }

            @Override
            public void postStat(String key, JSONObject jsonObject) {
                STAT.camera.monitor(key, jsonObject);
            }
        });

        // Maps each SDK log category to an Android tag prefix. For example, logMiss("Player", msg)
        // logs at info level with tag "M_Player". logOnAll and writeLogForAnalysis share the "A_"
        // prefix but log at debug and info level respectively.
        AvLog.setSink(new AvLog.LogSink() {
            @Override
            public void logGeneral(String tag, String log) {
                android.util.Log.i("G_" + tag, log);
            }

            @Override
            public void logMiss(String tag, String log) {
                android.util.Log.i("M_" + tag, log);
            }

            @Override
            public void logNativeCamera(String tag, String log) {
                android.util.Log.i("N_" + tag, log);
            }

            @Override
            public void logOnTest(String tag, String log) {
                // The flag is read on every call, so a later change to testLogEnabled takes effect
                // at once.
                if (CameraSdkConfig.testLogEnabled) {
                    android.util.Log.i("T_" + tag, log);
                }
            }

            @Override
            public void logOnAll(String tag, String log) {
                android.util.Log.d("A_" + tag, log);
            }

            @Override
            public void writeLogForAnalysis(String tag, String log) {
                android.util.Log.i("A_" + tag, log);
            }

            @Override
            public void log(String tag, String log) {
                android.util.Log.d("log," + tag, log);
            }
        });
        // 提前加载，不用等到播放的时候
        MissCameraConfigManager.getInstance().loadLocalMissConfig();
        // Answers camera-list and floating-window requests. onDataLoad on ICameraInfoCallback
        // declares RemoteException, which is caught around each delivery.
        TvCameraApi.setImpl(new ITvCameraApi() {
            @Override
            public void getAllCamera(ICameraInfoCallback callback) {
                try {
                    AvLog.debug(TAG, "getAllCamera");
                    boolean mistyStatus = AccountHelper.checkMiTVCloudStatus();
                    // When the cloud status check fails, the callback gets a null home name and a
                    // null list, not an empty one.
                    if (mistyStatus) {
                        // Without cached IoT data, a full refresh starts and the answer waits for
                        // the local refresh-success broadcast. With data cached, the list is built
                        // at once.
                        if (IotHelper.sData == null) {
                            RefreshHelper.getInstance().refreshAllData();
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("action_internal_refresh_success");
                            // Waits for the data refresh broadcast once, then unregisters itself
                            LocalBroadcastManager.getInstance(CameraSdkConfig.appContext).registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    callbackAllCameraInfo(callback);
                                    // Unregistering inside onReceive makes the receiver
                                    // single-use, so one request gets one answer even if refreshes
                                    // repeat.
                                    LocalBroadcastManager.getInstance(CameraSdkConfig.appContext).unregisterReceiver(this);
                                }
                            }, filter);
                        } else {
                            callbackAllCameraInfo(callback);
                        }
                    } else {
                        ICameraInfoCallback callback1 = callback;
                        callback1.onDataLoad(null, null);
                    }
                } catch (RemoteException e) {
                    AvLog.error(TAG, e.toString());
                }
            }

            // Builds the camera list for the current home. When the player shows "ALL", the list
            // stays empty and the home name null. Otherwise every camera with a pin code set is
            // skipped, and so is the one currently playing. Each label is the room name, a space,
            // then the device name: room "Hall" and name "Door" give "Hall Door".
            private void callbackAllCameraInfo(ICameraInfoCallback callback) {
                if (callback != null) {
                    String currentHomeName = null;
                    List<CameraInfo> cameraInfoList = new ArrayList<>();
                    String currentPlayDid = YiCamerasPlayerActivity.getCurrentPlayDid();
                    AvLog.debug(TAG, "callbackAllCameraInfo currentPlayDid," + currentPlayDid);
                    boolean showAll = !TextUtils.equals(currentPlayDid, "ALL");
                    if (showAll) {
                        if (IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
                            currentHomeName = IotHelper.sData.getCurrentHome().getRawName();

                            List<Device> devices = IotHelper.sData.getAllCamera(IotHelper.sData.getCurrentHome().getId());

                            if (devices != null) {
                                for (Device cameraDevice : devices) {
                                    // Any nonzero value from getIsSetPinCode skips the camera.
                                    if (cameraDevice.getIsSetPinCode() != 0) {
                                        continue;
                                    }
                                    if (!TextUtils.equals(cameraDevice.getDid(), currentPlayDid)) {

                                        cameraInfoList.add((new CameraInfo(cameraDevice.did, SmartHomeClient
                                                .getHomeManger().getRoomNameByDid(cameraDevice.did) + " " + cameraDevice.name)));
                                    }
                                }
                            }
                        }
                    }
                    // Without a current home, the name stays null but an empty list is still
                    // delivered.
                    try {
                        callback.onDataLoad(currentHomeName, cameraInfoList);
                        AvLog.debug(TAG, "callbackAllCameraInfo " + cameraInfoList.size());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void getCurrentFloatCamera(ICameraInfoCallback callback) {
                AvLog.debug(TAG, "getCurrentFloatCamera");
                String pipCameraDid = CameraPipWindowManager.getInstance().getCurrentCameraDid();
                if (callback != null) {
                    String currentHomeName = null;
                    List<CameraInfo> cameraInfoList = new ArrayList<>();
                    Device currentCamera = SmartHomeClient.getDeviceManager().getDeviceByDid(pipCameraDid);
                    if (currentCamera != null && IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
                        currentHomeName = IotHelper.sData.getCurrentHome().getRawName();
                        cameraInfoList.add((new CameraInfo(pipCameraDid, SmartHomeClient
                                .getHomeManger().getRoomNameByDid(pipCameraDid) + " " + currentCamera.name)));
                    }
                    AvLog.debugFormatted(TAG, "getCurrentFloatCamera %d", cameraInfoList.size());
                    try {
                        callback.onDataLoad(currentHomeName, cameraInfoList);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean isExistCameraFloatWindow() {
                String currentPlayDid = YiCamerasPlayerActivity.getCurrentPlayDid();
                if (TextUtils.equals(currentPlayDid, "ALL")) {
                    return false;
                }
                String pipCameraDid = CameraPipWindowManager.getInstance().getCurrentCameraDid();
                if (TextUtils.equals(pipCameraDid, currentPlayDid)) {
                    return false;
                }

                return CameraPipWindowManager.getInstance().isCameraPipSwitchOpen();
            }

            @Override
            public void startFloatWindow(String did) {
                // The did is resolved through the DeviceApi2 adapter registered above, so an
                // unknown did passes a null DeviceStat on.
                DeviceStat deviceStat = ApiHolder.getApi().getDeviceByDid(did);
                //启动悬浮窗
                YiCameraAppUtil.getInstance().startPipWindow(deviceStat, "", 1, "camera_control_center");
            }

            @Override
            public void closeFloatWindow() {
                // Uses the same source label that startFloatWindow passes when opening the window.
                CameraPipWindowManager.getInstance().closeCameraPip("camera_control_center");
            }

            @Override
            public void setFloatWindowState(boolean floating, boolean focused) {
                CameraPipWindowManager.getInstance().setFloatWindowState(floating, focused);
            }
        });
    }

}
