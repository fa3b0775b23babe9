/*
 * Shows one smart-home device as a tab and passes remote-control key presses to a DeviceOperation,
 * which setDevice picks from the device's spec URN and otherwise sets to GeneralOperation. Status
 * updates arrive as broadcasts, and mRefreshReceiver turns them into messages for DTHandler on the
 * main looper. The handler ignores every message while the view is detached. onAttachedToWindow
 * registers the receiver and, for types in mAutoUpdateDevTypes, starts a poll that reschedules
 * itself; onDetachedFromWindow and stopRefresh drop queued messages and unregister. setDevice must
 * run before attach for polling to start, because attach checks operation only once.
 */
package com.xiaomi.smarthome.tv.ui.view.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.library.common.util.InjectUtils;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.device.DeviceSuggestUtil;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.MemUtils;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.device.delegate.CameraGenericBaseOperation;
import com.xiaomi.smarthome.tv.device.delegate.CameraGenericGroupOperation;
import com.xiaomi.smarthome.tv.device.delegate.DeviceOperation;
import com.xiaomi.smarthome.tv.device.delegate.GeneralOperation;
import com.xiaomi.smarthome.tv.device.delegate.Walkingpad;
import com.xiaomi.smarthome.tv.device.delegate.WalkingpadExBike;
import com.xiaomi.smarthome.tv.device.delegate.WalkingpadM1;
import com.xiaomi.smarthome.tv.device.delegate.WalkingpadM1V1;
import com.xiaomi.smarthome.tv.device.delegate.Walkingpadv2;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadOp;
import com.xiaomi.smarthome.tv.ui.view.DeviceOfflineDialog;
import com.xiaomi.smarthome.tv.utils.FontUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class DeviceTabView extends BaseTabView {
    /**
     * Intent extra holding a device did; refreshSpec compares it with this tab's device to decide
     * whether to refresh at once.
     */
    public static final String EXTRA_DID = "prop:did";
    /**
     * Broadcast action asking every tab to refresh. It is skipped while a single-device update is
     * queued, because that path also schedules a full refresh.
     */
    public static final String DEVICE_STATUS_UPDATE_ALL = "action:device status update force";
    /**
     * Broadcast action for the one device named by EXTRA_DID.
     */
    public final static String DEVICE_STATUS_UPDATE = "action:device status update";
    public TextView name;
    public TextView position;
    public TextView status;
    public TextView status2;
    public View divideLine;
    public ImageView icon;
    /**
     * While true, enter, up and down on operations other than GeneralOperation show a processing
     * toast instead of acting. The auto poll also skips refreshStatus but keeps rescheduling.
     */
    public boolean mInProcess = false;
    private static final String TAG = "DeviceTabView";
    /**
     * Message codes for DTHandler; they are only compared inside this class, so any distinct
     * values work.
     */
    private static final int MSG_REFRESH_STATUS = 75;
    private static final int MSG_UPDATE_SPEC = 70;
    private static final int MSG_AUTO_UPDATE_SPEC = 71;
    private static final int MSG_UPDATE_ALL = 213;
    /**
     * Per-device delegate that receives key presses and refreshes; it is null before setDevice and
     * after clear, so every use checks it.
     */
    private DeviceOperation operation;

    /**
     * Set only by the attach and detach callbacks. While it is false, DTHandler drops every
     * message, which also ends the poll chain, and refreshAll and refreshSpec do nothing.
     */
    private boolean isAttachToWindow = false;
    /**
     * Spec types whose status is polled periodically while attached.
     */
    private static ArrayList<String> mAutoUpdateDevTypes = new ArrayList<>();

    static {
        // Five URNs get polling. The stationary-bicycle URNs handled in setDevice are not listed,
        // so those tabs refresh only on broadcasts.
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1");
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1");
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2");
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1");
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1");
    }

    /**
     * Runs on the main looper so refreshes reach the views on the UI thread. It holds the tab
     * weakly, so delayed messages, which can wait close to two minutes, do not keep a discarded
     * view reachable.
     */
    private static class DTHandler extends Handler {
        private WeakReference<DeviceTabView> mWR;
        private Random mRandom;

        public DTHandler(DeviceTabView view) {
            super(Looper.getMainLooper());
            mWR = new WeakReference<>(view);
            mRandom = new Random();
        }

        @Override
        public void handleMessage(Message msg) {
            // Both checks run before the switch, so a collected or detached view stops all
            // processing, including the auto-poll reschedule below.
            if (mWR == null || mWR.get() == null) {
                LogUtil.d(TAG, "DeviceTabView is null. do not handle msg.");
                return;
            }
            if (!mWR.get().isAttachToWindow) {
                LogUtil.d(TAG, "isAttachToWindow is false, should not refresh.");
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_STATUS:
                    if (mWR != null && mWR.get() != null && mWR.get().operation != null) {
                        mWR.get().operation.refreshStatus();
                        LogUtil.d(TAG, "onReceive: force update all");
                    }
                    break;
                case MSG_UPDATE_SPEC:
                    if (mWR != null && mWR.get() != null) {
                        mWR.get().refreshSpec((Intent) msg.obj);
                    }
                    break;
                case MSG_AUTO_UPDATE_SPEC:
                    if (mWR != null && mWR.get() != null && mWR.get().operation != null) {
                        // The refresh is skipped while an operation is in progress or
                        // App.mActivitiesCount is below one, but the next poll is still scheduled.
                        if (!mWR.get().mInProcess && App.mActivitiesCount >= 1) {
                            mWR.get().operation.refreshStatus();
                        }
                    }
                    // Schedule the next poll; the delay grows with memory pressure
                    ThreadUtil.getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The delay is computed on ThreadUtil's work handler and the message
                            // is sent back to this handler. If the view, its operation or the
                            // operation type is gone, no further poll is scheduled.
                            if (mWR == null
                                    || mWR.get() == null
                                    || mWR.get().operation == null) {
                                return;
                            }
                            // rate is (1 - available memory rate) times a random factor in [0.1,
                            // 1.1). For example, 40% free memory and a draw of 0.5 give 0.6 * 0.6
                            // = 0.36, so a walking pad waits 23300 + 9982 = 33282 ms and other
                            // types wait 46000 + 23040 = 69040 ms.
                            float rate = (1-MemUtils.getAvailMemRate(mWR.get().getContext()))
                                    * (mRandom.nextFloat()+0.1f);
                            DeviceOperation operation = mWR.get().operation;
                            if (operation==null
                                    || operation.getType()==null) {
                                return;
                            }
                            // Walking pads poll every 23.3 s to about 53.8 s and other types every
                            // 46 s to about 116.4 s; the upper ends are approached only when no
                            // memory is free.
                            if (DeviceConfig.isWalkingPad(operation.getType().toString())) {
                                sendMessageDelayed(obtainMessage(MSG_AUTO_UPDATE_SPEC), 23300 + (long) (27730.0f * rate));
                            } else {
                                sendMessageDelayed(obtainMessage(MSG_AUTO_UPDATE_SPEC), 46000 + (long) (64000.0f * rate));
                            }
                        }
                    });
                    break;
                // MSG_UPDATE_ALL does not refresh directly; refreshAll queues MSG_REFRESH_STATUS
                // for 200 ms later.
                case MSG_UPDATE_ALL:
                    if (mWR != null && mWR.get() != null) {
                        mWR.get().refreshAll();
                    }
                    break;
            }


        }
    }

    /**
     * One handler per tab; all of its messages are cleared on attach, detach and stopRefresh.
     */
    private Handler mHandler = new DTHandler(this);

    /**
     * Device last passed to setDevice, compared by identity to decide whether the operation can be
     * kept.
     */
    private Device mDevice;

    public DeviceTabView(Context context) {
        this(context, null);
    }

    public DeviceTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DeviceTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so findViewById on the result finds them.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_device_tab_new, this);

        icon = (ImageView) convertView.findViewById(R.id.icon);
        name = convertView.findViewById(R.id.name);
        position = convertView.findViewById(R.id.room_name);
        divideLine = convertView.findViewById(R.id.divide_line);
        status = convertView.findViewById(R.id.tv2);
        status2 = convertView.findViewById(R.id.tv3);

        Typeface typeLanProMedium = FontUtils.getTypefaceLanProMedium();
        // The custom typeface is applied to the name only when FontUtils returns one; otherwise
        // the layout's font stays.
        if (typeLanProMedium != null) {
            name.setTypeface(typeLanProMedium);
        }
    }

    @Override
    public boolean onEnterPress() {
        if ((operation != null)
                && !operation.getDevice().isOnline
                && !DeviceSuggestUtil.isSuggestDevice(operation.getDevice())
                && !(operation instanceof CameraGenericGroupOperation)) {
            DeviceOfflineDialog deviceOfflineDialog = new DeviceOfflineDialog(getContext(), operation.getDevice());
            deviceOfflineDialog.show();
            return true;
        }
        if (operation instanceof GeneralOperation) {
            StatHelper.recordEnterPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterPress();
        }
        if (operation != null && operation.getDevice().isOnline() && !mInProcess) {
            StatHelper.recordEnterPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterPress();
        } else {
            if (!mInProcess) {
                ToastUtil.show(getResources().getString(R.string.error_offline));
            } else {
                ToastUtil.show(R.string.error_processing);
            }
        }
        return true;
    }

    @Override
    public boolean onEnterLongPress() {
        if (operation instanceof GeneralOperation) {
            StatHelper.recordEnterLongPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterLongPress();
        }
        if (operation == null || operation.getDevice() == null || !operation.getDevice().isOnline()) {
            ToastUtil.show(getResources().getString(R.string.error_offline));
        } else {
            StatHelper.recordEnterLongPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterLongPress();
        }
        return true;
    }

    @Override
    public boolean onDPadUpPress() {
        if (operation instanceof GeneralOperation) {
            StatHelper.recordUpPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadUpPress();
        }
        if (operation != null && operation.getDevice().isOnline() && !mInProcess) {
            StatHelper.recordUpPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadUpPress();
        } else {
            if (!mInProcess) {
                ToastUtil.show(getResources().getString(R.string.error_offline));
            } else {
                ToastUtil.show(R.string.error_processing);
            }
        }
        return true;
    }

    @Override
    public boolean onDPadDownPress() {
        if (operation instanceof GeneralOperation) {
            StatHelper.recordDownPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadDownPress();
        }
        if (operation != null && operation.getDevice().isOnline() && !mInProcess) {
            StatHelper.recordDownPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadDownPress();
        } else {
            if (!mInProcess) {
                ToastUtil.show(getResources().getString(R.string.error_offline));
            } else {
                ToastUtil.show(R.string.error_processing);
            }
        }
        return true;
    }

    @Override
    public boolean onDPadLeftPress() {
        return operation != null && operation.onDPadLeftPress();
    }

    @Override
    public boolean onDPadRightPress() {
        return operation != null && operation.onDPadRightPress();
    }

    @Override
    public boolean onBackPress() {
        return operation != null && operation.onBackPress();
    }

    @Override
    public boolean onMenuPress() {
        return operation != null && operation.onMenuPress();
    }

    public void setDevice(Device device) {
        // Passing the same device object while an operation exists only refreshes the shown info.
        // Otherwise the operation is rebuilt. Suggested devices and a null spec URN skip the
        // switch, which also keeps the string switch from throwing on null. Any device without a
        // match, even a null device, ends with GeneralOperation.
        if (operation != null && device == mDevice) {
            Log.d(TAG, "setDevice: has init");
            operation.updateInfo();
            return;
        }
        operation = null;
        mDevice = device;
        if (device != null) {
            if (device.getSpecUrn() != null && !DeviceSuggestUtil.isSuggestDevice(device)) {
                LogUtil.d("zhgn", "setDevice type:" + device.getSpecUrn() + ",name = " + device.name);
                // Fitness URNs need IotHelper.translateAbstractDevice to return a device; when it
                // returns null, the case leaves operation null and the fallback below applies.
                // WalkingPadOp.initWalkingPad runs only when WalkingPadHelper.isShouldShow is
                // true.
                switch (device.getSpecUrn()) {
                    case "urn:miot-spec:device:camera:00000A16:generic_group":// 摄像机
                        LogUtil.d(TAG, "camera_generic_group");
                        operation = new CameraGenericGroupOperation(this, device);
                        break;
                    case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":// kingsmith walking pad
                        AbstractDevice abstractDevice = IotHelper.translateAbstractDevice(device);
                        if (abstractDevice != null) {
                            operation = new Walkingpad(this, device, abstractDevice);
                            LogUtil.d("wpoop", "call initWalkingPad in DeviceTabView");

                            if(WalkingPadHelper.isShouldShow()){
                                WalkingPadOp.initWalkingPad(abstractDevice);
                            }
                        }
                        break;
                    case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":// kingsmith walking pad
                        AbstractDevice abstractDeviceV3 = IotHelper.translateAbstractDevice(device);
                        if (abstractDeviceV3 != null) {
                            operation = new Walkingpadv2(this, device, abstractDeviceV3);

                            if(WalkingPadHelper.isShouldShow()){
                                WalkingPadOp.initWalkingPad(abstractDeviceV3);
                            }
                        }
                        break;
                    // ksmb-m1v1 and ksmb-m2 share WalkingpadM1V1, while ksmb-m1 below gets
                    // WalkingpadM1.
                    case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":// kingsmith walking pad
                    case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1":// kingsmith walking pad
                        AbstractDevice abstractDeviceM1V1 = IotHelper.translateAbstractDevice(device);
                        Log.d("zhgn", "setDevice: m1 m1v1 :" + abstractDeviceM1V1);
                        if (abstractDeviceM1V1 != null) {
                            operation = new WalkingpadM1V1(this, device, abstractDeviceM1V1);


                            Log.d("zhgn", "setDevice: m1 m1v2 :" + operation +"   isShouldShow:" + WalkingPadHelper.isShouldShow());

                            if(WalkingPadHelper.isShouldShow()){
                                WalkingPadOp.initWalkingPad(abstractDeviceM1V1);
                            }
                        }
                        break;
                    // Both bike URNs use WalkingpadExBike and the same walking-pad init.
                    case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1":
                    case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1":
                        AbstractDevice abstractDeviceEXBIKE = IotHelper.translateAbstractDevice(device);
                        Log.d("zhgn", "setDevice: bike :" + abstractDeviceEXBIKE);
                        if (abstractDeviceEXBIKE != null) {
                            operation = new WalkingpadExBike(this, device, abstractDeviceEXBIKE);

                            Log.d("zhgn", "setDevice: m1 m1v2 :" + operation +"   isShouldShow:" + WalkingPadHelper.isShouldShow());

                            if (WalkingPadHelper.isShouldShow()) {
                                WalkingPadOp.initWalkingPad(abstractDeviceEXBIKE);
                            }
                        }
                        break;
                    case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":// kingsmith m1
                        AbstractDevice abstractDeviceM1 = IotHelper.translateAbstractDevice(device);
                        Log.d("zhgn", "setDevice: m1 m1v1 :" + abstractDeviceM1);
                        if (abstractDeviceM1 != null) {
                            operation = new WalkingpadM1(this, device, abstractDeviceM1);

                            Log.d("zhgn", "setDevice: m1 m1v2 :" + operation +"   isShouldShow:" + WalkingPadHelper.isShouldShow());

                            if(WalkingPadHelper.isShouldShow()){
                                WalkingPadOp.initWalkingPad(abstractDeviceM1);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }


        // This fallback makes operation non-null after every setDevice call.
        if (operation == null) {
            operation = new GeneralOperation(this, device);
        }
    }

    private void refreshAll() {
        if (operation == null || !isAttachToWindow) {
            return;
        }

        // The refresh goes back through DTHandler, which checks attachment again when the message
        // fires.
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 200);
    }

    private void refreshSpec(Intent intent) {
        // A matching did refreshes at once, and either way a MSG_REFRESH_STATUS follows 1 s later.
        // For example, a broadcast for another device's did refreshes this tab only after that
        // second. A missing extra gives null, which never matches.
        String did = intent.getStringExtra(EXTRA_DID);
        if (operation != null && isAttachToWindow) {
            String deviceId = operation.getDevice().getDid();

            if (deviceId != null && deviceId.equals(did)) {
                operation.refreshStatus();
                LogUtil.d(TAG, "onReceive: update" + operation.getDevice().getName());
            }

            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 1000);
        }
    }

    /**
     * Runs on the main thread and only queues messages, so the work happens in DTHandler after its
     * attachment check.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DEVICE_STATUS_UPDATE)) {
                Message msg = mHandler.obtainMessage(MSG_UPDATE_SPEC);
                msg.obj = intent;
                mHandler.sendMessage(msg);
            } else if (intent.getAction().equals(DEVICE_STATUS_UPDATE_ALL)) {
                if (!mHandler.hasMessages(MSG_UPDATE_SPEC)) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_ALL);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        // Queued messages are cleared and the receiver unregistered before registering again, so a
        // repeated attach leaves one registration and no stale messages. Exceptions from
        // unregistering are swallowed, so a first attach with nothing registered continues.
        super.onAttachedToWindow();
        if (operation!=null && operation.getDevice()!=null) {
            LogUtil.d(TAG, "onAttachedToWindow, "+operation.getDevice().getName());
        } else {
            LogUtil.d(TAG, "onAttachedToWindow");
        }
        isAttachToWindow = true;
        mHandler.removeCallbacksAndMessages(null);
        try {
            InjectUtils.unregisterReceiver(getContext(), mRefreshReceiver);
        } catch (Exception e) {
        }

        if (operation != null && mAutoUpdateDevTypes.contains(operation.getType())) {
            mHandler.removeMessages(MSG_AUTO_UPDATE_SPEC);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DEVICE_STATUS_UPDATE);
        intentFilter.addAction(DEVICE_STATUS_UPDATE_ALL);
        // From API 33 a runtime receiver takes an exported flag; RECEIVER_EXPORTED lets broadcasts
        // from other apps reach it. Older versions register through InjectUtils.
        if (Build.VERSION.SDK_INT >= 33) { /* TIRAMISU */
            getContext().registerReceiver(mRefreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            InjectUtils.registerReceiver(getContext(), mRefreshReceiver, intentFilter);
        }

        if (operation != null && mAutoUpdateDevTypes.contains(operation.getType())) {
            // The first poll comes after 4300 + 7400 * r ms with r in [0, 1), so 4.3 to 11.7 s; r
            // = 0.5 gives 8000 ms. Later delays come from DTHandler.
            Random random = new Random();
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_AUTO_UPDATE_SPEC), 4300 + (long) (7400.0f * random.nextFloat()));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (operation!=null && operation.getDevice()!=null) {
            LogUtil.d(TAG, "onDetachedFromWindow, "+operation.getDevice().getName());
        } else {
            LogUtil.d(TAG, "onDetachedFromWindow");
        }
        // Once the flag is cleared, DTHandler drops any message that still arrives, so a poll
        // reschedule sent from the work handler after this point ends the chain.
        isAttachToWindow = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            InjectUtils.unregisterReceiver(getContext(), mRefreshReceiver);
        } catch (Exception e) {
        }
        if (operation != null && mAutoUpdateDevTypes.contains(operation.getType())) {
            mHandler.removeMessages(MSG_AUTO_UPDATE_SPEC);
        }
        // For the camera group type, the operation is cast to CameraGenericBaseOperation, and the
        // player is unbound only when its messenger is set.
        if (operation != null && "urn:miot-spec:device:camera:00000A16:generic_group".equals(operation.getType())) {
            CameraGenericBaseOperation operation_c = (CameraGenericBaseOperation) operation;
            Log.d("unbind_camera", "unbind_camera in DeviceTabView. onDetachedFromWindow");
            if (operation_c.mMessenger != null) {
                operation_c.unBindPlayer();
            }
        }
    }

    public void clear() {
        // After clear, operation is null, so the next setDevice rebuilds it even for the same
        // device, and key presses fall into the no-operation branches.
        if (operation != null) {
            operation.clear();
            operation = null;
        }
    }

    public void updateInfo() {
        if (null != operation) {
            operation.updateInfo();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The call to super keeps BaseTabView's mSelected in step; the operation is then told the
        // new focus state.
        super.setSelected(selected);
        LogUtil.e("status", "setSelected:" + selected);
        if (null != operation) {
            operation.setFocus(selected);
        }
    }

    public void onFocus(boolean isFocused) {
        // Focused tabs use black for the name and black_60_transparent for the room, status and
        // divider. Unfocused tabs use white_90_transparent for the name and white_50_transparent
        // for the rest. status2 keeps its colors.
        Log.d(TAG, "onFocus: " + isFocused);
        if (null != name && null != position && null != divideLine) {
            name.setTextColor(getResources().getColor(isFocused ? R.color.black : R.color.white_90_transparent));
            position.setTextColor(isFocused ? getResources().getColor(R.color.black_60_transparent) : getResources().getColor(R.color.white_50_transparent));
            status.setTextColor(isFocused ? getResources().getColor(R.color.black_60_transparent) : getResources().getColor(R.color.white_50_transparent));
            divideLine.setBackgroundColor(isFocused ? getResources().getColor(R.color.black_60_transparent) : getResources().getColor(R.color.white_50_transparent));
        }
    }

    public void stopRefresh() {
        // Drops queued messages, which ends the poll chain, and unregisters the receiver, but
        // leaves isAttachToWindow unchanged; a later attach registers and polls again.
        if (mHandler!=null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            InjectUtils.unregisterReceiver(getContext(), mRefreshReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
