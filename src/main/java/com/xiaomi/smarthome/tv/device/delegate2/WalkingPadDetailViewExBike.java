/*
 * Drives a TV detail screen for a stationary bike. It shows distance, time and calories, starts,
 * pauses, resumes and stops the bike through device actions, and toggles a locally stored
 * float-window flag from a two-row list. Data arrives by two paths: a property fetch whose handler
 * builds a whole new WPInfoBike and swaps it into mDataHolder, and a live subscription that
 * patches single fields. Both paths end in updateListViewInData, updateInfo or the update* readout
 * methods. The holder's status picks the visible buttons and decides whether another poll message
 * is queued on mWPHandler. resume subscribes and fetches, stop ends the subscription, and destroy
 * drops pending poll messages.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Property;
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
import com.xiaomi.smarthome.tv.device.walkingpad.BaseWalkingPadDetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WPCommonDataHolder;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBase;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBike;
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

/**
 * Registered in initView as the click listener of the Open, Start, Pause and Stop buttons.
 */
public class WalkingPadDetailViewExBike extends BaseWalkingPadDetailView implements View.OnClickListener {

    private static final String TAG = "wp_bike_detailV";

    /**
     * The model whose props are used; set from the device in the constructor, as
     * WalkingPadM1V1DetailView does, so the Yesoul bike view built on this one uses its own.
     */
    private static String DEVICE_TYPE = "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1";

    private static final String TAG_STATUS = "TAG_STATUS";
    /**
     * Each pattern serves twice: as the text set in initView and, for distance and calories, as
     * the DecimalFormat pattern, so changing one changes both the idle look and the live
     * formatting.
     */
    private static final String DISTANCE_PATTERN = "0.00";
    private static final String TIME_PATTERN = "00:00";
    private static final String CAL_PATTERN = "0000";

    /**
     * Focus position: 0 and 1 are rows of mData, and any value above MaxPos means focus is in the
     * button area below the list. It starts at 2, so the buttons own focus first.
     */
    private int curPos = 2;

    /**
     * Index of the last list row; comparing curPos with it decides whether a key press acts on the
     * list or falls to the buttons.
     */
    private static final int MaxPos = 1;

    /**
     * Float-window state as read in handleOpStatus: OPEN means the window is currently enabled, so
     * the toggle disables it, and CLOSE the reverse.
     */
    private static final int OP_STATUS_OPEN = 1;
    private static final int OP_STATUS_CLOSE = 2;

    /**
     * Shown only while the bike reports switched off, and holds the Open button;
     * updateSwitchStatusAndStatus always makes one of this and mLLRunning visible and hides the
     * other.
     */
    private LinearLayout mLLOpen;
    private LinearLayout mLLRunning;
    /**
     * Pause/Stop group inside mLLRunning, shown in place of mTvStart for any status other than 0,
     * 1 and 4.
     */
    private LinearLayout mllRunningRunning;

    private TextView mTvOpen;
    private TextView mContent;
    private TextView mTvStart;
    private TextView mTvPause;
    private TextView mTvStop;

    /**
     * Renders mData; edits to a row show only after invalidate hands the list over again and
     * refreshes.
     */
    private DetailItemViewAdapter mAdapter;
    private NoKeyEventListView mListView;
    private WalkingpadTextView mDistance;
    private WalkingpadTextView mTime;
    private WalkingpadTextView mCalories;
    /**
     * Latest bike snapshot, null until the first successful property fetch. Each fetch replaces
     * it, while subscription pushes, readout updates and action callbacks patch its fields in
     * place.
     */
    private WPInfoBike mDataHolder = null;
    /**
     * Live property subscription, created through initSubscribe on resume and destroyed in stop.
     */
    private DevicePropSubscriber mDevicePropSubscriber;
    private SubscribeCallBack mCallBack = null;

    /**
     * Title string for each row, keyed by its index in mData.
     */
    private final HashMap<Integer, Integer> titleRes = new HashMap<Integer, Integer>() {{
        put(0, R.string.walking_pad_detail_view_m1_mode);
        put(1, R.string.walking_pad_detail_view_float);
    }};

