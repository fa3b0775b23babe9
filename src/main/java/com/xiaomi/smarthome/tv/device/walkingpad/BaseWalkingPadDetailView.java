/*
 * Base class for a walking-pad style device detail screen. Its static WPHandler turns queued
 * messages into calls on overridable hooks: updates carrying a WPInfoBase refresh the left info or
 * the right list, and the post messages call getInfo, either once after a 3 s delay or every 30 s
 * in the M1 loop. Lifecycle calls keep the handler and the float window in step. init and resume
 * close the float window and set shouldShow to false. stop empties and drops the handler, then
 * either starts the floating pad again or broadcasts a refresh, and sets shouldShow back to true.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.device.delegate2.DeviceOperation2;

import java.lang.ref.WeakReference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseWalkingPadDetailView extends DeviceOperation2 {
    private static final String TAG = "BaseWPDetailView";

    /**
     * Handler for this screen. stop clears its queue and sets it to null, and resume calls
     * initHandlerAndMessage only while it is null.
     */
    protected WPHandler mWPHandler;

    // handler相关
    public static final int V1_MSG_UPDATE_INFO = 1;
    /**
     * V1 pair: handling V1_MSG_UPDATE_INFO queues V1_MSG_POST_UPDATE_INFO 3000 ms later, and that
     * message calls getInfo.
     */
    public static final int V1_MSG_POST_UPDATE_INFO = 2;

    /**
     * Pair for the left and right panes: MSG_UPDATE_LEFT_INFO queues MSG_POST_UPDATE_INFO, which
     * calls getInfo; MSG_UPDATE_RIGHT_INFO only redraws the list.
     */
    public static final int MSG_UPDATE_LEFT_INFO = 3;
    public static final int MSG_POST_UPDATE_INFO = 4;
    public static final int MSG_UPDATE_RIGHT_INFO = 5;

    /**
     * M1 messages: the circle message reschedules itself, and the M1 left update queues no
     * follow-up fetch.
     */
    public static final int M1_POST_UPDATE_INFO_CIRCLE = 6;
    public static final int M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE = 7;
    public static final int M1_MSG_UPDATE_LEFT_INFO = 8;

    // 轮训过期数据时间（同步单次数据到UI的时间间隔）
    public static final long TIME_M1_GET_DATA_FROM_NET_CIRCLE = 30 * 1000;

    // 断开连接后轮询时间
    public static final long TIME_M1_GET_DATA_FROM_NET_ON_SUBSCRIBE_OFFLINE = 10 * 1000;

    /**
     * 18 * 1000 = 18000, in the same units as the 30 * 1000 interval that is passed to
     * sendMessageDelayed.
     */
    public static final long TIME_M1_SUBSCRIBE_OVER_TIME = 18 * 1000;

    public static final long TIME_GET_DATA_FROM_NET_ON_SUBSCRIBE_OFFLINE_YESOUL_BIKE = 3 * 1000;

    /**
     * Static nested handler that reaches the screen only through a WeakReference, so a delayed
     * message does not keep the screen reachable. Each message is checked first and dropped if the
     * screen is gone or its activity is missing or finishing.
     */
    public static class WPHandler extends Handler {
        private WeakReference<BaseWalkingPadDetailView> mDeviceOp = null;

        public WPHandler(BaseWalkingPadDetailView mDeviceOp1) {
            this.mDeviceOp = new WeakReference<>(mDeviceOp1);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("wp", "handleMessage");
            if (msg == null) {
                return;
            }
            WeakReference<BaseWalkingPadDetailView> weakReference = this.mDeviceOp;
            // If this guard fails, the message is dropped without rescheduling, so a
            // self-repeating loop such as M1_POST_UPDATE_INFO_CIRCLE ends here.
            if (weakReference != null && weakReference.get() != null && this.mDeviceOp.get().getActivity() != null && !this.mDeviceOp.get().getActivity().isFinishing()) {
                WPInfoBase data;
                BaseWalkingPadDetailView op = this.mDeviceOp.get();
                switch (msg.what) {
                    // Order matters here: the list data is updated first, then focus is moved
                    // within that data, then the list is redrawn.
                    case MSG_UPDATE_RIGHT_INFO:
                        if (!(msg.obj instanceof WPInfoBase)) {
                            LogUtil.d(TAG, "MSG_UPDATE_RIGHT_INFO, data is not WPInfoBase");
                        } else {
                            WPInfoBase data2 = (WPInfoBase) msg.obj;
                            if (data2 != null) {
                                LogUtil.d("jcj6", "Update walkingpad right info");
                                op.updateListViewInData(data2);
                                op.changeFocusInData();
                                op.invalidate();
                            }
                        }
                        break;
                    case M1_POST_UPDATE_INFO_CIRCLE:
                        LogUtil.d(TAG, "Handle M1_POST_UPDATE_INFO_CIRCLE");
                        op.getInfo();
                        // Reschedules itself every 30000 ms after each fetch, and keeps going
                        // until stop removes the messages or the guard above drops one.
                        sendMessageDelayed(obtainMessage(M1_POST_UPDATE_INFO_CIRCLE), BaseWalkingPadDetailView.TIME_M1_GET_DATA_FROM_NET_CIRCLE);
                        break;
                    case MSG_UPDATE_LEFT_INFO:
                        if (!(msg.obj instanceof WPInfoBase)) {
                            LogUtil.d(TAG, "MSG_UPDATE_LEFT_INFO, data is not WPInfoBase");
                        } else {
                            data = (WPInfoBase) msg.obj;
                            if (data != null) {
                                LogUtil.d("jcj6", "Update walkingpad left info");
                                op.updateInfo(data);
                                LogUtil.d("wp", "Send MSG_POST_UPDATE_INFO\n\n");
                                // Removing the pending fetch before queuing a new one keeps at
                                // most one MSG_POST_UPDATE_INFO queued. With updates at 0 s and 2
                                // s, getInfo runs once, at 5 s.
                                removeMessages(MSG_POST_UPDATE_INFO);
                                sendMessageDelayed(obtainMessage(MSG_POST_UPDATE_INFO), 3 * 1000);
                            }
                        }
                        break;
                    // Same update as MSG_UPDATE_LEFT_INFO, but no delayed fetch is queued
                    // afterwards.
                    case M1_MSG_UPDATE_LEFT_INFO:
                        if (!(msg.obj instanceof WPInfoBase)) {
                            LogUtil.d(TAG, "M1_MSG_UPDATE_LEFT_INFO, data is not WPInfoBase");
                        } else {
                            data = (WPInfoBase) msg.obj;
                            if (data != null) {
                                LogUtil.d("jcj6", "Update walkingpad left info");
                                op.updateInfo(data);
                                LogUtil.d("wp", "Send MSG_POST_UPDATE_INFO\n\n");
                            }
                        }
                        break;
                    case MSG_POST_UPDATE_INFO:
                        LogUtil.d(TAG, "Handle MSG_POST_UPDATE_INFO");
                        op.getInfo();
                        break;
                    // Calls getInfoCircle, which does nothing unless a subclass overrides it. This
                    // message does not reschedule itself.
                    case M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE:
                        LogUtil.d(TAG, "Handle M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE");
                        op.getInfoCircle();
                        break;
                    // A missing or wrongly typed obj skips the update but still queues the next
                    // fetch below, so V1 polling keeps running when no data arrives.
                    case V1_MSG_UPDATE_INFO:
                        if (!(msg.obj instanceof WPInfoBase)) {
                            data = null;
                        } else {
                            data = (WPInfoBase) msg.obj;
                        }
                        if (data != null) {
                            LogUtil.d("jcj6", "Update walkingpad info");
                            op.updateInfoV1(data);
                        }
                        LogUtil.d("jcj6", "Send MSG_POST_UPDATE_INFO\n\n");
                        // Same de-duplication as the left-info case: only the latest update's 3000
                        // ms fetch stays queued.
                        removeMessages(BaseWalkingPadDetailView.V1_MSG_POST_UPDATE_INFO);
                        sendMessageDelayed(obtainMessage(BaseWalkingPadDetailView.V1_MSG_POST_UPDATE_INFO), 3 * 1000);
                        break;
                    case V1_MSG_POST_UPDATE_INFO:
                        LogUtil.d("jcj6", "Handle MSG_POST_UPDATE_INFO");
                        op.getInfo();
                        break;
                }
            }
        }
    }

    public BaseWalkingPadDetailView(AppCompatActivity activity, Device model, AbstractDevice device) {
        super(activity, model, device);
    }
    @Override
    public void destroy() {
        super.destroy();
        LogUtil.d("jcj6", getClass().getSimpleName() + " destroy");
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    @Override
    protected void init() {
        // The handler is set up last, after the views exist and any float window has been closed.
        super.init();
        initView();
       WalkingPadHelper.closeWalkingPadFloatWindow();
        LogUtil.d("jcj6","call closeWalkingPad in WalkingPad init");

        initHandlerAndMessage();
    }

    @Override
    public void resume() {
        super.resume();
        LogUtil.d("jcj6","call closeWalkingPad in WalkingPad resume");

        // After stop sets mWPHandler to null, resuming rebuilds it. A handler that is still set is
        // kept, so init and resume don't both create one.
        if (mWPHandler == null) {
            initHandlerAndMessage();
        }

        // While this screen is in front, the float window is closed and shouldShow is stored as
        // false. stop stores it as true again.
        WalkingPadHelper.closeWalkingPadFloatWindow();
        WalkingPadHelper.setShouldShow(false);
        Log.e("jcj6",  getClass().getSimpleName() + " setShouldShow(false)");
    }

    /**
     * 初始化handler 和一些消息
     */
    protected abstract void initHandlerAndMessage();

    @Override
    public void stop() {
        super.stop();
        LogUtil.d("jcj6","onStop");
        if (mWPHandler != null) {
            // removeCallbacksAndMessages(null) drops all Runnables and messages queued for this
            // handler, so its polling loops end here and resume starts them again.
            mWPHandler.removeCallbacksAndMessages(null);
            // Setting the handler to null is what tells resume to run initHandlerAndMessage again.
            mWPHandler = null;
        }

        // True only when the id saved by WalkingPadHelper matches this device. In that case the
        // floating pad is started with this device; otherwise a local
        // "action_internal_refresh_success" broadcast goes out on the app context.
        if (WalkingPadHelper.isFloatWindowEnableShow(mAbstractDevice.getDeviceId())){
            if (mAbstractDevice != null){
                Log.e("jcj6",getClass().getSimpleName() + " initWalkingPad: ");
                WalkingPadOp.initWalkingPad(mAbstractDevice);
            }
        }else{
            Log.e("jcj6",getClass().getSimpleName() + " onstop ACTION_INTERNAL_REFRESH_SUCCESS");
            Intent intent = new Intent("action_internal_refresh_success");
            LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
        }
       // Runs after both branches, so leaving the screen always re-allows the float window.
       WalkingPadHelper.setShouldShow(true);
    }

    /**
     * 获取数据
     */
    protected abstract void getInfo();

    /**
     * 轮询获取数据
     */
    protected void getInfoCircle() {

    }

    /**
     * 更新信息（V1）
     */
    protected void updateInfoV1(WPInfoBase data1) {

    }

    /**
     * 更新左侧信息
     */
    protected void updateInfo(WPInfoBase data) {

    }

    /**
     * 更新右侧列表和聚焦项
     */
    protected void updateListViewInData(WPInfoBase data) {

    }

    /**
     * 变化列表项的聚焦状态
     */
    protected void changeFocusInData() {

    }

    /**
     * 更新列表和聚焦数据
     */
    protected void invalidate() {

    }

}
