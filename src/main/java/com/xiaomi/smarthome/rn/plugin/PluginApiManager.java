/*
 * Process-wide singleton that opens the RN plugin screen for a device and relays events to the RN
 * layer. openPlugin pushes the spec instance and i18n text into RnInitManager, builds an RnRuntime
 * from the device's stat, package info and plugin info, registers it, then starts MainActivity.
 * RnInitManager.init must already have run, since the setters it calls use objects created there.
 * Events go through a weakly held ISendEvent, and sendEvent drops them silently when none is
 * registered or the sender has been collected.
 */
package com.xiaomi.smarthome.rn.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.util.GlobalHandlerManager;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;
import com.xiaomi.smarthome.rn.plugin.api.ISendEvent;
import com.xiaomi.smarthome.rn.plugin.demo.MainActivity;
import com.xiaomi.smarthome.rn.plugin.runtime.RnRuntime;
import com.xiaomi.smarthome.rn.plugin.utils.PluginDataUtil;
import com.xiaomi.smarthome.rn.plugin.utils.RnLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginApiManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile PluginApiManager sInstance;

    /**
     * Held weakly so this singleton does not keep the sender alive; it stays null until
     * registerEventSender is called.
     */
    private WeakReference<ISendEvent> mEventSenderRef;

    public static PluginApiManager getInstance() {
        if (sInstance == null) {
            synchronized (PluginApiManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginApiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 通知RN层：以广播方式发送一条测试数据（mac, opcode）
     */
    void notifyMessage2RN() {
        RnLog.logE("notifyMessage2RN");

        JSONObject data = new JSONObject();
        try {
            data.put("mac", "mac111");
            data.put("opcode", "opcode11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.keys();
        // Receivers of this action get the JSON as a string extra under "json" and must parse it
        // back themselves.
        Intent intent = new Intent("com.xiaomi.smarthome.ble.spec.notify");
        intent.putExtra("json", data.toString());
        VelvaVioEnvironment.getAppContext().sendBroadcast(intent);
    }

    private PluginApiManager() {
    }

    public void openPlugin(Activity activity, Device device, String specInstance, String i18n,
                           boolean isVoiceCommandEnter, boolean isBigScreen) {
        RnLog.logD("openPlugin,model=" + device.model + ",specUrn=" + device.specUrn);
        RnInitManager.getInstance().setSpecInstance(specInstance);
        RnInitManager.getInstance().setI18N(i18n);
        DeviceStat deviceStat = DeviceStatUtil.newDeviceStat(device);
        // Both lookups are keyed only by the device model.
        RnPluginDeviceInfo deviceInfo = PluginDataUtil.getRnPluginDeviceInfo(device.model);
        PluginPackageInfo pluginPackageInfo = PluginDataUtil.getPluginPackageInfo(device.model);
        // The plugin's real icon is copied in only when the stat has none, so an icon already on
        // the device wins.
        if (deviceInfo != null && deviceStat != null &&
                TextUtils.isEmpty(deviceStat.deviceIconReal)) {
            deviceStat.deviceIconReal = deviceInfo.getIconReal();
        }
        RnRuntime rnRuntime = new RnRuntime();
        // The extras of this Intent reach initRnDevice as a Bundle, carrying the standard-plugin
        // flag and the device's spec URN.
        Intent innerIntent = new Intent();
        innerIntent.putExtra("param.use_std_plugin", true);
        innerIntent.putExtra("param.std_spec_urn", deviceStat.specUrn);

        rnRuntime.initRnDevice(pluginPackageInfo, deviceInfo, deviceStat, innerIntent.getExtras());
        // Registered only after initRnDevice, so the runtime is set up before MainActivity starts
        // and reads it.
        RnInitManager.getInstance().setRuntimeInject(rnRuntime);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("from_voice2", isVoiceCommandEnter);
        intent.putExtra("big_sceen", isBigScreen);
        activity.startActivity(intent);
    }

    /**
     * Clearing the reference turns later sendEvent calls into no-ops until a new sender is
     * registered.
     */
    public void onDestroy(){
        if(mEventSenderRef != null){
            mEventSenderRef.clear();
        }
    }

    public void sendEvent(String eventName, Object data){
        if(mEventSenderRef != null){
            ISendEvent sender = mEventSenderRef.get();
            if(sender != null){
                sender.sendEvent(eventName, data);
            }
        }
    }

    /**
     * Replaces any earlier sender, so only one sender is held at a time.
     */
    public void registerEventSender(ISendEvent sender){
        mEventSenderRef = new WeakReference<>(sender);
    }

    /**
     * Runs notifyMessage2RN once on the global handler after a delay of 3 × 1000 = 3000 ms.
     */
    public void testSendEvent(){
        GlobalHandlerManager.getInstance().getGlobalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                notifyMessage2RN();
            }
        },3*1000);
    }
}