    /**
     * The two list rows, in the order curPos indexes them: 0 is the read-only mode row, 1 the
     * float-window toggle. Field initializers run after the super constructor, so getResources()
     * already works here; updateListViewInData later overwrites the content strings.
     */
    private final ArrayList<ItemDetailV2Bean> mData = new ArrayList<ItemDetailV2Bean>(1) {{
        add(new ItemDetailV2Bean(
                getResources().getString(titleRes.get(0)),
                getResources().getString(R.string.walking_pad_detail_view_m1_mode)
        ));

        add(new ItemDetailV2Bean(
                getResources().getString(titleRes.get(1)),
                getResources().getString(R.string.walking_pad_detail_view_float)
        ));
    }};

    /**
     * Last values shown on screen; -1 lets the first reading through the checks that drop lower
     * values in the update methods.
     */
    double mCurrentDistance = -1.0;
    double mCurrentEnergy = -1.0;
    double mCurrentTime = -1.0;

    /**
     * Because DEVICE_TYPE is static, the type of the most recently constructed view is what every
     * instance and the static fetch handler use for property keys; with a null abstractDevice the
     * previous value stays.
     */
    public WalkingPadDetailViewExBike(AppCompatActivity activity, Device xmDevice, AbstractDevice abstractDevice) {
        super(activity, xmDevice, abstractDevice);
        if (abstractDevice != null) {
            DEVICE_TYPE = abstractDevice.getDevice().getDeviceType().toString();
        }
    }

    /**
     * The device's status value as a WPInfoBike status; this model reports those values.
     */
    protected int toStatus(int value) {
        // The fetch parser and the subscription listener both pass raw status values through this,
        // so an override changes both paths together.
        return value;
    }

    /**
     * Milliseconds between fetches while the bike is busy.
     */
    protected long getPollInterval() {
        // Read by both outcomes of the property fetch when they queue the next poll message, so it
        // sets the gap between repeat fetches.
        return 10000L;
    }

    /**
     * Up only moves from the button area into the list: from any row it is consumed without
     * moving, and from the buttons it lands on row 1.
     */
    @Override
    public boolean onDPadUpPress() {
        if (curPos <= MaxPos) {
            return true;
        }

        if (curPos == 0) {
            return true;
        }

        // Example: curPos 2 becomes 1, and changeFocus marks row 1 as focused in the adapter data.
        curPos--;

        changeFocus();

        return true;
    }

    @Override
    public boolean onDPadDownPress() {
        // When the last visible list child has focus, view focus is handed to whichever of Start
        // or Pause is showing; this happens before the curPos step below, so view focus and row
        // focus move together.
        if (mListView.hasFocus()) {
            if (mListView.getChildAt(mListView.getChildCount() - 1).hasFocus()) {
                if (mTvStart.getVisibility() == View.VISIBLE) {
                    mTvStart.requestFocus();
                } else {
                    mTvPause.requestFocus();
                }
            }
        }

        // In the button area false leaves the press to default handling; from a row curPos
        // advances, e.g. 1 becomes 2 and no row stays marked.
        if (curPos > MaxPos) {
            return false;
        }

        curPos++;

        changeFocus();

        return true;
    }

    @Override
    public boolean onDPadLeftPress() {
        // Left acts only on a focused, supported list row once a snapshot exists; outside the list
        // the press is passed on, otherwise it is consumed without a change.
        if (curPos > MaxPos) {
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

        switch (curPos) {
            case 1:
                LogUtil.d(TAG, "onDPadLeftPress curPos = " + curPos);
                // While the row shows its loading state a second toggle is ignored, so a quick
                // repeat press does not flip the setting back.
                if (mData.get(curPos).isProcess()) {
                    return true;
                }

                if (curPos == 1) {
                    // Only row 1 reacts; row 0, the mode row, is display only.
                    handleOpStatus();
                }

                break;
        }

        return true;
    }

    /**
     * Mirrors onDPadLeftPress: row 1 is a two-state toggle, so either direction flips it.
     */
    @Override
    public boolean onDPadRightPress() {
        if (curPos > MaxPos) {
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

        switch (curPos) {
            case 1:
                if (mData.get(curPos).isProcess()) {
                    return true;
                }

                LogUtil.d(TAG, "onDPadRightPress curPos = " + curPos);
                if (curPos == 1) {
                    handleOpStatus();
                }

                break;
        }

        return true;
    }

    @Override
    public boolean onDPadLeftUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadRightUnpressed() {
        return false;
    }

    /**
     * Open invokes no device action; it only re-renders from the current snapshot, so with no
     * snapshot yet updateListViewInData returns early and only the focus state is refreshed.
     */
    private void doOpenWalkingPad() {
        updateListViewInData(mDataHolder);
        changeFocusInData();
        invalidate();
    }


    /**
     * Starts or resumes the bike; the Pause button also calls this when the status is 3.
     */
    private void doStartWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }

        // Status 4 blocks the start with a short wait message. doStopWalkingPad sets exactly this
        // status on success, so Start stays refused after a stop until a fetch or subscription
        // push brings a different status.
        if (mDataHolder.status == 4) {
            Toast.makeText(getContext(), "单车正在准备中，请稍等。", Toast.LENGTH_SHORT).show();
            return;
        }
        Action action = new Action();
        // The action id is the device id with a fixed suffix; pause and stop use sibling suffixes.
        action.setAid(mAbstractDevice.getDeviceId() + ".4.1");
        doAction(action, new MyCompletedHandler(new Runnable() {
            @Override
            public void run() {
                // The holder is updated as soon as the action succeeds, before any device report,
                // and a fetch starts at once so the readouts and polling follow.
                mDataHolder.status = 2;
                updateSwitchStatusAndStatus(true, mDataHolder.status);

                startCircleRequest();
            }
        }));
    }

