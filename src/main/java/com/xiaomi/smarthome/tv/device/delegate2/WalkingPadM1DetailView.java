/*
 * Shows a treadmill-type device on a TV screen and controls it. The screen has four stat tiles
 * (distance, time, calories, steps), a three-row list (mode, float window, speed) and
 * open/start/pause/stop buttons. Data comes in two ways, and both write the shared mDataHolder. A
 * property subscription pushes single values into the update methods. A fetch through
 * getProperties builds a fresh WPInfoBase, posts it to mWPHandler as messages 8 and 5, and then
 * replaces the holder. Message 7 schedules the next fetch and is re-armed after every push, every
 * poll cycle and every successful action. resume starts the subscription and an immediate fetch;
 * stop tears the subscription down.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.PropertyDefinition;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.DetailItemViewAdapter;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.device.walkingpad.BaseWalkingPadDetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WPCommonDataHolder;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBase;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadPropertiesUtil;
import com.xiaomi.smarthome.tv.ui.view.NoKeyEventListView;
import com.xiaomi.smarthome.tv.ui.view.WalkingpadTextView;
import com.xiaomi.smarthome.tv.ui.view.bean.ItemDetailV2Bean;
import com.xiaomi.smarthome.tv.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles D-pad keys for the list rows and click events for the four action buttons, which
 * initView registers with this view as listener.
 */
public class WalkingPadM1DetailView extends BaseWalkingPadDetailView implements View.OnClickListener {
    /**
     * Delay in milliseconds before the next fetch (message 7) while the device is switched on and
     * busy, and after any successful start, pause or stop action.
     */
    public static final int MAX_RUNNING_TIMEOUT = 10 * 1000;
    private static final String TAG = "wp_m1_detailV";
    /**
     * The model whose props are used; set from the device in the constructor, as
     * WalkingPadM1V1DetailView does, so the walking-pad views built on this one use their own.
     */
    private static String DEVICE_TYPE = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2";
    /**
     * Index of the focused list row: 0 is mode, 1 is float window, 2 is speed, and any value above
     * 2 means focus is on the action buttons. It starts at 3, so no list row is focused until the
     * user presses up.
     */
    protected int curPos = 3;
    protected WPInfoBase mDataHolder = null;
    protected NoKeyEventListView mListView;
    private DetailItemViewAdapter mAdapter;
    private static final double MAX_SPEED = 15d;
    private static final double MIN_SPEED = 1d;
    private static final double SPEED_STEP = 0.1d;
    /**
     * Highest list row index; updateSwitchStatusAndStatus restores button focus only when curPos
     * is past this.
     */
    private static final int MaxPos = 2;
    /**
     * These two values only tag the branch taken inside handleOpStatus; they are never sent to the
     * device.
     */
    private static final int OP_STATUS_OPEN = 1;
    private static final int OP_STATUS_CLOSE = 2;
    /**
     * Each pattern serves as the placeholder shown before data arrives. The distance, calorie and
     * step patterns are also the DecimalFormat patterns; for example "00000" renders 123 steps as
     * "00123".
     */
    private static final String DISTANCE_PATTERN = "0.00";
    private static final String TIME_PATTERN = "00:00";
    private static final String CAL_PATTERN = "0000";
    private static final String STEP_PATTERN = "00000";
    private WalkingpadTextView mDistance;
    private WalkingpadTextView mTime;
    private WalkingpadTextView mCalories;
    private WalkingpadTextView mSteps;
    private LinearLayout mLLOpen;
    private LinearLayout mLLRunning;
    private TextView mTvStart;
    private TextView mTvOpen;

    private LinearLayout mllRunningRunning;
    private TextView mTvStop;
    private TextView mTvPause;

    private static final String TAG_STATUS = "TAG_STATUS";

    public static Map<String, Integer> sLastStepCountMap = new ConcurrentHashMap<String, Integer>();
    public static Map<String, Long> sLastStepTimestampMap = new ConcurrentHashMap<String, Long>();
    private DevicePropSubscriber mDevicePropSubscriber;

    /**
     * Field initializers, including titleRes and mData, run after super returns and before this
     * body, so DEVICE_TYPE still holds its previous value while they run.
     */
    public WalkingPadM1DetailView(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        super(activity, device, abstractDevice);
        if (abstractDevice != null) {
            // DEVICE_TYPE is static, so this assignment also changes the value that every other
            // instance and the static fetch handler read.
            DEVICE_TYPE = abstractDevice.getDevice().getDeviceType().toString();
        }
    }

    /**
     * Maps list row index to its title string resource; mData reads it while being built.
     */
    private final HashMap<Integer, Integer> titleRes = new HashMap<Integer, Integer>() {
        {
            put(0, R.string.walking_pad_detail_view_m1_mode);
            put(1, R.string.walking_pad_detail_view_float);
            put(2, R.string.walking_pad_detail_view_m1_speed);
        }
    };

