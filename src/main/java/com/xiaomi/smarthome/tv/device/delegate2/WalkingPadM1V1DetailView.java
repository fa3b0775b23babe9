/*
 * Drives a TV detail screen for a walking pad. The left side has four stat tiles for distance,
 * time, calories and steps; the right side is a one-row list whose row toggles a per-device
 * floating-window flag. Full readings come from a getProperties request whose static nested
 * handler parses them into a fresh WPInfoBase, sends it to mWPHandler as messages 8 and 5, and
 * then posts the assignment to mDataHolder. Single property changes arrive through a
 * DevicePropSubscriber that resume sets up and stop tears down. Polling is kept going by re-arming
 * message 7 on mWPHandler: 10 s while the device reports BUSY, 30 s otherwise, and 18 s after any
 * pushed property change.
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
 * Also acts as its own click listener, and it only reacts to the open button.
 */
public class WalkingPadM1V1DetailView extends BaseWalkingPadDetailView implements View.OnClickListener {

    private static final String TAG = "wp_m1_detailV";
    /**
     * These are DecimalFormat patterns and also the placeholder texts shown while tiles are idle.
     * The digit count sets zero padding, so 45 calories renders as 0045 and 1234 steps as 01234.
     */
    private static final String CAL_PATTERN = "0000";
    private static final String DISTANCE_PATTERN = "0.00";
    private static final String STEP_PATTERN = "00000";
    private static final String TIME_PATTERN = "00:00";
    /**
     * These are the speed bounds and the decrement used by handleSpeed. Raising the speed steps by
     * a whole 1, not by SPEED_STEP.
     */
    private static final double MAX_SPEED = 15.0;
    private static final double MIN_SPEED = 1.0;
    private static final double SPEED_STEP = 0.1;
    /**
     * These are the choice codes in handleOpStatus. OPEN means the float window is currently
     * enabled and will be turned off; CLOSE means the reverse.
     */
    private static final int OP_STATUS_OPEN = 1;
    private static final int OP_STATUS_CLOSE = 2;
    private static final String TAG_STATUS = "TAG_STATUS";
    /**
     * This is the number of milliseconds a BUSY device may keep the same step count before
     * getAdjustmenStatus reports it as IDLE.
     */
    public static final int MAX_RUNNING_TIMEOUT = 10000;

    /**
     * Both maps are static and keyed by device did, so the last seen step count and the time it
     * last changed outlive this view and are shared by all instances. Only getResultStatus writes
     * them; both status helpers read them.
     */
    public static Map<String, Integer> sLastStepCountMap = new ConcurrentHashMap<>();
    public static Map<String, Long> sLastStepTimestampMap = new ConcurrentHashMap<>();

    //=================UI=================
    private WalkingpadTextView mDistance;
    private WalkingpadTextView mTime;
    private WalkingpadTextView mCalories;
    private WalkingpadTextView mSteps;
    private LinearLayout mLLOpen;
    private LinearLayout mLLRunning;
    private TextView mTvOpen;
    private TextView mContent;
    private NoKeyEventListView mListView;
    private DetailItemViewAdapter mAdapter;

    /**
     * Focus index into the right-hand list. 0 is the float-window row; 1 is a position past the
     * only row, where no row is focused.
     */
    private int curPos = 0;
    /**
     * Static, so the most recently constructed view with a non-null AbstractDevice sets it for
     * every instance and for the static result handler, which reads it directly.
     */
    private static String DEVICE_TYPE;

    /**
     * Index of the float-window row; the DPad switches compare curPos against it.
     */
    private static final int MaxPos = 0;
    /**
     * Holds the last full reading. The getProperties handler replaces it; pushed property changes
     * and the update methods patch it in place. It is null until the first successful fetch, and
     * several key handlers return early while it is null.
     */
    private WPInfoBase mDataHolder = null;

    private SubscribeCallBack mCallBack = null;
    private DevicePropSubscriber mDevicePropSubscriber;

    /**
     * Must stay declared above mData. Instance initializers run in source order, and mData's
     * initializer calls titleRes.get(0), which would fail if titleRes were still null.
     */
    private final HashMap<Integer, Integer> titleRes = new HashMap<Integer, Integer>() {{
        put(0, R.string.walking_pad_detail_view_float);
    }};