    private void doPauseWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }

        Action action = new Action();
        action.setAid(mAbstractDevice.getDeviceId() + ".4.2");
        doAction(action, new MyCompletedHandler(new Runnable() {
            @Override
            public void run() {
                // Sets status 3 so the Pause button shows its continue label, and drops any
                // pending poll message.
                mDataHolder.status = 3;
                updateSwitchStatusAndStatus(true, mDataHolder.status);

                stopCircleRequest();
            }
        }));
    }

    private void doStopWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }

        Action action = new Action();
        action.setAid(mAbstractDevice.getDeviceId() + ".4.3");
        doAction(action, new MyCompletedHandler(new Runnable() {
            @Override
            public void run() {
                // Sets status 4, which shows Start again, and drops any pending poll message.
                mDataHolder.status = 4;
                updateSwitchStatusAndStatus(true, mDataHolder.status);

                stopCircleRequest();
            }
        }));
    }

    /**
     * Toggles the float-window flag locally; no device call is made, and mAbstractDevice is only
     * checked and used for its id.
     */
    private void handleOpStatus() {
        if (mAbstractDevice == null) {
            return;
        }

        // showLoading, the content refresh and dismissLoading are all posted to mWPHandler, so
        // they are queued in that order.
        showLoading(curPos);

        int opStatus = 0;

        // The current state decides the direction: enabled maps to OP_STATUS_OPEN and gets
        // disabled, disabled maps to OP_STATUS_CLOSE and gets enabled.
        if (WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())) {
            opStatus = OP_STATUS_OPEN;
        } else {
            opStatus = OP_STATUS_CLOSE;
        }

        switch (opStatus) {
            case OP_STATUS_OPEN:
                WalkingPadHelper.setFloatWindowDisableShow(mAbstractDevice.getDeviceId());

                invalidate(new Runnable() {
                    @Override
                    public void run() {

                        // The row text is read back from the helper after the change rather than
                        // assumed, so it shows what the helper now stores.
                        mData.get(1).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });

                // The recorded flag is the new state: false after disabling, true after enabling.
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), false);
                break;

            case OP_STATUS_CLOSE:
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

        dismissLoading(curPos);
    }

    /**
     * Turns a device action reply into UI work: success runs the given step through mWPHandler,
     * failure shows a failed result, and both do nothing once the view is no longer valid.
     */
    class MyCompletedHandler implements CompletedHandler {

        Runnable runnable;

        public MyCompletedHandler(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onSucceed() {
            if (!isValid()) {
                return;
            }

            runInUIThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });

        }

        @Override
        public void onFailed(IotError error) {
            if (!isValid()) {
                return;
            }

            showActionResult(false);
        }
    }

    /**
     * Rebuilds the property subscription for one device; a repeat call first destroys the old
     * subscriber and detaches the old callback, so repeated resumes do not stack listeners.
     */
    private void initSubscribe(String did) {
        // A did unknown to the device manager returns before the teardown below, so any previous
        // subscription is kept.
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e(TAG, "smarthome device is null");
            return;
        }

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

                    // Each change is matched against the prop keys for DEVICE_TYPE in a fixed
                    // order, and only the first matching branch runs; a prop matching none is
                    // ignored.
                    if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropDistance(DEVICE_TYPE))) {
                        // (int)value casts to Integer and unboxes, so a value of another boxed
                        // type throws ClassCastException here; the same holds for the other int
                        // casts below.
                        updateDistance((int)value);
                    } else
                    if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropCal(DEVICE_TYPE))) {
                        updateEnergy((int)value);
                    } else
                    if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropTime(DEVICE_TYPE))) {
                        updateTime((int)value);
                    } else
                    if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropStatus(DEVICE_TYPE))) {
                        if (mDataHolder != null) {
                            // Dropped until a fetch has produced a snapshot; later pushes go
                            // through toStatus like fetched values.
                            mDataHolder.status = toStatus((int) value);
                            LogUtil.d(TAG_STATUS, TAG_STATUS + " :  from subscribe " + mDataHolder.status);

                            // Status 1 leaves the buttons as they are; the polling decision below
                            // still runs for it.
                            if (mDataHolder.status != 1) {
                                updateSwitchStatusAndStatus(mDataHolder.commonDataHolder.mSwitchStatus, mDataHolder.status);
                            }

                            // Busy restarts polling with an immediate fetch, whose reply queues
                            // the next poll; otherwise any pending poll message is removed.
                            if (mDataHolder.isBusy()) {
                                startCircleRequest();
                            } else {
                                stopCircleRequest();
                            }
                        }
                    } else
                    if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropMode(DEVICE_TYPE))) {
                        if (mDataHolder != null) {
                            // Stores the raw mode, then redraws the mode row and the readouts from
                            // the patched holder.
                            mDataHolder.mode = (int) value;
                            LogUtil.d(TAG_STATUS, "MODE :  from subscribe " + mDataHolder.mode);
                            updateListViewInData(mDataHolder);

                            updateInfo(mDataHolder);
                        }
                    }
                }

                @Override
                public List<String> getSubscribePropName(String did) {
                    // The watched props come from DEVICE_TYPE, not from the did passed in.
                    return WalkingPadPropertiesUtil.getSubscribePropName(DEVICE_TYPE);
                }
            });
        }
        // A fresh subscriber is made on every call and given a one-device list.
        mDevicePropSubscriber = new DevicePropSubscriber();
        List<Device> list = new ArrayList<>();
        list.add(device);
        mDevicePropSubscriber.init(list, mCallBack);
    }


    @Override
    public void destroy() {
        super.destroy();

        if (mWPHandler != null) {
            // Removes pending poll messages, so nothing queued by the polling fires after destroy.
            mWPHandler.removeMessages(7);
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Each resume re-subscribes and fetches a fresh snapshot.
        initSubscribe(getDevice().did);
        getInfo();
    }

    @Override
    public void stop() {
        // Ends the subscription and detaches its listener; resume builds new ones.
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

    @Override
    protected void initHandlerAndMessage() {
        // Used for posting UI work and for poll messages; runInUIThread and the fetch success path
        // skip their work while it is null.
        mWPHandler = new WPHandler(this);
    }

    /**
     * Static and holding only a weak reference, so a pending fetch does not keep the view alive;
     * the callbacks give up once the view is collected or invalid.
     */
    static class WalkingPadGetPropertiesCompletedHandler implements CommonHandler<List<Property>> {

        private static final int MAX_RETRY_COUNT = 3;
        /**
         * Static, so one counter is shared by every handler instance; success resets it and
         * failure only logs it.
         */
        private static int mCurrentRetryCount = 0;

        private WeakReference<WalkingPadDetailViewExBike> walkingPad2v2WeakReference;

        public WalkingPadGetPropertiesCompletedHandler(WalkingPadDetailViewExBike walkingPad2v2) {
            walkingPad2v2WeakReference = new WeakReference<>(walkingPad2v2);
        }

        @Override
        public void onFailed(IotError iotError) {
            //失败的时候也发消息
            if (walkingPad2v2WeakReference.get() == null || walkingPad2v2WeakReference.get().getActivity() == null ||
                    walkingPad2v2WeakReference.get().getActivity().isFinishing()) {
                return;
            }

            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }

            LogUtil.e(TAG, Thread.currentThread() + "  mCurrentRetryCount: " + mCurrentRetryCount + "  error: " + iotError.getMessage());

            // Drops any pending poll message before maybe queuing one, so a failure never leaves
            // two queued. The decision uses the current holder because the failed fetch produced
            // no snapshot, so a busy bike keeps being polled through errors.
            walkingPad2v2WeakReference.get().mWPHandler.removeMessages(7);
            if (walkingPad2v2WeakReference.get().mDataHolder != null && walkingPad2v2WeakReference.get().mDataHolder.isBusy()) {
                walkingPad2v2WeakReference.get().mWPHandler.sendMessageDelayed(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(7), walkingPad2v2WeakReference.get().getPollInterval());
            }
        }

        @Override
        public void onSucceed(List<Property> properties) {
            // Reset before the checks, so any success clears the shared counter even when the view
            // is gone.
            mCurrentRetryCount = 0;
            if (walkingPad2v2WeakReference == null || walkingPad2v2WeakReference.get() == null) {
                return;
            }

            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }

            // An empty reply keeps the old snapshot and queues no further poll.
            if (properties == null || properties.size() == 0) {
                return;
            }

            LogUtil.d(TAG, "All properties are " + properties.toString());

            // The snapshot is filled from scratch, so a property missing from the reply leaves its
            // field at the WPInfoBike default rather than the previous value.
            final WPInfoBike info = new WPInfoBike();
            // A reply means the bike answered, so the snapshot counts as switched on; the loop
            // below never clears it.
            info.commonDataHolder.mSwitchStatus = true;
            for (Property property : properties) {
                Object pro = property.getValue();
                String pid = property.getPid();

                /**
                 * 设定模式
                 */
                if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropMode(DEVICE_TYPE))) {
                    info.mode = (int) pro;
                }
                /**
                 * 时间
                 */
                else
                if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropTime(DEVICE_TYPE))) {
                    // Numbers go through String.valueOf, so any boxed numeric type parses, e.g.
                    // Integer 125 becomes 125.0; mode and status use an int cast instead and need
                    // Integer values.
                    info.commonDataHolder.mTime = Double.valueOf(String.valueOf(pro));
                }
                /**
                 * 距离
                 */
                else
                if (WalkingPadPropertiesUtil.isKeyContained(pid,  WalkingPadPropertiesUtil.getPropDistance(DEVICE_TYPE))) {
                    info.commonDataHolder.mDistance = Double.valueOf(String.valueOf(pro));
                }
                /**
                 * 卡路里
                 */
                else
                if (WalkingPadPropertiesUtil.isKeyContained(pid,  WalkingPadPropertiesUtil.getPropCal(DEVICE_TYPE))) {
                    info.commonDataHolder.mEnergy = Double.valueOf(String.valueOf(pro));
                }
                /**
                 * 状态
                 */
                else
                if (WalkingPadPropertiesUtil.isKeyContained(pid,  WalkingPadPropertiesUtil.getPropStatus(DEVICE_TYPE))) {
                    // The raw status is mapped through the live view's toStatus, so a subclass
                    // mapping applies here too.
                    info.status = walkingPad2v2WeakReference.get().toStatus((int) pro);
                }
            }

            // Polling and the UI update both need a live activity and a handler; otherwise the
            // snapshot is discarded.
            if (walkingPad2v2WeakReference.get().getActivity() != null &&
                    !walkingPad2v2WeakReference.get().getActivity().isFinishing() &&
                    walkingPad2v2WeakReference.get().mWPHandler != null) {

                walkingPad2v2WeakReference.get().mWPHandler.removeMessages(7);
                // Polling decides from the new snapshot, not the old holder, so reaching idle ends
                // the polling loop.
                if (info.isBusy()) {
                    walkingPad2v2WeakReference.get().mWPHandler.sendMessageDelayed(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(7), walkingPad2v2WeakReference.get().getPollInterval());
                }

                walkingPad2v2WeakReference.get().runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The swap happens inside the posted task, so mDataHolder changes on the
                        // same queue as the other posted UI updates.
                        walkingPad2v2WeakReference.get().mDataHolder = info;

                        walkingPad2v2WeakReference.get().updateListViewInData(info);
                        walkingPad2v2WeakReference.get().updateInfo(info);
                    }
                });
            }
        }
    }

    @Override
    protected void updateListViewInData(WPInfoBase dataHolderBase) {
        LogUtil.d(TAG, "updateListViewInData m1");
        WPInfoBike bikeInfo = null;
        // Only a WPInfoBike is rendered; null or another subtype is logged and ignored.
        if (dataHolderBase != null && dataHolderBase instanceof WPInfoBike) {
            bikeInfo = (WPInfoBike) dataHolderBase;
        }

        if (bikeInfo == null) {
            LogUtil.d(TAG, "m1 updateListViewInData, data is null");
            return;
        }

        // Redraws the on/off panels and buttons first, then fills the two rows.
        updateSwitchStatusAndStatus(bikeInfo.commonDataHolder.mSwitchStatus, bikeInfo.status);

        mData.get(0).setContent(bikeInfo.getModeDetail());

        // Row 0 gets no arrows or toggle, matching the key handlers, which never change it.
        mData.get(0).setHasArrows(false);
        mData.get(0).setSupportToggle(false);

        // Row 1 text comes from the stored float-window flag, not from the snapshot.
        mData.get(1).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));

        mData.get(1).setHasArrows(true);
        mData.get(1).setSupportToggle(true);

        invalidate();
    }

    @Override
    protected void getInfo() {
        if (mAbstractDevice == null) {
            return;
        }

        // Requests the property set built from this device id and DEVICE_TYPE; the reply arrives
        // in WalkingPadGetPropertiesCompletedHandler, which also queues the next poll.
        ServiceManager.getInstance().getControllerManager().getProperties(mAbstractDevice.getDevice(), WalkingPadPropertiesUtil.getProperties(mAbstractDevice.getDeviceId(), DEVICE_TYPE), new WalkingPadGetPropertiesCompletedHandler(this));
    }

    @Override
    protected void getInfoCircle() {
        super.getInfoCircle();

        // With no handler or no snapshot nothing is fetched beyond the base step; otherwise a
        // fetch runs only while the snapshot is busy.
        if (mWPHandler == null || mDataHolder == null) {
            return;
        }

        if (mDataHolder.isBusy()) {
            getInfo();
        }
    }

    @Override
    protected void updateInfo(WPInfoBase data) {
        // Pushes a snapshot into the readouts: they are enabled only while busy, and each value
        // goes through the update methods so their checks for lower values apply.
        if (mAbstractDevice == null) {
            return;
        }

        WPInfoBike m1Data = null;
        if (data != null && data instanceof WPInfoBike) {
            m1Data = (WPInfoBike) data;
        }

        if (m1Data == null) {
            LogUtil.d(TAG, "m1 updateInfo, data is null");
            return;
        }

        LogUtil.d(TAG, "updateInfo m1");

        WPCommonDataHolder commonDataHolder = m1Data.commonDataHolder;

        WalkingPadHelper.putLastStp(commonDataHolder.mStep, mAbstractDevice);

        Log.e(TAG, "m1Data.status:  " + m1Data.status);

        if (m1Data.isBusy()) {
            mDistance.enable();
            mTime.enable();
            mCalories.enable();
        } else {
            mDistance.disable();
            mTime.disable();
            mCalories.disable();
        }

        // These calls also write the accepted values back into mDataHolder, which may be this same
        // snapshot.
        updateDistance(commonDataHolder.mDistance);
        updateEnergy(commonDataHolder.mEnergy);
        updateTime(commonDataHolder.mTime);
    }

    private void startCircleRequest() {
        // Polling restarts with an immediate fetch; the reply queues the next poll message if the
        // bike is busy.
        getInfo();
    }

    private void stopCircleRequest() {
        // Drops the pending poll message; a fetch already in flight still completes and queues
        // another if it reports busy.
        if (mWPHandler != null) {
            mWPHandler.removeMessages(7);
        }
    }

    @Override
    protected void initView() {
        // Binds every view field; the key, update and button methods read them, so they rely on
        // this having run.
        getActivity().setContentView(R.layout.view_device_walkingpad_exbike);

        TextView name = (TextView) getActivity().findViewById(R.id.name);
        TextView home = (TextView) getActivity().findViewById(R.id.device_home);
        TextView room = (TextView) getActivity().findViewById(R.id.device_room);

        mDistance = (WalkingpadTextView) getActivity().findViewById(R.id.distance);
        mTime = (WalkingpadTextView) getActivity().findViewById(R.id.time);
        mCalories = (WalkingpadTextView) getActivity().findViewById(R.id.calories);


        mLLOpen = (LinearLayout) getActivity().findViewById(R.id.ll_open);
        mLLRunning = (LinearLayout) getActivity().findViewById(R.id.ll_running);

        mTvOpen = (TextView) getActivity().findViewById(R.id.tv_open);
        mTvOpen.setOnClickListener(this);
        mContent = (TextView) getActivity().findViewById(R.id.content);

        mllRunningRunning = (LinearLayout) getActivity().findViewById(R.id.ll_running_running);
        mTvStart = (TextView) getActivity().findViewById(R.id.tv_start);
        mTvStart.setOnClickListener(this);
        mTvPause = (TextView) getActivity().findViewById(R.id.tv_pause);
        mTvPause.setOnClickListener(this);
        mTvStop = (TextView) getActivity().findViewById(R.id.tv_stop);
        mTvStop.setOnClickListener(this);

        mAdapter = new DetailItemViewAdapter(getContext(), true);
        mListView = (NoKeyEventListView) getActivity().findViewById(R.id.item_list);
        mListView.setAdapter(mAdapter);

        name.setText(getDevice().getName());
        home.setText(IotHelper.getCurrentHomeName(getContext()));
        room.setText(RoomParser.parse(getDevice().getDid()));

        name.setSelected(true);
        home.setSelected(true);
        room.setSelected(true);

        mDistance.setTitle(getResources().getString(R.string.walkingpad_title_distance));
        mTime.setTitle(getResources().getString(R.string.walkingpad_title_time));
        mCalories.setTitle(getResources().getString(R.string.walkingpad_title_cal));

        // Default and initial content both use the zero patterns, and all three readouts start
        // disabled until a busy snapshot arrives.
        mTime.setDefaultContent(TIME_PATTERN);
        mCalories.setDefaultContent(CAL_PATTERN);
        mDistance.setDefaultContent(DISTANCE_PATTERN);

        mDistance.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));
        mDistance.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mTime.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));
        mTime.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mCalories.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));
        mCalories.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mTime.setContent(TIME_PATTERN);
        mCalories.setContent(CAL_PATTERN);
        mDistance.setContent(DISTANCE_PATTERN);

        mTime.disable();
        mCalories.disable();
        mDistance.disable();
    }

    private void updateDistance(double current_distance) {
        // A positive value below the last one shown is dropped (last 1500, new 1200 is ignored),
        // while zero or a negative value always passes and resets the baseline.
        if (current_distance > 0) {
            if (current_distance < mCurrentDistance) {
                return;
            }
        }

        DecimalFormat decimalFormat1 = new DecimalFormat(DISTANCE_PATTERN);
        // The value is divided by 1000 before formatting: 1234 becomes 1.234 and shows as 1.23.
        mDistance.setContent(decimalFormat1.format(current_distance / 1000d));

        mCurrentDistance = current_distance;

        // Writes back to the snapshot, so a later updateInfo redraws the accepted value.
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mDistance = current_distance;
        }
    }

    private void updateEnergy(double current_energy) {
        // Zero always passes and resets the baseline; any other value lower than the last one
        // shown is dropped, e.g. last 52.4, new 50 is ignored.
        if (current_energy != 0) {
            if (current_energy < mCurrentEnergy) {
                return;
            }
        }

        DecimalFormat decimalFormat3 = new DecimalFormat(CAL_PATTERN);
        // Shown values are floored and zero-padded, so 37.8 shows as 0037.
        mCalories.setContent(decimalFormat3.format(Math.floor(current_energy)));

        mCurrentEnergy = current_energy;

        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mEnergy = current_energy;
        }
    }

    private void updateTime(double current_time) {
        // Unlike the other readouts, a positive time is always shown even when lower; zero or less
        // shows only when above the last value, so 0 passes at the first reading (last -1) but is
        // ignored after 300.
        if (current_time > 0 || current_time > mCurrentTime) {
            Log.d(TAG, "updateTime: time = " + current_time + "  && mCurrentTime = " + mCurrentTime);
            mTime.setContent(TimeUtils.getTimeString(current_time));
            mCurrentTime = current_time;

            if (mDataHolder != null) {
                mDataHolder.commonDataHolder.mTime = current_time;
            }
        }
    }

    /**
     * 显示单车开关机及运行状态
     */
    private void updateSwitchStatusAndStatus(boolean sS, int status) {
        // Does nothing once the view is invalid; called for fetched snapshots, subscription pushes
        // and action successes. Switched off shows only the Open panel and moves focus to Open.
        if (!isValid()) {
            return;
        }

        if (!sS) {
            mLLOpen.setVisibility(View.VISIBLE);
            mLLRunning.setVisibility(View.GONE);
            mTvOpen.requestFocus();
        } else {

            /******** 显示单车开机页面 *********/
            mLLOpen.setVisibility(View.GONE);
            mLLRunning.setVisibility(View.VISIBLE);

            /******** 控制单车状态页面 *********/
            if (status == 0 || status == 1 || status == 4) {
                // Statuses 0, 1 and 4 show Start alone; any other status shows the Pause/Stop
                // group.
                mTvStart.setVisibility(View.VISIBLE);
                mllRunningRunning.setVisibility(View.GONE);
            } else {
                mTvStart.setVisibility(View.GONE);
                mllRunningRunning.setVisibility(View.VISIBLE);

                // Only 2 and 3 set the label; another status keeps whatever text the button had.
                if (status == 2) { // 运动中
                    mTvPause.setText(getResources().getString(R.string.walking_pad_detail_view_m1_pause));
                } else if (status == 3) { // 已经暂停
                    mTvPause.setText(getResources().getString(R.string.walking_pad_detail_view_m1_continue));
                }
            }

            // Focus moves in a posted task, after the visibility changes above, and only when
            // curPos is in the button area, so a user browsing the list keeps focus there.
            mTvStart.post(new Runnable() {
                @Override
                public void run() {
                    if (curPos > MaxPos) {
                        if (mTvStart.getVisibility() == View.VISIBLE) {
                            mTvStart.requestFocus();
                        } else {
                            // If Stop already has focus it keeps it rather than jumping to Pause.
                            if (!mTvStop.hasFocus()) {
                                mTvPause.requestFocus();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void invalidate() {
        // Null before initView creates the adapter; after that the same mData list is handed over
        // and redrawn.
        if (mAdapter == null) {
            return;
        }

        mAdapter.setDataSource(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void changeFocusInData() {
        // Clears every row's focus flag, then sets only row curPos; in the button area no row
        // stays marked.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setFocus(false);
        }

        if (curPos > MaxPos) {
        } else {
            mData.get(curPos).setFocus(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvOpen) {
            doOpenWalkingPad();
        } else if (v == mTvStart) {
            doStartWalkingPad();
        } else if (v == mTvPause) {
            // Pause acts on the holder status: 2 pauses, 3 resumes through the start action, and
            // any other status does nothing.
            if (mDataHolder.status == 2) {
                doPauseWalkingPad();
            } else if (mDataHolder.status == 3) {
                doStartWalkingPad();
            }
        } else if (v == mTvStop) {
            doStopWalkingPad();
        }
    }

    private void runInUIThread(Runnable runnable) {
        // Queues the task on mWPHandler rather than running it now; it is dropped while the view
        // is invalid, the handler is missing or the task is null.
        if (!isValid()) {
            return;
        }

        if (mWPHandler == null || runnable == null) {
            return;
        }

        mWPHandler.post(runnable);
    }

    private void invalidate(Runnable runnable) {
        // Runs the change and the adapter refresh in one queued task, so the list always redraws
        // after the change.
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

    private void changeFocus() {
        // Focus flags change on the handler queue, then the list redraws.
        invalidate(new Runnable() {
            @Override
            public void run() {
                changeFocusInData();
            }
        });
    }

    public void showLoading(final int position) {

        // Marks only the given position as processing and clears the others; the key handlers
        // ignore a processing row. The validity check repeats inside because the task runs later.
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }

                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setProcess(false);
                }
                mData.get(position).setProcess(true);
            }
        });
    }

    private void dismissLoading(final int... positions) {
        // Clears the processing flag at each given position; with none given it does nothing.
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }

                if (positions == null || positions.length <= 0) {
                    return;
                }
                for (int i = 0; i < positions.length; i++) {
                    mData.get(positions[i]).setProcess(false);
                }
            }
        });
    }

    private String getResultSwitchOrFloat(boolean success) {
        // Maps the float-window flag to the open or closed label.
        return success ? getResources().getString(R.string.walking_pad_detail_view_m1_content_open) : getResources().getString(R.string.walking_pad_detail_view_m1_content_close);
    }

    public void doAction(Action action, CompletedHandler handler) {
        // Callers check mAbstractDevice for null first; the reply goes to the given handler.
        ServiceManager.getInstance().getControllerManager().invokeAction(mAbstractDevice.getDevice(), action, handler);
    }
}