    /**
     * Built by an instance initializer that reads titleRes, which works only because titleRes is
     * declared, and so initialized, above this field. Each row starts with its title string as
     * placeholder content until updateListViewInData fills it.
     */
    protected final ArrayList<ItemDetailV2Bean> mData = new ArrayList<ItemDetailV2Bean>(3) {
        {
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(0)), getResources().getString(R.string.walking_pad_detail_view_m1_mode)));
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(1)), getResources().getString(R.string.walking_pad_detail_view_float)));
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(2)), getResources().getString(R.string.walking_pad_detail_view_m1_speed)));
        }
    };

    /**
     * Order matters: the subscription is set up first, then message 7 is queued with no delay, so
     * a full fetch follows straight after.
     */
    @Override
    public void resume() {
        super.resume();
        initSubscribe(getDevice().did);
        if (mWPHandler != null) {
            // 7: fetch data from the network
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 0L);
        }
    }

    /**
     * The one live subscription callback; initSubscribe and stop both detach it before dropping
     * it.
     */
    private SubscribeCallBack mCallBack = null;

    /**
     * Does nothing if the device manager has no device for the did, which leaves any previous
     * subscription in place. Otherwise it replaces the subscriber and callback, so calling resume
     * twice never leaves two subscriptions feeding this view.
     */
    private void initSubscribe(String did) {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e(TAG, "smarthome device is null");
            return;
        }
        // The old subscriber is destroyed and the old callback's listener cleared, so pushes
        // routed through the previous pair no longer reach this view.
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }

        if (mCallBack == null) {
            mCallBack = new SubscribeCallBack(new SubscribeCallBack.OnStateChangedListener() {
                @Override
                public void onStateChanged(String did, String prop, Object value) {
                    LogUtil.e("onStateChanged", "  did: " + did + "  prop:" + prop + " value:" + value);
                    LogUtil.e(TAG, "did: " + did + "  prop:" + prop + " value:" + value);
                    // Prop keys are tested in a fixed order and only the first match is applied.
                    // Stat values go to the update methods, which also copy them into mDataHolder
                    // when it exists.
                    if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropDistance(DEVICE_TYPE))) {
                        //跑动距离
                        updateDistance((int) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropCal(DEVICE_TYPE))) {
                        //卡路里
                        updateEnergy((int) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropTime(DEVICE_TYPE))) {
                        //跑动时间
                        updateTime((int) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropStep(DEVICE_TYPE))) {
                        updateStep((int) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropSwitchStatus(DEVICE_TYPE))) {
                        if (mDataHolder != null) {
                            // Switch and status changes refresh both the list and the stat tiles,
                            // because they decide which button panel shows and whether the tiles
                            // are enabled.
                            mDataHolder.commonDataHolder.mSwitchStatus = (boolean) value;
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropStatus(DEVICE_TYPE))) {
                        //工作状态
                        if (mDataHolder != null) {
                            // toStatus is the hook that maps the device's raw status to
                            // WPInfoBase.Status values; here it returns the value unchanged.
                            mDataHolder.commonDataHolder.mStatus = toStatus((int) value);
                            LogUtil.d(TAG_STATUS, TAG_STATUS + " :  from subscribe " + mDataHolder.commonDataHolder.mStatus);
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropMode(DEVICE_TYPE))) {
                        //工作模式
                        if (mDataHolder != null) {
                            // Mode only affects the list: row 0 text, and whether speed (row 2) is
                            // adjustable.
                            mDataHolder.commonDataHolder.mMode = (int) value;
                            updateListViewInData(mDataHolder);
                        }
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropSpeedLevel(DEVICE_TYPE))) {
                        //运行速度
                        if (mDataHolder != null) {
                            mDataHolder.commonDataHolder.mSpeedLevel = (double) value;
                            LogUtil.e(TAG, "update speed " + mDataHolder.commonDataHolder.mSpeedLevel);
                            updateListViewInData(mDataHolder);
                        }
                    }
                    // Any push, matched or not, pushes the next full fetch 18 s into the future,
                    // so while pushes keep arriving the periodic fetch is held off.
                    if (mWPHandler != null) {
                        mWPHandler.removeMessages(7);
                        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 18000L);
                    }
                }

                @Override
                public List<String> getSubscribePropName(String did) {
                    // The prop names to subscribe to depend only on DEVICE_TYPE, not on the did
                    // passed in.
                    return WalkingPadPropertiesUtil.getSubscribePropName(DEVICE_TYPE);
                }
            });
        }

        // The subscriber gets a one-element list holding only this screen's device.
        mDevicePropSubscriber = new DevicePropSubscriber();
        List<Device> devices = new ArrayList<Device>();
        devices.add(device);
        mDevicePropSubscriber.init(devices, mCallBack);
    }

    /**
     * Starts at -1 so the first value, even 0, passes the not-smaller check.
     */
    double mCurrentDistance = -1;

    /**
     * Ignores any value below the last one shown, except 0, which always passes and resets the
     * tile. With 1200 shown, 1100 is dropped but 0 is taken. The value is divided by 1000 and
     * formatted with "0.00" (DecimalFormat rounds half-even), so 1234 shows as "1.23".
     */
    private void updateDistance(double value) {
        if (value != 0 && value < mCurrentDistance) {
            return;
        }
        DecimalFormat df = new DecimalFormat(DISTANCE_PATTERN);
        mDistance.setContent(df.format(value / 1000));
        mCurrentDistance = value;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mDistance = value;
        }
    }

    double mCurrentEnergy = -1;

    /**
     * Same not-smaller rule as distance. The raw value is divided by 1000 and printed with four
     * digits, so 45600 shows as "0046" and 800 as "0001".
     */
    private void updateEnergy(double value) {
        if (value != 0 && value < mCurrentEnergy) {
            return;
        }
        double k = value / 1000;
        DecimalFormat df = new DecimalFormat(CAL_PATTERN);
        mCalories.setContent(df.format(k));
        mCurrentEnergy = value;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mEnergy = value;
        }

    }

    double mCurrentTime = -1;

    /**
     * Same not-smaller rule; the value is passed as is to TimeUtils.getTimeString for display.
     */
    private void updateTime(double value) {
        if (value != 0 && value < mCurrentTime) {
            return;
        }
        mTime.setContent(TimeUtils.getTimeString(value));
        mCurrentTime = value;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mTime = value;
        }
    }

    int mCurrentStep = -1;

    /**
     * Same not-smaller rule; steps are zero-padded to five digits, so 123 shows as "00123".
     */
    private void updateStep(int value) {
        if (value != 0 && value < mCurrentStep) {
            return;
        }
        DecimalFormat df = new DecimalFormat(STEP_PATTERN);
        mSteps.setContent(df.format(value));
        mCurrentStep = value;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mStep = value;
        }
    }

    /**
     * Runs after super.stop. It destroys the subscriber and clears the callback's listener, so no
     * more pushes reach this view; resume builds a fresh pair.
     */
    @Override
    public void stop() {
        super.stop();
        LogUtil.e("onStateChanged", "cancel subscribe");
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }
    }

    /**
     * Maps the device mode value to its label and returns an empty string for any value not
     * matched here.
     */
    private String getResultMode(int mode) {
        if (mode == WPInfoBase.Mode.STANDBY.getValue()) {
            return getResources().getString(R.string.treadmill_mode_standby);
        }
        if (mode == WPInfoBase.Mode.MANUAL.getValue()) {
            return getResources().getString(R.string.treadmill_mode_manual);
        }
        if (mode == WPInfoBase.Mode.WALK.getValue()) {
            return getResources().getString(R.string.treadmill_mode_walk);
        }
        if (mode == WPInfoBase.Mode.BURN.getValue()) {
            return getResources().getString(R.string.treadmill_mode_burn);
        }
        if (mode == WPInfoBase.Mode.HIIT.getValue()) {
            return getResources().getString(R.string.treadmill_mode_hiit);
        }
        if (mode == WPInfoBase.Mode.PROGRAM.getValue()) {
            return getResources().getString(R.string.treadmill_mode_program);
        }
        if (mode == WPInfoBase.Mode.LOCK.getValue()) {
            return getResources().getString(R.string.treadmill_mode_lock);
        }
        return "";
    }

    private String getResultStatus(int status, int step) {
        Integer lastStep = sLastStepCountMap.get(getDevice().did);
        Long lastTime = sLastStepTimestampMap.get(getDevice().did);
        if (lastStep == null) {
            lastStep = -1;
            lastTime = -1L;
        }
        if (lastTime == null) {
            lastTime = -1L;
        }
        String ret = "";
        if (status == WPInfoBase.Status.BUSY.getValue()) {
            ret = getResources().getString(R.string.walking_pad_detail_view_content_status_running);
        } else if (status == WPInfoBase.Status.IDLE.getValue()) {
            ret = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
        }
        if (lastStep.intValue() != step) {
            sLastStepCountMap.put(getDevice().did, step);
            sLastStepTimestampMap.put(getDevice().did, System.currentTimeMillis());
        }
        return ret;
    }

    /**
     * Asks for every property the type lists for this device in one request. The result goes to a
     * handler that holds this view weakly, so a pending request does not keep a closed screen
     * alive.
     */
    @Override
    protected void getInfo() {
        if (mAbstractDevice == null) {
            return;
        }
        ServiceManager.getInstance().getControllerManager().getProperties(mAbstractDevice.getDevice(),
                WalkingPadPropertiesUtil.getProperties(mAbstractDevice.getDeviceId(), DEVICE_TYPE),
                new WalkingPadGetPropertiesCompletedHandler(this));
    }

    /**
     * Static, so it keeps no implicit reference to the view; every callback first checks that the
     * weak reference still resolves.
     */
    static class WalkingPadGetPropertiesCompletedHandler implements CommonHandler<List<Property>> {

        private WeakReference<WalkingPadM1DetailView> walkingPad2v2WeakReference;

        public WalkingPadGetPropertiesCompletedHandler(WalkingPadM1DetailView view) {
            walkingPad2v2WeakReference = new WeakReference<>(view);
        }

        /**
         * mCurrentRetryCount is static, so consecutive failures are counted across all instances
         * of this handler, not per request.
         */
        private static final int MAX_RETRY_COUNT = 3;
        private static int mCurrentRetryCount = 0;

        /**
         * Returns silently if the view was collected, its activity is gone or finishing, or it is
         * no longer valid; none of these cases count as a retry.
         */
        @Override
        public void onFailed(IotError iotError) {
            if (walkingPad2v2WeakReference.get() == null) {
                return;
            }
            if (walkingPad2v2WeakReference.get().getActivity() == null) {
                return;
            }
            if (walkingPad2v2WeakReference.get().getActivity().isFinishing()) {
                return;
            }
            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }
            LogUtil.e(TAG, Thread.currentThread() + "  mCurrentRetryCount: " + mCurrentRetryCount + "  error: " + iotError.getMessage());
            // Failures seen at counts 0, 1 and 2 each queue one retry (message 4) a second later.
            // The next failure, at count 3, queues nothing, and fetching then waits for message 7.
            // Removing message 4 first keeps at most one retry pending.
            if (mCurrentRetryCount < MAX_RETRY_COUNT) {
                if (walkingPad2v2WeakReference.get().mWPHandler != null) {
                    // 4: retry fetching data after a failure
                    walkingPad2v2WeakReference.get().mWPHandler.removeMessages(4);
                    walkingPad2v2WeakReference.get().mWPHandler.sendMessageDelayed(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(4),
                            1000L);
                }
                mCurrentRetryCount++;
            }
        }

        @Override
        public void onSucceed(List<Property> result) {
            // The counter is reset before any check, so even a success that arrives after the view
            // is gone gives the next failure run its full three retries.
            mCurrentRetryCount = 0;
            if (walkingPad2v2WeakReference == null || walkingPad2v2WeakReference.get() == null) {
                return;
            }
            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }
            if (result == null || result.size() == 0) {
                return;
            }
            LogUtil.d(TAG, "All properties are " + result.toString());

            WPInfoBase wpInfoBase = new WPInfoBase();
            // Each property is matched by pid against the type's keys. Time, distance and calories
            // go through String so that any numeric type parses. Mode, status and step must be
            // Integer, switch Boolean and speed Double. A property that never arrives leaves
            // whatever WPInfoBase's constructor set.
            for (Property p : result) {
                Object value = p.getValue();
                String pid = p.getPid();
                if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropMode(DEVICE_TYPE))) {
                    //跑动模式
                    wpInfoBase.commonDataHolder.mMode = (int) value;
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropTime(DEVICE_TYPE))) {
                    //跑动时间
                    wpInfoBase.commonDataHolder.mTime = Double.valueOf(String.valueOf(value));
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropDistance(DEVICE_TYPE))) {
                    //跑动距离
                    wpInfoBase.commonDataHolder.mDistance = Double.valueOf(String.valueOf(value));
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropCal(DEVICE_TYPE))) {
                    //卡路里
                    wpInfoBase.commonDataHolder.mEnergy = Double.valueOf(String.valueOf(value));
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStatus(DEVICE_TYPE))) {
                    //工作状态
                    wpInfoBase.commonDataHolder.mStatus = walkingPad2v2WeakReference.get().toStatus((int) value);
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStep(DEVICE_TYPE))) {
                    //步数
                    wpInfoBase.commonDataHolder.mStep = (int) value;
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropSwitchStatus(DEVICE_TYPE))) {
                    //开关状态
                    wpInfoBase.commonDataHolder.mSwitchStatus = (boolean) value;
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropSpeedLevel(DEVICE_TYPE))) {
                    //跑动速度
                    wpInfoBase.commonDataHolder.mSpeedLevel = (double) value;
                }
            }
            // The activity is checked only after parsing, so a screen that closed mid-request
            // drops the parsed snapshot.
            if (walkingPad2v2WeakReference.get().getActivity() == null || walkingPad2v2WeakReference.get().getActivity().isFinishing()) {
                return;
            }
            if (walkingPad2v2WeakReference.get().mWPHandler == null) {
                return;
            }

            // The runnable below goes into the same handler queue after the update messages, so
            // mDataHolder is replaced only after the refreshes have run.
            walkingPad2v2WeakReference.get().postInfo(wpInfoBase);
            walkingPad2v2WeakReference.get().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    walkingPad2v2WeakReference.get().mDataHolder = wpInfoBase;
                }
            });
        }
    }

    /**
     * Hands a fetched snapshot to the handler: message 8 refreshes the stats panel and message 5
     * the list.
     */
    protected void postInfo(WPInfoBase info) {
        LogUtil.d("wp", "send MSG_UPDATE_INFO");
        mWPHandler.sendMessage(mWPHandler.obtainMessage(8, info));
        LogUtil.d("wp", "send MSG_UPDATE_Right_INFO");
        mWPHandler.sendMessage(mWPHandler.obtainMessage(5, info));
    }

    /**
     * The device's status value as a WPInfoBase.Status value; this model reports those values.
     */
    protected int toStatus(int value) {
        return value;
    }

    /**
     * Speed limits used by handleSpeed and sent with row 2's extra floats; subclasses can override
     * them.
     */
    protected double getMinSpeed() {
        return MIN_SPEED;
    }

    protected double getMaxSpeed() {
        return MAX_SPEED;
    }

    /**
     * One poll cycle. If the holder shows the device on and busy, the next fetch comes in 10 s
     * (MAX_RUNNING_TIMEOUT); otherwise in 30 s. Either way getInfo then fetches at once. With no
     * holder yet, the 30 s branch is taken.
     */
    @Override
    protected void getInfoCircle() {
        super.getInfoCircle();
        if (mWPHandler == null) {
            return;
        }
        if (mDataHolder != null && mDataHolder.commonDataHolder.mSwitchStatus && mDataHolder.commonDataHolder.mStatus == WPInfoBase.Status.BUSY.getValue()) {
            resetGetDataFromNet();
        } else {
            mWPHandler.removeMessages(7);
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 30000L);
        }
        getInfo();
    }

    private void resetGetDataFromNet() {
        if (mWPHandler != null) {
            mWPHandler.removeMessages(7);
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), MAX_RUNNING_TIMEOUT);
        }
    }


    /**
     * Creates the handler that every queued message and runInUIThread post in this view goes
     * through.
     */
    @Override
    protected void initHandlerAndMessage() {
        mWPHandler = new WPHandler(this);
    }


    /**
     * Binds every view from the m1 layout and styles the four stat tiles alike. It leaves them
     * showing their patterns and disabled until updateInfo sees a busy status.
     */
    @Override
    protected void initView() {
        getActivity().setContentView(R.layout.view_device_walkingpad_m1);
        TextView tv_name = (TextView) getActivity().findViewById(R.id.name);
        TextView tv_home = (TextView) getActivity().findViewById(R.id.device_home);
        TextView tv_room = (TextView) getActivity().findViewById(R.id.device_room);
        mDistance = (WalkingpadTextView) getActivity().findViewById(R.id.distance);
        mTime = (WalkingpadTextView) getActivity().findViewById(R.id.time);
        mCalories = (WalkingpadTextView) getActivity().findViewById(R.id.calories);
        mSteps = (WalkingpadTextView) getActivity().findViewById(R.id.steps);
        mLLOpen = (LinearLayout) getActivity().findViewById(R.id.ll_open);
        mLLRunning = (LinearLayout) getActivity().findViewById(R.id.ll_running);
        mTvOpen = getActivity().findViewById(R.id.tv_open);
        // All four buttons share this view as click listener; onClick tells them apart by
        // identity.
        mTvOpen.setOnClickListener(this);
        mTvStart = getActivity().findViewById(R.id.tv_start);
        mTvStart.setOnClickListener(this);
        mllRunningRunning = getActivity().findViewById(R.id.ll_running_running);
        mTvPause = getActivity().findViewById(R.id.tv_pause);
        mTvPause.setOnClickListener(this);
        mTvStop = getActivity().findViewById(R.id.tv_stop);
        mTvStop.setOnClickListener(this);

        mListView = (NoKeyEventListView) getActivity().findViewById(R.id.item_list);
        // The adapter starts empty; it receives mData on the first invalidate.
        mAdapter = new DetailItemViewAdapter(getContext(), true);
        mListView.setAdapter(mAdapter);

        tv_name.setText(getDevice().getName());
        tv_home.setText(IotHelper.getCurrentHomeName(getContext()));
        String roomName = RoomParser.parse(getDevice().getDid());
        tv_room.setText(roomName);

        // setSelected(true) is what a TextView needs to run marquee scrolling when its layout asks
        // for it.
        tv_name.setSelected(true);
        tv_home.setSelected(true);
        tv_room.setSelected(true);
        mDistance.setTitle(getResources().getString(R.string.walkingpad_title_distance));
        mTime.setTitle(getResources().getString(R.string.walkingpad_title_time));
        mCalories.setTitle(getResources().getString(R.string.walkingpad_title_cal));
        mSteps.setTitle(getResources().getString(R.string.walkingpad_title_step));

        mSteps.setDefaultContent(STEP_PATTERN);
        mTime.setDefaultContent(TIME_PATTERN);
        mCalories.setDefaultContent(CAL_PATTERN);
        mDistance.setDefaultContent(DISTANCE_PATTERN);


        mDistance.setTitleSize(((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title)),
                getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));

        mDistance.setContentSize(((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content)),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mTime.setTitleSize(((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title)),
                getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));

        mTime.setContentSize(((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content)),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mCalories.setTitleSize(((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title)),
                getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));

        mCalories.setContentSize(((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content)),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mSteps.setTitleSize(((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title)),
                getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));

        mSteps.setContentSize(((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content)),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));


        // Placeholders shown until the first update; each update method then overwrites them only
        // when its not-smaller rule allows.
        mSteps.setContent(STEP_PATTERN);
        mTime.setContent(TIME_PATTERN);
        mCalories.setContent(CAL_PATTERN);
        mDistance.setContent(DISTANCE_PATTERN);
        mSteps.disable();
        mTime.disable();
        mCalories.disable();
        mDistance.disable();
    }

    /**
     * Hands the same mData list to the adapter and redraws; row changes become visible only after
     * this runs.
     */
    @Override
    protected void invalidate() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setDataSource(mData);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Runs the change and the redraw together in one posted task, so a row never redraws with
     * half-applied state. Nothing runs if the view is invalid when posted.
     */
    private void invalidate(final Runnable runnable) {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
                invalidate();
            }
        });
    }

    /**
     * Each button starts one device request; focus handling for them lives in
     * updateSwitchStatusAndStatus and onDPadDownPress.
     */
    @Override
    public void onClick(View v) {
        if (v == mTvOpen) {
            doOpenWalkingPad();
        } else if (v == mTvStart) {
            doStartWalkingPad();
        } else if (v == mTvPause) {
            doPauseWalkingPad();
        } else if (v == mTvStop) {
            doStopWalkingPad();
        }

    }

    /**
     * Switches the device on through its switch property. On success only the local holder is
     * marked on and the list refreshed; the status still comes from the next fetch or push. The
     * success runnable skips the local update until a fetch has set mDataHolder.
     */
    private void doOpenWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }
        LogUtil.v(TAG, "wantSwitch =" + true);
        List<Property> properties = new ArrayList<>();
        // Writes true to the switch property. The property id is the device id followed by the
        // type's switch key, and the definition comes from the same type.
        PropertyDefinition definition = new PropertyDefinition(WalkingPadPropertiesUtil.getPropDefSwitchStatus(DEVICE_TYPE));
        Property property = new Property(mAbstractDevice.getDeviceId() + WalkingPadPropertiesUtil.getPropSwitchStatus(DEVICE_TYPE), definition);
        property.setValue(true);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mAbstractDevice.getDevice(), properties, new CompletedHandler() {
            @Override
            public void onFailed(IotError error) {
                if (!isValid()) {
                    return;
                }
                showActionResult(false);
            }

            @Override
            public void onSucceed() {
                if (!isValid()) {
                    return;
                }
                LogUtil.d(TAG, " setSpeed success wantSpeed = " + true);
                runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDataHolder == null) {
                            return;
                        }
                        mDataHolder.commonDataHolder.mSwitchStatus = true;
                        if (mWPHandler != null) {
                            // 5: refresh the right-hand info
                            mWPHandler.removeMessages(5);
                            mWPHandler.sendMessage(mWPHandler.obtainMessage(5, mDataHolder));
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocked while mode is LOCK. Success only logs; the new status shows up from the handler
     * refresh, the next push or the next fetch.
     */
    private void doStartWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }
        if (dealLock()) {
            return;
        }
        Action action = new Action();
        // The action id is the device id plus a fixed suffix, one for each of start, pause and
        // stop.
        action.setAid(mAbstractDevice.getDeviceId() + ".2.1");
        doAction(action, new MyCompletedHandler(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG_STATUS, TAG_STATUS + " :  from start " + mDataHolder.commonDataHolder.mStatus);
            }
        }));
    }

    /**
     * One button does both pause and continue: if the holder says PAUSE it sends the start action,
     * otherwise the pause action. dealLock and the status check both read mDataHolder, so a fetch
     * must have completed first.
     */
    private void doPauseWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }
        if (dealLock()) {
            return;
        }
        if (mDataHolder.commonDataHolder.mStatus == WPInfoBase.Status.PAUSE.getValue()) {
            doStartWalkingPad();
        } else {
            Action action = new Action();
            action.setAid(mAbstractDevice.getDeviceId() + ".2.2");
            doAction(action, new MyCompletedHandler(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG_STATUS, TAG_STATUS + " :  from start " + mDataHolder.commonDataHolder.mStatus);
                }
            }));
        }
    }


    /**
     * Same flow as start, with the stop suffix and the same lock check.
     */
    private void doStopWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }
        if (dealLock()) {
            return;
        }
        Action action = new Action();
        action.setAid(mAbstractDevice.getDeviceId() + ".2.3");
        doAction(action, new MyCompletedHandler(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG_STATUS, TAG_STATUS + " :  from start " + mDataHolder.commonDataHolder.mStatus);
            }
        }));
    }

    /**
     * Shared completion for start, pause and stop. A failure shows the error result; a success
     * runs the given runnable and then refreshes the screen from the current holder.
     */
    class MyCompletedHandler implements CompletedHandler {
        Runnable runnable;

        public MyCompletedHandler(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onFailed(IotError iotError) {
            if (!isValid()) {
                return;
            }
            showActionResult(false);
        }

        /**
         * Messages 5 and 8 are removed before being resent, so only one of each is pending, and
         * the next fetch is re-armed 10 s out to pick up the new status.
         */
        @Override
        public void onSucceed() {
            if (!isValid()) {
                return;
            }
            runInUIThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    if (mWPHandler != null) {
                        // 5: refresh the right-hand info, 8: refresh the info panel
                        mWPHandler.removeMessages(5);
                        mWPHandler.sendMessage(mWPHandler.obtainMessage(5, mDataHolder));
                        mWPHandler.removeMessages(8);
                        mWPHandler.sendMessage(mWPHandler.obtainMessage(8, mDataHolder));
                        resetGetDataFromNet();

                    }
                }
            });
        }
    }

    /**
     * Clears focus on every row, then marks only curPos; at 3 (buttons) no row stays focused.
     */
    @Override
    protected void changeFocusInData() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setFocus(false);
        }
        if (curPos <= 2) {
            mData.get(curPos).setFocus(true);
        }

    }

    /**
     * Returns false, letting the system move focus, when the buttons are focused or the list lacks
     * focus. Otherwise it consumes the key, even when nothing happens.
     */
    @Override
    public boolean onDPadLeftPress() {

        if (curPos > 2) {
            return false;
        }

        if (!mListView.hasFocus()) {
            return false;
        }

        if (!mData.get(curPos).isSupport()) {
            return true;
        }

        if (mDataHolder == null) {
            LogUtil.e(TAG, "why no data here?");
            return true;
        }
        // Row 0 is exempt, but it has no left action anyway; rows 1 and 2 need the device switched
        // on.
        if (curPos != 0 && !mDataHolder.commonDataHolder.mSwitchStatus) {
            //没开的时候 不做左右
            ToastUtil.show(R.string.open_device_first);
            return true;
        }
        LogUtil.d(TAG, "onDPadLeftPress curPos = " + curPos);
        // A row still showing its loading state ignores further presses until dismissLoading
        // clears it.
        if (mData.get(curPos).isProcess()) {
            return true;
        }
        // Left on row 1 toggles the float window just like right; left on row 2 lowers the speed.
        switch (curPos) {
            case 1:
                //开关
                handleOpStatus();
                break;
            case 2:
                handleSpeed(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onDPadLeftUnpressed() {
        return false;
    }

    /**
     * Speed requests stay within getMinSpeed()..getMaxSpeed(), and a toast is shown at either limit
     * instead of sending.
     */
    private void handleSpeed(boolean up) {
        if (mAbstractDevice == null) {
            return;
        }
        if (up && (mDataHolder.commonDataHolder.mSpeedLevel >= getMaxSpeed())) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_max_speed_tip));
            return;
        }
        if (!up && (mDataHolder.commonDataHolder.mSpeedLevel <= getMinSpeed())) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_min_speed_tip));
            return;
        }
        // The press animation and loading state are set before the request, and either result
        // handler clears the loading.
        scheduleOnDPadPress(curPos, !up);
        showLoading(curPos);

        final double wantSpeed;
        // Up adds 1 and truncates, and down subtracts 0.1 and truncates, both clamped to the
        // limits. From 3.5, up gives 4.0 and down gives 3.0; from 3.0, down gives 2.0.
        if (up) {
            wantSpeed = Math.min((((int) (mDataHolder.commonDataHolder.mSpeedLevel + 1))), getMaxSpeed());
        } else {
            wantSpeed = Math.max((((int) (mDataHolder.commonDataHolder.mSpeedLevel - SPEED_STEP))), getMinSpeed());
        }

        LogUtil.d(TAG, " wantSpeed = " + wantSpeed);
        List<Property> properties = new ArrayList<>();
        PropertyDefinition definition = new PropertyDefinition(WalkingPadPropertiesUtil.getPropDefSpeedLevel(DEVICE_TYPE));
        Property property = new Property(mAbstractDevice.getDeviceId() + WalkingPadPropertiesUtil.getPropSpeedLevel(DEVICE_TYPE), definition);
        property.setValue(wantSpeed);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mAbstractDevice.getDevice(), properties, new CompletedHandler() {
            @Override
            public void onFailed(IotError error) {
                if (!isValid()) {
                    return;
                }
                dismissLoading(curPos);
                showActionResult(false);
            }

            @Override
            public void onSucceed() {
                if (!isValid()) {
                    return;
                }
                LogUtil.d(TAG, " setSpeed success wantSpeed = " + wantSpeed);
                runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the holder takes the requested speed at once, and only the
                        // list is refreshed; the next fetch or push overwrites it with the
                        // device's own value.
                        mDataHolder.commonDataHolder.mSpeedLevel = wantSpeed;
                        if (mWPHandler != null) {
                            mWPHandler.removeMessages(5);
                            mWPHandler.sendMessage(mWPHandler.obtainMessage(5, mDataHolder));
                        }
                        dismissLoading(curPos);
                    }
                });
            }
        });
    }

    /**
     * Flips a per-device float-window flag held by WalkingPadHelper; no device request is made. If
     * the flag is currently on it is turned off, otherwise on. Row 1 text is then re-read from the
     * helper and the change is recorded.
     */
    private void handleOpStatus() {
        if (mAbstractDevice == null) {
            return;
        }
        int action = 0;
        showLoading(curPos);
        if (WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())) {
            action = OP_STATUS_OPEN;//close
        } else {
            action = OP_STATUS_CLOSE;//open
        }
        switch (action) {
            case OP_STATUS_OPEN:
                //now open, do close
                WalkingPadHelper.setFloatWindowDisableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(1).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });

                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), false);
                break;
            case OP_STATUS_CLOSE:
                //now close, do open
                WalkingPadHelper.setFloatWindowEnableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(1).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), true);
                break;
        }
        // Posted right after showLoading, so the loading state on row 1 lasts only as long as the
        // tasks queued between them.
        dismissLoading(curPos);
    }

    /**
     * When the list's last row has focus, down moves focus to start if it is visible, else to
     * pause. curPos still advances to at most 3 so row focus clears.
     */
    @Override
    public boolean onDPadDownPress() {
        if (mListView.hasFocus() && mListView.getChildAt(mListView.getChildCount() - 1).hasFocus()) {
            if (mTvStart.getVisibility() == View.VISIBLE) {
                mTvStart.requestFocus();
            } else {
                mTvPause.requestFocus();
            }
        }

        if (curPos > 2) {
            return false;
        }
        curPos++;
        changeFocus();
        return true;
    }

    @Override
    public boolean onDPadRightPress() {
        if (curPos > 2) {
            return false;
        }

        if (!mListView.hasFocus()) {
            return false;
        }

        if (!mData.get(curPos).isSupport()) {
            return true;
        }

        if (mDataHolder == null) {
            LogUtil.e(TAG, "why no data here?");
            return true;
        }

        if (curPos != 0 && !mDataHolder.commonDataHolder.mSwitchStatus) {
            //没开的时候 不做左右
            ToastUtil.show(R.string.open_device_first);
            return true;
        }
        if (mData.get(curPos).isProcess()) {
            return true;
        }
        LogUtil.d(TAG, "onDPadRightPress curPos = " + curPos);
        switch (curPos) {
            case 1:
                //开关
                scheduleOnDPadPress(curPos, false);
                handleOpStatus();
                break;
            case 2:
                handleSpeed(true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onDPadRightUnpressed() {
        return false;
    }

    /**
     * From the buttons (3) or speed (2), up moves one row higher. At row 1 the key is consumed
     * without moving, so row 0 is never reached by pressing up.
     */
    @Override
    public boolean onDPadUpPress() {
        if (curPos <= 0) {
            return false;
        }
        if (curPos == 1) {
            return true;
        }
        curPos--;
        changeFocus();
        return true;
    }

    /**
     * Stores the step count for this device in WalkingPadHelper, enables the tiles only while
     * status is BUSY, then passes each value through its update method, which may drop values
     * smaller than those shown.
     */
    @Override
    protected void updateInfo(WPInfoBase data) {
        if (mAbstractDevice == null) {
            return;
        }
        if (data == null) {
            LogUtil.d(TAG, "m1 updateInfo, data is null");
            return;
        }
        LogUtil.d(TAG, "updateInfo m1");
        WPCommonDataHolder m1Data = data.commonDataHolder;
        WalkingPadHelper.putLastStp(m1Data.mStep, mAbstractDevice);

        Log.e(TAG, "m1Data.status:  " + data.commonDataHolder.mStatus);
        if (data.commonDataHolder.mStatus == WPInfoBase.Status.BUSY.getValue()) {
            mSteps.enable();
            mDistance.enable();
            mTime.enable();
            mCalories.enable();
        } else {
            mSteps.disable();
            mDistance.disable();
            mTime.disable();
            mCalories.disable();
        }

        //跑动距离
        updateDistance(m1Data.mDistance);
        //卡路里
        updateEnergy(m1Data.mEnergy);
        //跑动时间
        updateTime(m1Data.mTime);
        //步数
        updateStep(m1Data.mStep);
    }

    /**
     * Rebuilds all three rows from the snapshot and redraws. Row 0 shows the mode label with no
     * arrows; row 1 shows the helper's float flag; row 2 shows the formatted speed.
     */
    @Override
    protected void updateListViewInData(WPInfoBase data) {
        LogUtil.d(TAG, "updateListViewInData m1");
        if (data == null) {
            LogUtil.d(TAG, "m1 updateListViewInData, data is null");
            return;
        }
        WPCommonDataHolder m1Data = data.commonDataHolder;
        boolean switchStatus = m1Data.mSwitchStatus;
        int status = m1Data.mStatus;
        int mode = m1Data.mMode;
        double speedLevel = m1Data.mSpeedLevel;

        // Button panels are updated first; that step returns early, skipping them, if the view is
        // invalid, while the list rows are still rebuilt.
        updateSwitchStatusAndStatus(switchStatus, status);

        mData.get(0).setContent(getResultMode(mode));
        mData.get(0).setHasArrows(false);
        mData.get(0).setSupportToggle(false);

        mData.get(1).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
        mData.get(1).setHasArrows(true);
        mData.get(1).setSupportToggle(true);
        LogUtil.d(TAG, "m1 updateListViewInData " + " m1Data.speedLevel: " + m1Data.mSpeedLevel);
        mData.get(2).setContent(getResources().getString(R.string.walking_pad_detail_view_m1_content_speed, speedLevel));
        mData.get(2).setHasArrows(true);
        // Row 2 receives current speed, minimum, maximum and step, in that order, as floats for
        // its own display.
        mData.get(2).setExtraFloat(new float[]{(float) speedLevel, (float) getMinSpeed(), (float) getMaxSpeed(), (float) SPEED_STEP});
        // Speed can be adjusted only in MANUAL mode while BUSY; otherwise the row is unsupported
        // and both arrow keys ignore it.
        if (mode == WPInfoBase.Mode.MANUAL.getValue() && status == WPInfoBase.Status.BUSY.getValue()) {
            mData.get(2).setSupport(true);
        } else {
            mData.get(2).setSupport(false);
        }
        invalidate();
    }

    /**
     * Off shows only the open panel and focuses its button. On shows the running panel: start
     * alone when IDLE, otherwise pause and stop. The pause label reads pause when BUSY and
     * continue when PAUSE, and any other status keeps the previous label.
     */
    private void updateSwitchStatusAndStatus(boolean switchStatus, int status) {
        if (!isValid()) {
            return;
        }
        if (!switchStatus) {
            mLLOpen.setVisibility(View.VISIBLE);
            mLLRunning.setVisibility(View.GONE);
            mTvOpen.requestFocus();
        } else {
            mLLOpen.setVisibility(View.GONE);
            mLLRunning.setVisibility(View.VISIBLE);
            if (status == WPInfoBase.Status.IDLE.getValue()) {
                mTvStart.setVisibility(View.VISIBLE);
                mllRunningRunning.setVisibility(View.GONE);
            } else {
                mTvStart.setVisibility(View.GONE);
                mllRunningRunning.setVisibility(View.VISIBLE);
                if (status == WPInfoBase.Status.BUSY.getValue()) {
                    mTvPause.setText(getResources().getString(R.string.walking_pad_detail_view_m1_pause));
                } else if (status == WPInfoBase.Status.PAUSE.getValue()) {
                    mTvPause.setText(getResources().getString(R.string.walking_pad_detail_view_m1_continue));
                }
            }
            // Posted on the start button so it runs after the visibility changes. Focus is
            // restored only when the buttons own focus (curPos above MaxPos), and a focused stop
            // button keeps focus.
            mTvStart.post(new Runnable() {
                @Override
                public void run() {
                    if (curPos > MaxPos) {
                        if (mTvStart.getVisibility() == View.VISIBLE) {
                            mTvStart.requestFocus();
                        } else {
                            if (!mTvStop.hasFocus()) {
                                mTvPause.requestFocus();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the press flag on the left or right side of a row and redraws in the same posted task.
     */
    private void scheduleOnDPadPress(final int pos, final boolean bLeft) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (bLeft) {
                    mData.get(pos).setOnDPadLeftPress(1);
                } else {
                    mData.get(pos).setOnDPadRightPress(1);
                }
            }
        });
    }

    /**
     * Posts to mWPHandler so the runnable runs in queue order with its messages. The runnable is
     * dropped if the view is invalid or has no handler yet.
     */
    protected void runInUIThread(final Runnable runnable) {
        if (!isValid()) {
            return;
        }
        if (mWPHandler != null && runnable != null) {
            mWPHandler.post(runnable);
        }
    }

    /**
     * Recomputes row focus from curPos and redraws in one posted task.
     */
    protected void changeFocus() {
        invalidate(new Runnable() {
            @Override
            public void run() {
                changeFocusInData();
            }
        });
    }

    /**
     * Label for the float-window flag on row 1: true gives the open text, false the close text.
     */
    private String getResultSwitchOrFloat(boolean b) {
        if (b) {
            //当前显示
            return getResources().getString(R.string.walking_pad_detail_view_m1_content_open);
        } else {
            return getResources().getString(R.string.walking_pad_detail_view_m1_content_close);
        }
    }


    /**
     * Only one row shows loading at a time: every flag is cleared before the given row is set.
     */
    public void showLoading(final int pos) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setProcess(false);
                }
                mData.get(pos).setProcess(true);
            }
        });
    }

    /**
     * Clears loading on each given row; with no rows given it only redraws.
     */
    protected void dismissLoading(final int... pos) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }
                if (pos != null && pos.length > 0) {
                    for (int i = 0; i < pos.length; i++) {
                        mData.get(pos[i]).setProcess(false);
                    }
                }
            }
        });
    }

    private int getAdjustmenStatus(int status, int stepCount) {
        if (status == WPInfoBase.Status.BUSY.getValue()) {
            Integer lastStep = sLastStepCountMap.get(getDevice().did);
            Long lastTime = sLastStepTimestampMap.get(getDevice().did);
            if (lastStep == null) {
                lastStep = -1;
                lastTime = -1L;
            }
            if (lastTime == null) {
                lastTime = -1L;
            }
            if (lastStep.intValue() == stepCount) {
                if (System.currentTimeMillis() - lastTime >= MAX_RUNNING_TIMEOUT) {
                    status = WPInfoBase.Status.IDLE.getValue();
                }
            }
        }
        return status;
    }

    /**
     * Sends the action through the controller manager; the handler's callbacks fire when the
     * request completes.
     */
    public void doAction(Action action, CompletedHandler completedHandler) {
        ServiceManager.getInstance().getControllerManager().invokeAction(mAbstractDevice.getDevice(), action, completedHandler);
    }

    /**
     * Returns true and shows a toast when the holder's mode is LOCK, and callers then skip sending
     * their action.
     */
    private boolean dealLock() {
        if (mDataHolder.commonDataHolder.mMode == WPInfoBase.Mode.LOCK.getValue()) {
            ToastUtil.show(R.string.not_available_on_lock);
            return true;
        }
        return false;
    }
}