    /**
     * Holds the single list row. This initializer calls getResources(), which works here because
     * field initializers run only after the superclass constructor returns.
     */
    private final ArrayList<ItemDetailV2Bean> mData = new ArrayList<ItemDetailV2Bean>(1) {{
        add(new ItemDetailV2Bean(getResources().getString(titleRes.get(0)), getResources().getString(R.string.walking_pad_detail_view_float)));
    }};

    /**
     * The -1 sentinels let the first reading always pass the non-decreasing checks in the update
     * methods, including a first value of 0.
     */
    double mCurrentDistance = -1;
    double mCurrentEnergy = -1;
    double mCurrentTime = -1;
    int mCurrentStep = -1;

    //=================Methods=================

    public WalkingPadM1V1DetailView(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        // When abstractDevice is null, DEVICE_TYPE keeps whatever an earlier instance set, which
        // may be null.
        super(activity, device, abstractDevice);
        if (abstractDevice != null) {
            DEVICE_TYPE = abstractDevice.getDevice().getDeviceType().toString();
        }
    }

    /**
     * Runs from the open button. For the two device type strings below it refreshes the list row,
     * its focus and the adapter; for any other type it does nothing.
     */
    private void doOpenWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }
        String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1":
                updateListViewInData(mDataHolder);//默认展示默认的悬浮窗开关数据
                changeFocusInData();
                invalidate();
                break;
        }
    }

    /**
     * Downgrades BUSY to IDLE when this device's step count equals the stored one and that stored
     * value is at least MAX_RUNNING_TIMEOUT old. Example: stored 120 steps at time T, then
     * stepCount 120 at T+12000 ms gives IDLE, while at T+8000 ms it stays BUSY. Any other status
     * passes through unchanged.
     */
    private int getAdjustmenStatus(int status, int stepCount) {
        if (status == WPInfoBase.Status.BUSY.getValue()) {
            Integer lastStepCount = sLastStepCountMap.get(getDevice().did);
            Long lastStepTimestamp = sLastStepTimestampMap.get(getDevice().did);

            // With no stored count, both the count and the time become -1, so a non-negative step
            // count never matches and BUSY is kept.
            if (lastStepCount == null) {
                lastStepCount = -1;
                lastStepTimestamp = -1L;
            }
            if (lastStepTimestamp == null)
                lastStepTimestamp = -1L;

            if ((lastStepCount == stepCount) && (System.currentTimeMillis() - lastStepTimestamp >= MAX_RUNNING_TIMEOUT)) {
                status = WPInfoBase.Status.IDLE.getValue(); //时间超时
            }
        }
        return status;
    }

    /**
     * Maps BUSY and IDLE to their labels and any other status to an empty string. It then stores
     * stepCount with the current time only when stepCount differs from the stored count, so the
     * timestamp marks the last change, not the last call. Example: calls with 50, 50, 60 store a
     * time only on the first and third call.
     */
    private String getResultStatus(int status, int stepCount) {
        String result = "";

        Integer lastStepCount = sLastStepCountMap.get(getDevice().did);
        if (lastStepCount == null)
            lastStepCount = -1;

        if (status == WPInfoBase.Status.BUSY.getValue()) {
            result = getResources().getString(R.string.walking_pad_detail_view_content_status_running);
        } else if (status == WPInfoBase.Status.IDLE.getValue()) {
            result = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
        }
        if (lastStepCount != stepCount) {
            sLastStepCountMap.put(getDevice().did, stepCount);
            sLastStepTimestampMap.put(getDevice().did, System.currentTimeMillis());
        }
        return result;
    }

    /**
     * setContentView must come before the findViewById calls, which look up views in that layout.
     * The tiles start disabled, with the placeholder patterns as both default and current content,
     * until updateInfo sees a BUSY status.
     */
    @Override
    protected void initView() {
        getActivity().setContentView(R.layout.view_device_walkingpad_m1v1);
        View view = getActivity().findViewById(R.id.name);
        TextView deviceName = (TextView) view;
        view = getActivity().findViewById(R.id.device_home);
        TextView deviceHome = (TextView) view;
        view = getActivity().findViewById(R.id.device_room);
        TextView deviceRoom = (TextView) view;
        //=================左侧布局初始化===================
        view = getActivity().findViewById(R.id.distance);
        mDistance = (WalkingpadTextView) view;
        view = getActivity().findViewById(R.id.time);
        mTime = (WalkingpadTextView) view;
        view = getActivity().findViewById(R.id.calories);
        mCalories = (WalkingpadTextView) view;
        view = getActivity().findViewById(R.id.steps);
        mSteps = (WalkingpadTextView) view;
        view = getActivity().findViewById(R.id.ll_open);
        mLLOpen = (LinearLayout) view;
        view = getActivity().findViewById(R.id.ll_running);
        mLLRunning = (LinearLayout) view;
        view = getActivity().findViewById(R.id.tv_open);
        mTvOpen = (TextView) view;
        mTvOpen.setOnClickListener(this);
        view = getActivity().findViewById(R.id.content);
        mContent = (TextView) view;

        //=================右侧布局初始化===================
        view = getActivity().findViewById(R.id.item_list);
        mListView = (NoKeyEventListView) view;
        mAdapter = new DetailItemViewAdapter(getContext(), true);

        //=================头部布局初始化===================
        mListView.setAdapter(mAdapter);
        deviceName.setText(getDevice().getName());
        deviceHome.setText(IotHelper.getCurrentHomeName(getContext()));
        deviceRoom.setText(RoomParser.parse(getDevice().getDid()));

        deviceName.setSelected(true);
        deviceHome.setSelected(true);
        deviceRoom.setSelected(true);

        mDistance.setTitle(getResources().getString(R.string.walkingpad_title_distance));
        mTime.setTitle(getResources().getString(R.string.walkingpad_title_time));
        mCalories.setTitle(getResources().getString(R.string.walkingpad_title_cal));
        mSteps.setTitle(getResources().getString(R.string.walkingpad_title_step));

        mSteps.setDefaultContent(STEP_PATTERN);
        mTime.setDefaultContent(TIME_PATTERN);
        mCalories.setDefaultContent(CAL_PATTERN);
        mDistance.setDefaultContent(DISTANCE_PATTERN);

        mDistance.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title), getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));
        mDistance.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content), getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mTime.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title), getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));
        mTime.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content), getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mCalories.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title), getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));
        mCalories.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content), getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

        mSteps.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title), getResources().getColor(R.color.white_60_transparent), getResources().getColor(R.color.white_20_transparent));
        mSteps.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content), getResources().getColor(R.color.white), getResources().getColor(R.color.white_20_transparent));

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
     * Does nothing before initView has created the adapter; after that, it pushes mData into the
     * adapter and redraws.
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
     * Polling step. It re-arms message 7 at 10 s while the last reading is BUSY, and at 30 s when
     * idle or before any reading exists, then fetches properties at once. Any pending message 7 is
     * removed before a new one is queued. Nothing is scheduled or fetched when mWPHandler is null.
     */
    @Override
    protected void getInfoCircle() {
        super.getInfoCircle();
        if (mWPHandler != null) {
            if (mDataHolder != null) {
                if (mDataHolder.commonDataHolder.mStatus == WPInfoBase.Status.BUSY.getValue()) {
                    resetGetDataFromNet();
                } else {
                    mWPHandler.removeMessages(7);
                    mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 30000L);
                }
            } else {
                mWPHandler.removeMessages(7);
                mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 30000L);
            }
            getInfo();
        }
    }

    @Override
    protected void initHandlerAndMessage() {
        mWPHandler = new WPHandler(this);
    }

    /**
     * The call is asynchronous, and results arrive in WalkingPadGetPropertiesCompletedHandler. The
     * requested property list depends on the device id and the static DEVICE_TYPE.
     */
    @Override
    protected void getInfo() {
        if (mAbstractDevice == null) {
            return;
        }
        ServiceManager.getInstance().getControllerManager().getProperties(mAbstractDevice.getDevice(),
                WalkingPadPropertiesUtil.getProperties(mAbstractDevice.getDeviceId(), DEVICE_TYPE), new WalkingPadGetPropertiesCompletedHandler(this));
    }

    /**
     * Applies a full reading to the left tiles. It records the step count through
     * WalkingPadHelper, enables the tiles only while BUSY, then passes each value through the
     * update methods, which ignore a non-zero distance, energy or step count lower than the one
     * shown.
     */
    @Override
    protected void updateInfo(WPInfoBase walkingPadInfo) {
        if (mAbstractDevice == null) {
            return;
        }

        if (walkingPadInfo == null) {
            LogUtil.d(TAG, "m1 updateInfo, data is null");
            return;
        }

        LogUtil.d(TAG, "updateInfo m1");
        WPCommonDataHolder m1Data = walkingPadInfo.commonDataHolder;
        //记录最后一次的步数
        WalkingPadHelper.putLastStp(m1Data.mStep, mAbstractDevice);

        Log.e(TAG, "m1Data.status:  " + m1Data.mStatus);
        if (m1Data.mStatus == WPInfoBase.Status.BUSY.getValue()) {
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
        updateDistance(m1Data.mDistance);
        updateEnergy(m1Data.mEnergy);
        updateTime(m1Data.mTime);
        updateStep(m1Data.mStep);
    }

    /**
     * The row label comes from the stored float-window flag for this device, not from the reading.
     * The call also switches the left panel to the running layout.
     */
    @Override
    protected void updateListViewInData(WPInfoBase walkingPadInfo) {
        LogUtil.d(TAG, "updateListViewInData m1");
        //更新悬浮窗数据
        updateSwitchStatusAndStatus(true, 0);//只有已关闭和展示
        //更新悬浮窗开关数据，显示左右箭头
        mData.get(0).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
        mData.get(0).setHasArrows(true);
        mData.get(0).setSupportToggle(true);

        invalidate();
    }

    /**
     * Clears focus on every row, then focuses curPos only when it is 0, so at position 1 no row is
     * highlighted.
     */
    @Override
    protected void changeFocusInData() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setFocus(false);
        }
        if (curPos <= 0) {
            mData.get(curPos).setFocus(true);
        }
    }

    /**
     * A shorter 10 s re-arm of message 7, used while the device is BUSY.
     */
    private void resetGetDataFromNet() {
        if (mWPHandler != null) {
            mWPHandler.removeMessages(7);
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 10000L);
        }
    }

    // 冷却时间检查，目前不加锁
    private boolean dealLock() {
        return false;
    }

    /**
     * Moves focus from position 1 back to 0. It always returns true, so up presses are consumed
     * even at the top.
     */
    @Override
    public boolean onDPadUpPress() {
        if (curPos > 0) {
            if (curPos > 1) {
                // 预留 滚动列表
                return true;
            }
            curPos--;
            changeFocus();

            return true;
        }
        return true;
    }

    @Override
    public boolean onDPadDownPress() {
        // This moves down from row 0 to position 1, which has no row in mData. The up handler
        // moves from position 1 back to row 0.
        if (curPos <= 0) {
            curPos++;
            changeFocus();

            return true;
        }
        return false;
    }

    /**
     * Acts only when curPos is 0 or less and the list has focus; otherwise it returns false so the
     * key can be handled elsewhere. On row 0 it toggles the float window unless the row is
     * unsupported, no reading has arrived yet, or a toggle is still in progress, and each of those
     * cases still consumes the key.
     */
    @Override
    public boolean onDPadLeftPress() {
        if (curPos <= 0) {
            if (mListView.hasFocus()) {
                if (!mData.get(curPos).isSupport()) {
                    return true;
                }
                if (mDataHolder == null) {
                    LogUtil.e(TAG, "why no data here?");
                    return true;
                }
                if (curPos != 0) {
                    //无更改，弹出吐司
                    ToastUtil.show(R.string.open_device_first);
                } else {
                    LogUtil.d(TAG, "onDPadLeftPress curPos = " + curPos);
                    //正在执行中，则不会再次执行
                    if (mData.get(curPos).isProcess()) {
                        return true;
                    }
                    switch (curPos) {
                        case MaxPos:
                            handleOpStatus();
                            break;
                        case 2:
                            handleSpeed(false);
                            break;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public boolean onDPadLeftUnpressed() {
        return false;
    }

    /**
     * Runs the same checks as the left handler. Before toggling, it also posts a right-press
     * marker on row 0.
     */
    @Override
    public boolean onDPadRightPress() {
        if (curPos <= 0) {
            if (mListView.hasFocus()) {
                if (!mData.get(curPos).isSupport()) {
                    return true;
                }
                if (mDataHolder == null) {
                    LogUtil.e(TAG, "why no data here?");
                    return true;
                }
                if (curPos != 0) {
                    //无更改，弹出吐司
                    ToastUtil.show(R.string.open_device_first);
                } else {
                    //正在执行中，则不会再次执行
                    if (mData.get(curPos).isProcess()) {
                        return true;
                    }
                    LogUtil.d(TAG, "onDPadRightPress curPos = " + curPos);
                    switch (curPos) {
                        case MaxPos:
                            scheduleOnDPadPress(curPos, false);
                            handleOpStatus();
                            break;
                        case 2:
                            handleSpeed(true);
                            break;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public boolean onDPadRightUnpressed() {
        return false;
    }

    /**
     * Flips the device's float-window flag. It reads the current flag, writes the opposite, posts
     * a row-label refresh that rereads the flag, and records the new state with StatHelper. The
     * loading show, label refresh and loading dismiss are each posted to the same handler, so they
     * run in that order.
     */
    private void handleOpStatus() {
        if (mAbstractDevice == null) {
            return;
        }
        showLoading(curPos);

        int wantStatus;
        boolean isFloatEnableShow = WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid());
        if (isFloatEnableShow) {
            wantStatus = OP_STATUS_OPEN;
        } else {
            wantStatus = OP_STATUS_CLOSE;
        }

        switch (wantStatus) {
            case OP_STATUS_OPEN: //悬浮窗已开启，切换为关闭
                WalkingPadHelper.setFloatWindowDisableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(0).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), false);
                break;
            case OP_STATUS_CLOSE: //悬浮窗已关闭，切换为开启
                WalkingPadHelper.setFloatWindowEnableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(0).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), true);
                break;
        }
        dismissLoading(curPos);
    }

    /**
     * Posts a press marker with value 1 on row pos, left or right depending on isLeft, followed by
     * an adapter redraw in the same post.
     */
    private void scheduleOnDPadPress(final int pos, final boolean isLeft) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (isLeft) {
                    mData.get(pos).setOnDPadLeftPress(1);
                } else {
                    mData.get(pos).setOnDPadRightPress(1);
                }
            }
        });
    }

    private String getResultSwitchOrFloat(boolean isOpen) {
        if (isOpen) {
            return getResources().getString(R.string.walking_pad_detail_view_m1_content_open);
        } else {
            return getResources().getString(R.string.walking_pad_detail_view_m1_content_close);
        }
    }

    /**
     * Expects mDataHolder to be non-null, since it is read without a check. At a bound it shows a
     * toast and stops. Otherwise it writes the target speed and, only on success, stores it
     * locally and resends mDataHolder as message 5.
     */
    private void handleSpeed(boolean isPositive) {
        if (mAbstractDevice == null) {
            return;
        }

        if (isPositive && mDataHolder.commonDataHolder.mSpeedLevel >= MAX_SPEED) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_max_speed_tip));
            return;
        }
        if ((!isPositive) && mDataHolder.commonDataHolder.mSpeedLevel <= MIN_SPEED) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_min_speed_tip));
            return;
        }

        scheduleOnDPadPress(curPos, !isPositive);
        showLoading(curPos);

        final double wantSpeed;
        if (isPositive) {
            // Raising adds 1 and truncates: 3.4 becomes (int) 4.4, giving 4.0, and 14.5 gives
            // 15.0, which is also the MAX_SPEED cap.
            wantSpeed = Math.min((int) (mDataHolder.commonDataHolder.mSpeedLevel + 1), MAX_SPEED);
        } else {
            // Lowering subtracts SPEED_STEP and truncates, so the speed drops to the whole number
            // below. 3.4 gives (int) 3.3, so 3.0; 3.0 gives (int) 2.9, so 2.0; 1.05 gives 0, which
            // is raised to MIN_SPEED.
            wantSpeed = Math.max((int) (mDataHolder.commonDataHolder.mSpeedLevel - SPEED_STEP), MIN_SPEED);
        }
        LogUtil.d(TAG, " wantSpeed = " + wantSpeed);
        List<Property> propertyList = new ArrayList<>();
        PropertyDefinition propertyDefinition = new PropertyDefinition(WalkingPadPropertiesUtil.getPropDefSpeedLevel(DEVICE_TYPE));
        // The property id is the device id followed by the model's speed-level suffix.
        String pid = mAbstractDevice.getDeviceId() + WalkingPadPropertiesUtil.getPropSpeedLevel(DEVICE_TYPE);
        Property property = new Property(pid, propertyDefinition);
        property.setValue(wantSpeed);
        propertyList.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mAbstractDevice.getDevice(), propertyList, new CompletedHandler() {
            @Override
            public void onFailed(IotError error) {
                // The callback can arrive after the view is no longer valid; this check keeps it
                // from touching loading state or showing a result then.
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
                        // Runs as a post on mWPHandler, so the local speed change is ordered with
                        // the other work queued there.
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
     * 只接受递增的数值，0 表示重置
     */
    private void updateDistance(double distance) {
        // Equal values are shown again. Example: after 1200 is shown, 1100 is ignored, 0 resets
        // the tile, and 2500 shows as 2.50 because the raw value is divided by 1000 for display.
        if (distance != 0 && distance < mCurrentDistance) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat(DISTANCE_PATTERN);
        mDistance.setContent(decimalFormat.format(distance / 1000));
        mCurrentDistance = distance;
        // Keeps mDataHolder in step with the tile once a reading exists; before that, only the
        // tile and mCurrentDistance change.
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mDistance = distance;
        }
    }

    /**
     * 只接受递增的数值，0 表示重置；显示时除以 1000 并取整
     */
    private void updateEnergy(double energy) {
        if (energy != 0 && energy < mCurrentEnergy) {
            return;
        }
        // Example: 45678 / 1000 = 45.678, which is floored to 45 and padded to 0045.
        double floor = energy / 1000;
        floor = Math.floor(floor);
        DecimalFormat decimalFormat = new DecimalFormat(CAL_PATTERN);
        mCalories.setContent(decimalFormat.format(floor));
        mCurrentEnergy = energy;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mEnergy = energy;
        }
    }

    /**
     * 忽略不大于 0 且不大于当前值的时间
     */
    private void updateTime(double time) {
        // A positive time is always shown, even when it is smaller than the current one. Zero or a
        // negative value is shown only if it is above mCurrentTime, so the first 0 (current -1) is
        // shown and a repeated 0 is not.
        if (time <= 0) {
            if (time <= mCurrentTime)
                return;
        }
        Log.d(TAG, "updateTime: time = " + time + "  && mCurrentTime = " + mCurrentTime);
        mTime.setContent(TimeUtils.getTimeString(time));
        mCurrentTime = time;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mTime = time;
        }
    }

    /**
     * 只接受递增的数值，0 表示重置
     */
    private void updateStep(int stepCount) {
        // Example: 1234 shows as 01234, and 1200 after it is ignored.
        if (stepCount != 0 && stepCount < mCurrentStep) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat(STEP_PATTERN);
        mSteps.setContent(decimalFormat.format(stepCount));
        mCurrentStep = stepCount;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mStep = stepCount;
        }
    }

    /**
     * Whatever the arguments, it hides the open panel and shows the running panel and content
     * text, but only while the view is valid.
     */
    private void updateSwitchStatusAndStatus(boolean switchStatus, int picStatus) {
        if (!isValid()) {
            return;
        }
        mLLOpen.setVisibility(View.GONE);
        mLLRunning.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * Posted work: it clears the in-progress flag on every row and then sets it on index, so only
     * one row shows loading. The key handlers check this flag to ignore repeated presses.
     */
    public void showLoading(final int index) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    //只显示此时的loading
                    mData.get(i).setProcess(false);
                }
                mData.get(index).setProcess(true);
            }
        });
    }

    /**
     * Posted work: it clears the in-progress flag only on the given indices; called with none, it
     * just refreshes.
     */
    private void dismissLoading(final int... indexs) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }
                if (indexs != null && indexs.length > 0) {
                    for (int i = 0; i < indexs.length; i++) {
                        mData.get(indexs[i]).setProcess(false);
                    }
                }
            }
        });
    }

    /**
     * Posts the focus change so it runs, with a redraw, after any row edits queued before it.
     */
    private void changeFocus() {
        invalidate(new Runnable() {
            @Override
            public void run() {
                changeFocusInData();
            }
        });
    }

    /**
     * Runs runnable and then refreshes the adapter, both on mWPHandler's thread. If runInUIThread
     * drops the post because the view is invalid or there is no handler, neither happens.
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

    @Override
    public void onClick(View v) {
        if (v == mTvOpen) {
            doOpenWalkingPad();
        }
    }

    /**
     * Static, with a WeakReference, so a pending request does not keep the view reachable; each
     * callback rechecks the referent before use.
     */
    static class WalkingPadGetPropertiesCompletedHandler implements CommonHandler<List<Property>> {
        //定义最大重试次数
        private static final int MAX_RETRY_COUNT = 3;
        private WeakReference<WalkingPadM1V1DetailView> walkingPad2v2WeakReference;

        public WalkingPadGetPropertiesCompletedHandler(WalkingPadM1V1DetailView walkingPad2v2) {
            walkingPad2v2WeakReference = new WeakReference<>(walkingPad2v2);
        }

        //当前重试次数
        private static int mCurrentRetryCount = 0;

        /**
         * Parses each property into a new WPInfoBase by matching its pid against the model's keys.
         * Time, distance and energy go through String.valueOf and Double.valueOf, so any numeric
         * value parses; status and step are cast to Integer, switch status to Boolean and speed to
         * Double. The retry count is reset before any check, even when the view is gone.
         */
        @Override
        public void onSucceed(List<Property> result) {
            //每次请求成功的时候，需要把 mCurrentRetryCount 重新置为 0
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
            final WPInfoBase m1DataAll = new WPInfoBase();
            for (Property property : result) {
                Object value = property.getValue();
                String pid = property.getPid();
                if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropTime(DEVICE_TYPE))) {
                    String time = String.valueOf(value);
                    m1DataAll.commonDataHolder.mTime = Double.valueOf(time);
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropDistance(DEVICE_TYPE))) {
                    String distance = String.valueOf(value);
                    m1DataAll.commonDataHolder.mDistance = Double.valueOf(distance);
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropCal(DEVICE_TYPE))) {
                    String energy = String.valueOf(value);
                    m1DataAll.commonDataHolder.mEnergy = Double.valueOf(energy);
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStatus(DEVICE_TYPE))) {
                    m1DataAll.commonDataHolder.mStatus = (Integer) value;
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropStep(DEVICE_TYPE))) {
                    m1DataAll.commonDataHolder.mStep = (Integer) value;
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropSwitchStatus(DEVICE_TYPE))) {
                    m1DataAll.commonDataHolder.mSwitchStatus = (Boolean) value;
                } else if (WalkingPadPropertiesUtil.isKeyContained(pid, WalkingPadPropertiesUtil.getPropSpeedLevel(DEVICE_TYPE))) {
                    m1DataAll.commonDataHolder.mSpeedLevel = (Double) value;
                }
            }
            // No messages are sent once the activity is finishing or the handler is gone.
            if (walkingPad2v2WeakReference.get().getActivity() == null || walkingPad2v2WeakReference.get().getActivity().isFinishing() || walkingPad2v2WeakReference.get().mWPHandler == null) {
                return;
            }
            LogUtil.d("wp", "send MSG_UPDATE_INFO");
            // Messages 8 and then 5 carry the new reading. The mDataHolder assignment posted after
            // them on the same handler is queued behind both.
            walkingPad2v2WeakReference.get().mWPHandler.sendMessage(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(8, m1DataAll));
            LogUtil.d("wp", "send MSG_UPDATE_Right_INFO");
            walkingPad2v2WeakReference.get().mWPHandler.sendMessage(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(5, m1DataAll));
            walkingPad2v2WeakReference.get().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    walkingPad2v2WeakReference.get().mDataHolder = m1DataAll;
                }
            });
        }

        @Override
        public void onFailed(IotError error) {
            // A gone or finishing view gets no retry, and the count is not advanced.
            if (walkingPad2v2WeakReference.get() == null || walkingPad2v2WeakReference.get().getActivity() == null || walkingPad2v2WeakReference.get().getActivity().isFinishing()) {
                return;
            }
            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }
            LogUtil.e(TAG, Thread.currentThread() + "  mCurrentRetryCount: " + mCurrentRetryCount + "  error: " + error.getMessage());
            // mCurrentRetryCount is static, so it is shared by every handler instance. Consecutive
            // failures retry at most three times, each by re-sending message 4 after 1 s; later
            // failures are only logged until a success resets the count.
            if (mCurrentRetryCount < MAX_RETRY_COUNT) {
                if (walkingPad2v2WeakReference.get().mWPHandler != null) {
                    walkingPad2v2WeakReference.get().mWPHandler.removeMessages(4);
                    walkingPad2v2WeakReference.get().mWPHandler.sendMessageDelayed(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(4), 1000L);
                }
                mCurrentRetryCount++;
            }
        }
    }

    @Override
    public void resume() {
        // Re-subscribes on every resume, with initSubscribe tearing down any earlier subscription
        // first, then queues message 7 with no delay.
        super.resume();
        initSubscribe(getDevice().did);
        if (mWPHandler != null) {
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 0L);
        }
    }

    @Override
    public void stop() {
        // Destroys the subscriber and detaches the callback's listener so pushed changes stop
        // reaching this view. The field still holds the old subscriber, and the next initSubscribe
        // destroys it again before replacing it.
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
     * Only subscribes if the device manager knows this did; otherwise it logs and leaves the view
     * without pushed updates.
     */
    private void initSubscribe(String did) {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e(TAG, "smarthome device is null");
            return;
        }

        // Tears down the previous subscriber and listener first, so repeated resume calls do not
        // stack callbacks.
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
                public List<String> getSubscribePropName(String did) {
                    return WalkingPadPropertiesUtil.getSubscribePropName(DEVICE_TYPE);
                }

                @Override
                public void onStateChanged(String did, String prop, Object value) {
                    // Counters arrive as Integer and are widened to double for distance, energy
                    // and time. Switch status, status and speed are applied only once a full
                    // reading exists in mDataHolder.
                    LogUtil.e(TAG, "onStateChanged  did: " + did + "  prop:" + prop + " value:" + value);
                    if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropDistance(DEVICE_TYPE))) {
                        updateDistance((Integer) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropCal(DEVICE_TYPE))) {
                        updateEnergy((Integer) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropTime(DEVICE_TYPE))) {
                        updateTime((Integer) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropStep(DEVICE_TYPE))) {
                        updateStep((Integer) value);
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropSwitchStatus(DEVICE_TYPE))) {
                        if (mDataHolder != null) {
                            mDataHolder.commonDataHolder.mSwitchStatus = (Boolean) value;
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropStatus(DEVICE_TYPE))) {
                        if (mDataHolder != null) {
                            mDataHolder.commonDataHolder.mStatus = (int) (Integer) value;
                            LogUtil.d(TAG_STATUS, "TAG_STATUS :  from subscribe " + mDataHolder.commonDataHolder.mStatus);
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropSpeedLevel(DEVICE_TYPE))) {
                        if (mDataHolder != null) {
                            mDataHolder.commonDataHolder.mSpeedLevel = (double) (Double) value;
                            LogUtil.e(TAG, "update speed " + mDataHolder.commonDataHolder.mSpeedLevel);
                            updateListViewInData(mDataHolder);
                        }

                    }
                    // Any pushed change, matched or not, re-arms message 7 at 18 s.
                    if (mWPHandler != null) {
                        mWPHandler.removeMessages(7);
                        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(7), 18000L);
                    }
                }
            });
        }
        mDevicePropSubscriber = new DevicePropSubscriber();
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        mDevicePropSubscriber.init(devices, mCallBack);
    }

    /**
     * Posts to mWPHandler, so runnables run on its looper thread in post order. The post is
     * silently dropped when the view is invalid, the handler is null or runnable is null.
     */
    private void runInUIThread(Runnable runnable) {
        if (!isValid()) {
            return;
        }
        if (mWPHandler != null && runnable != null) {
            mWPHandler.post(runnable);
        }
    }

}
