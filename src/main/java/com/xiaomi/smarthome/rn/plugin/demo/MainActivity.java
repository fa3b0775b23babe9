/*
 * Hosts a script-driven plugin screen in a RenderView, tying a TinyContext's pipeline and runtime
 * to the activity lifecycle. onCreate builds the context from an optional debug path and installs
 * MainReactPackage into the runtime when one exists. It then attaches the render view, starts the
 * script load, registers this activity as the event sender, and registers broadcast receivers.
 * sendEvent forwards native events to script through the runtime's device event emitter. A handler
 * timer finishes the activity after a fixed delay; onStart arms it, onStop clears it, and every
 * spec property set or action call restarts it.
 */
package com.xiaomi.smarthome.rn.plugin.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lanvirel.provider.RnSdkManager;
import com.lanvirel.provider.internal.common.network.NetworkManager;
import com.xiaomi.mijia.tinyapp.TinyContext;
import com.xiaomi.velvavio.tinyapp.devsupport.DevReloadListener;
import com.xiaomi.velvavio.tinyapp.devsupport.DevReloadViewManager;
import com.xiaomi.mijia.tinyapp.render.AndroidTouchProcessor;
import com.xiaomi.mijia.tinyapp.render.RenderView;
import com.xiaomi.mijia.tinyapp.render.RenderViewBuilder;
import com.xiaomi.mijia.tinyapp.util.AndroidTraceUtil;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.miio.TitleBarUtil;
import com.xiaomi.smarthome.rn.plugin.PluginApiManager;
import com.xiaomi.smarthome.rn.plugin.R;
import com.xiaomi.smarthome.rn.plugin.api.ISendEvent;
import com.xiaomi.smarthome.rn.plugin.subscriber.RnDevicePropSubscriber;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MainActivity extends Activity implements ISendEvent, DevReloadListener {

    private final static String TAG = "MainActivity";

    /**
     * Created in onCreate and used unguarded by every later lifecycle method, so onCreate must
     * have completed before any of them runs.
     */
    TinyContext context;

    RenderView view;
    /**
     * One receiver instance is registered twice, once with LocalBroadcastManager and once with the
     * system, so onDestroy must unregister it from both.
     */
    private BroadcastReceiver mReceiver;

    public static final String KEY_IS_BIG_SCREEN = "big_sceen";
    /**
     * Read once from KEY_FROM_VOICE in onCreate; it picks the shorter finish delay.
     */
    private boolean fromVoice = false;
    public final static String KEY_FROM_VOICE = "from_voice2";

    /**
     * Delays are in milliseconds: 30,000 normally and 7,000 when launched from voice.
     */
    public static final int FINISH_DELAY_NORMAL = 30 * 1000;
    public static final int FINISH_DELAY_VOICE = 7 * 1000;

    /**
     * Created lazily in onResume once a device stat is available, and released in onDestroy.
     */
    private RnDevicePropSubscriber mRnDevicePropSubscriber = null;

    /**
     * Created during field initialisation, so it binds to the thread that constructs the activity;
     * message codes other than MSG_FINISH are ignored.
     */
    private final Handler mHandlerFinish = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    finish();
                    break;
            }
        }
    };

    public static final int MSG_FINISH = 1;

    private com.xiaomi.mijia.tinyapp.Runtime runtime;

    /**
     * The network callback compares API names against these paths; only set and action restart the
     * finish timer, so a get call leaves it running.
     */
    public static final String API_SPEC_GET = "/miotspec/prop/get";
    public static final String API_SPEC_SET = "/miotspec/prop/set";
    public static final String API_SPEC_ACTION = "/miotspec/action";

    private void registerBroadcast() {
        // 注册接收消息广播
        mReceiver = new RNEventReceiver(MainActivity.this);

        // Actions on this filter arrive only through in-process LocalBroadcastManager sends.
        IntentFilter filter = new IntentFilter();

        filter.addAction("startscan_callback");
        filter.addAction("discoverservices_callback");
        filter.addAction("discovercharacteristics_callback");
        filter.addAction("devicestatuschanged");

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // System-wide actions cover Bluetooth state and bonding, device status, firmware updates
        // and connectivity.
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        systemFilter.addAction("com.xiaomi.smarthome.bluetooth.connect_status_changed");
        systemFilter.addAction("com.xiaomi.smarthome.bluetooth.character_changed");
        systemFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        systemFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        systemFilter.addAction("com.xiaomi.deviceStatusChanged");
        systemFilter.addAction("com.xiaomi.iot.firmware.new_version");
        systemFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        systemFilter.addAction("com.xiaomi.smarthome.ble.spec.notify");
        systemFilter.addAction("device_pincode_switch_changed");

        // From Android 13 the export status is passed explicitly; exported lets broadcasts from
        // other processes, such as the Bluetooth system actions, reach the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, systemFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, systemFilter);
        }
    }

    /**
     * Removing the pending message first keeps at most one finish queued; with fromVoice true, the
     * activity finishes 7,000 ms after the latest reset.
     */
    private void resetFinishTimer() {
        mHandlerFinish.removeMessages(MSG_FINISH);
        mHandlerFinish.sendEmptyMessageDelayed(MSG_FINISH, fromVoice ? FINISH_DELAY_VOICE : FINISH_DELAY_NORMAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.enableTranslucentStatus(this);
        AndroidTraceUtil.traceBegin("MainActivity_onCreate");
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        String debugPath = null;
        if (intent != null) {
            // A null path is passed on unchanged to TinyContext and startLoadScript; reloadView
            // supplies a non-null one.
            debugPath = intent.getStringExtra("debug_path");
        }

        fromVoice = intent.getBooleanExtra(KEY_FROM_VOICE, false);

        context = new TinyContext(getApplicationContext(), debugPath);
        runtime = context.getRuntime();

        // The custom package is only installed when the context yields a runtime; later lifecycle
        // methods repeat this check.
        if (runtime != null) {
            runtime.seMainReactPackage(new MainReactPackage());
        }

        FrameLayout viewHostLayout = findViewById(R.id.texture_view);
        // Touch input from the host layout is fed into the context's pipeline.
        AndroidTouchProcessor touchProcessor = new AndroidTouchProcessor(context.getPipeline(), false);

        view = RenderViewBuilder.build(context, viewHostLayout, touchProcessor);
        // The pipeline hears of the host only after the view is built and the script load has
        // started.
        context.startLoadScript(debugPath);
        context.getPipeline().onHostCreated();
        // Lets PluginApiManager route events through sendEvent.
        PluginApiManager.getInstance().registerEventSender(this);
        registerBroadcast();
        AndroidTraceUtil.traceEnd();
        // Each reported smart home API call is logged, and spec set and action calls extend the
        // screen's lifetime.
        NetworkManager.getInstance().setRnNetworkCallback(new NetworkManager.IRNNetWorkCallBack() {
            @Override
            public void onCallSmartHomeAPI(String pluginName, String apiName, String responseID) {
                Log.d(TAG, "onCallSmartHomeAPI: model = " + pluginName + ", api = " + apiName);
                if (TextUtils.equals(apiName, API_SPEC_SET) || TextUtils.equals(apiName, API_SPEC_ACTION)) {
                    resetFinishTimer();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit event is emitted first, while the runtime is still alive, since
        // runtime.onHostDestroy follows below.
        WritableMap event = Arguments.createMap();
        event.putString("eventName", "packageWillExit_36621");
        if (runtime != null) {
            runtime.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("packageWillExit_36621", event);
        }

        PluginApiManager.getInstance().onDestroy();
        // Nulling the field after both unregistrations stops a second pass from unregistering
        // again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        context.getPipeline().onHostDestroyed();
        context.destroy();
        if (runtime != null) {
            runtime.onHostDestroy();
        }


        view.destroy();

        if (mRnDevicePropSubscriber != null) {
            mRnDevicePropSubscriber.destroy();
            mRnDevicePropSubscriber = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        context.getPipeline().onHostPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidTraceUtil.traceBegin("MainActivity_onResume");
        context.getPipeline().onHostResume();
        if (runtime != null) {
            runtime.onHostResume(this);
        }
        // When no device stat is available yet, each later resume tries again; once created, the
        // subscriber is kept until onDestroy.
        DeviceStat deviceStat = RnSdkManager.getInstance().getRuntimeInjectApi().getDeviceStat();
        if (mRnDevicePropSubscriber == null && deviceStat != null) {
            mRnDevicePropSubscriber = new RnDevicePropSubscriber(deviceStat, null);
        }
        AndroidTraceUtil.traceEnd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer runs only while the activity is started, because onStop removes the pending
        // finish.
        resetFinishTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandlerFinish.removeMessages(MSG_FINISH);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is not forwarded; the view is simply asked to trim.
        view.onTrimMemory();
    }

    @Override
    public void reloadView(String path) {
        Log.d("tiny_debug", "reload view path : " + path);
        DevReloadViewManager.getInstance().removeReloadViewListener(this);
        Intent intent = new Intent();
        intent.setClassName(this, "com.xiaomi.smarthome.rn.plugin.demo.MainActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("debug_path", path);
        startActivity(intent);
        finish();
    }

    @Override
    public void sendEvent(String eventName, Object eventData) {
        // Events are dropped without notice when there is no context or runtime.
        if (context != null && context.getRuntime() != null) {
            context.getRuntime().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, eventData);
        }
    }
}
