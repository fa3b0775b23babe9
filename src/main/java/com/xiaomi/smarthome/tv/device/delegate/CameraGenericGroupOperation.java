/*
 * Card for a group of cameras that plays all online members together. Either Enter press shows a
 * wait toast and calls play(); once the service Messenger is available, startPlay() filters the
 * group to online cameras and launches YiCamerasPlayerActivity with receiver, whose handler
 * unbinds the service when the player sends message 0. updateInfo() counts online members to
 * colour the name and label the room.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;

import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.device.camera_generic_group.CameraGenericGroup;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraGenericGroupOperation extends CameraGenericBaseOperation {
    private final static String TAG = "CameraGGO";
    private List<Device> mCameraList = Collections.emptyList();
    /**
     * Handed to the player so it can message back; the handler holds the operation only weakly, so
     * a pending message cannot keep it alive.
     */
    private Messenger receiver = new Messenger(new CGOHandler(this));

    public CameraGenericGroupOperation(DeviceTabView mDeviceTabView, Device device) {
        super(mDeviceTabView, device);
        // The Device must be a CameraGenericGroup or this cast throws; the list is read once here,
        // while updateInfo() reads it afresh each time.
        mCameraList = ((CameraGenericGroup) device).getCameraList();
    }

    @Override
    protected void init() {
        super.init();
        updateInfo();
    }

    @Override
    public boolean onEnterLongPress() {
        ToastUtil.show(getContext().getResources().getString(R.string.loading_camera_wait));
        play();
        return true;
    }

    @Override
    public boolean onEnterPress() {
        ToastUtil.show(getContext().getResources().getString(R.string.loading_camera_wait));
        play();
        return true;
    }

    @Override
    protected void startPlay() {
        List<Device> list = new ArrayList<>();
        for (Device cd : mCameraList) {
            if (cd.isOnline()) {
                list.add(cd);
            }
        }
        // Only online state is checked despite the log text; with no online camera the user gets a
        // loading toast and nothing starts.
        if (list.size() == 0) {
            Log.d(TAG, "No device has both model and did. Get again.");
            ToastUtil.show(getContext().getResources().getString(R.string.loading_camera));
        } else {
            YiCamerasPlayerActivity.startPlay(CoreApi.getAppContext(), list, true, receiver, "home", false);
        }
    }

    @Override
    public void updateInfo() {
        CameraGenericGroup group = (CameraGenericGroup) getDevice();
        getView().icon.setImageResource(R.drawable.icon_camera);
        getView().name.setText(getDevice().getName());
        getView().position.setText(R.string.default_room_name);
        // Null-checked here, so a group without a list counts as zero online.
        List<Device> cmeraList = group.getCameraList();
        int online = 0;
        if (cmeraList != null) {
            for (Device cd : cmeraList) {
                if (cd.isOnline()) {
                    online++;
                }
            }
        }
        Log.e("jcj9", "camera tag: " + getView().getTag());
        // With, say, 2 of 3 cameras online the room line reads the room_name_all text followed by
        // （2） and all status labels are hidden; with none online the name is dimmed and the room
        // line is made invisible.
        if (online > 0) {
            getView().name.setTextColor(Color.WHITE);
            reportStatus(true);
            getView().position.setText(getResources().getString(R.string.room_name_all) + "（" + online + "）");
            getView().position.setVisibility(View.VISIBLE);
            getView().divideLine.setVisibility(View.GONE);
            getView().status.setVisibility(View.GONE);
            getView().status2.setVisibility(View.GONE);
        } else {
            getView().name.setTextColor(getResources().getColor(R.color.white_60_transparent));
            reportStatus(false);
            getView().position.setVisibility(View.INVISIBLE);
        }
    }


    static class CGOHandler extends Handler {
        private WeakReference<CameraGenericGroupOperation> mOP;

        public CGOHandler(CameraGenericGroupOperation operation) {
            mOP = new WeakReference<>(operation);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("CameraGenericOperation", "handleMessage:" + msg);
            if (msg.what == 0) {
                // Message 0 triggers unbinding only while the operation still exists and holds a
                // Messenger, so repeated or late messages are ignored.
                if (mOP != null && mOP.get() != null && mOP.get().mMessenger != null) {
                    mOP.get().unBindPlayer();
                }
            }
            super.handleMessage(msg);
        }
    }
}
