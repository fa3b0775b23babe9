/*
 * Keeps at most one floating camera window. startPlayCamera closes any other camera's window,
 * builds a new CameraFloatWindow and records it with its content, stub view and DeviceStat, then
 * starts playback through a camera controller that reports to mControllerCallback. closeCameraPip
 * clears all of those fields first, then releases the controller and dismisses the window on the
 * main thread. The other setters only change flags and re-run updateViews on the main thread,
 * which derives both views' visibility from mFloating, mPaused, mStubVisible and mPlayStubStarted.
 */
package com.xiaomi.smarthome.camera;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.cameragroup.player.TVDeviceFactory;
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager;
import com.xiaomi.smarthome.camera.ctrl.core.ICameraViewController;
import com.xiaomi.smarthome.camera.ctrl.core.ViewCameraControllerCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Process-wide holder of the one picture-in-picture camera window, a CameraFloatWindow a quarter
 * of the screen wide in the top-end corner. The PiP switch is open while that window exists. The
 * window plays the camera muted through its camera controller, as the doorbell window does, and its
 * stub view covers it while the full-screen player is in front.
 */
public class CameraPipWindowManager implements ICameraPipWindowManagerController {
    private static final String TAG = "CameraPipWindowManager";
    private static final String SOURCE_BACK = "camera_pip_back";
    private static volatile CameraPipWindowManager sInstance;

    /**
     * Non-null exactly while a window is open; isCameraPipSwitchOpen and closeCameraPip both test
     * it.
     */
    private CameraFloatWindow mFloatWindow;
    private View mContentView;
    private View mStubView;
    private DeviceStat mDeviceStat;
    private ICameraViewController mCameraController;
    /**
     * Visibility flags read only by updateViews. mFloating and mPaused are reset for each new
     * window, while the two stub flags carry over.
     */
    private boolean mFloating = true;
    private boolean mPaused;
    private boolean mStubVisible;
    private boolean mPlayStubStarted;

    private CameraPipWindowManager() {
    }

    public static CameraPipWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (CameraPipWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new CameraPipWindowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true when the camera's window is showing; a window of another camera is closed
     * first. False when the window can't be added, e.g. without overlay permission.
     */
    @Override
    public boolean startPlayCamera(DeviceStat stat, String source) {
        if (stat == null) {
            return false;
        }
        // A request for the camera already showing reports success without restarting playback.
        if (mDeviceStat != null && TextUtils.equals(mDeviceStat.did, stat.did)) {
            return true;
        }
        Context context = CoreApi.getAppContext();
        // triggerByUser false keeps this replacement out of the PiP event statistics.
        closeCameraPip(context, false, false, source);
        // Example: a 1920-pixel-wide display gives a 480 by 270 window, a 16:9 box from integer
        // division.
        int width = context.getResources().getDisplayMetrics().widthPixels / 4;
        // The key handler closes the window with a fade on Back and counts that as a user close
        // under the back source.
        CameraFloatWindow window = new CameraFloatWindow(context, width, width * 9 / 16, false, key -> {
            if (key == KeyEvent.KEYCODE_BACK) {
                closeCameraPip(context, true, true, SOURCE_BACK);
            }
        });
        View view = LayoutInflater.from(context).inflate(LayoutIds.camera_pip_window, null);
        // On failure no field is set, so the manager stays closed, and the earlier window
        // dismissed above is not restored.
        if (!window.show(view, false)) {
            Log.e(TAG, "startPlayCamera: window not shown " + stat.did);
            return false;
        }
        Log.i(TAG, "startPlayCamera " + stat.did + " source " + source);
        // The fields are set before updateViews and startPlay, which read them.
        mFloatWindow = window;
        mContentView = view;
        mStubView = view.findViewById(ViewIds.stub_view);
        mDeviceStat = stat;
        mFloating = true;
        mPaused = false;
        updateViews();
        startPlay(stat, view.findViewById(ViewIds.video_frame));
        return true;
    }

    @Override
    public boolean closeCameraPip(String source) {
        return closeCameraPip(CoreApi.getAppContext(), true, false, source);
    }

    /**
     * Returns false when no window is open. A close by the user is recorded as a PiP event; with
     * anim the window fades out before it is removed.
     */
    @Override
    public boolean closeCameraPip(Context context, boolean triggerByUser, boolean withAnim, String source) {
        // The fields are copied to locals and cleared before release and dismissal, so a second
        // close, or a callback during teardown, sees no window.
        CameraFloatWindow window = mFloatWindow;
        View content = mContentView;
        DeviceStat stat = mDeviceStat;
        ICameraViewController controller = mCameraController;
        if (window == null) {
            return false;
        }
        Log.i(TAG, "closeCameraPip " + stat.did + " source " + source);
        mFloatWindow = null;
        mContentView = null;
        mStubView = null;
        mDeviceStat = null;
        mCameraController = null;
        if (controller != null) {
            // Release gets the same callback object that playback was started with.
            controller.release(mControllerCallback);
        }
        if (triggerByUser) {
            StatHelper.recordCameraPipEvent(stat.did, stat.model, false, source);
        }
        // Dismissal touches views, so it runs on the main thread, and it uses the captured window
        // because the field is already null.
        runOnMain(() -> {
            if (withAnim) {
                // The fade lasts 300 ms and dismisses in its end action, so the window is removed
                // only once it is fully transparent.
                content.animate().alpha(0f).setDuration(300).withEndAction(window::dismiss);
            } else {
                window.dismiss();
            }
        });
        return true;
    }

    private void startPlay(DeviceStat stat, FrameLayout videoFrame) {
        ICameraViewController controller = CameraControllerManager.INSTANCE.getCameraController(TVDeviceFactory.getDevice(stat));
        mCameraController = controller;
        // The view, mute and quality are all applied before startPlay asks for the stream.
        controller.addVideoView(mControllerCallback, videoFrame, false, null);
        controller.setMute(true);
        controller.setQuality(0, null);
        controller.startPlay(mControllerCallback);
    }

    /**
     * One callback instance serves every controller, so addVideoView, startPlay, stopPlay and
     * release always pair on the same object.
     */
    private final ViewCameraControllerCallback mControllerCallback = new ViewCameraControllerCallback() {
        @Override
        public void onFirstVideoShow(boolean mainVideo) {
            Log.i(TAG, "first video shown " + getCurrentCameraDid());
        }

        /** Playback starts again when the camera is powered on. */
        @Override
        public void onPowerChange(boolean isPowOn, boolean isPowOn2) {
            // Reads the field, so a power-on after a close, when the field is null, does nothing.
            ICameraViewController controller = mCameraController;
            if (isPowOn && controller != null) {
                // runOnMain runs this inline on the main thread and posts it from any other
                // thread.
                runOnMain(() -> controller.startPlay(this));
            }
        }

        @Override
        public void onSwitchCameraPower(boolean isBoxPowOn, boolean isDomePowOn) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onErrorInfo(int type, String error) {
            Log.e(TAG, "play error " + type + " " + error + " " + getCurrentCameraDid());
        }

        @Override
        public void onCtrlData(String did, int cmdType, byte[] data) {
        }
    };

    @Override
    public void setStubViewVisible(boolean visibility) {
        // The stub shows only while both this flag and mPlayStubStarted are true.
        mStubVisible = visibility;
        runOnMain(this::updateViews);
    }

    @Override
    public void pauseCameraWindow() {
        mPaused = true;
        // The flag changes at once, while the view update and stopPlay wait for the main thread,
        // using the controller captured here.
        ICameraViewController controller = mCameraController;
        runOnMain(() -> {
            updateViews();
            if (controller != null) {
                controller.stopPlay(mControllerCallback);
            }
        });
    }

    @Override
    public void resumeCameraWindow() {
        // A resume with no window open only clears the flag, which the next window resets anyway.
        mPaused = false;
        ICameraViewController controller = mCameraController;
        runOnMain(() -> {
            updateViews();
            if (controller != null) {
                controller.startPlay(mControllerCallback);
            }
        });
    }

    @Override
    public boolean isCameraPipSwitchOpen() {
        return mFloatWindow != null;
    }

    @Override
    public void showClosedPicInPicGuide() {
        PipGuideWindowManager.getInstance().showClosedPicInPicGuide(CoreApi.getAppContext());
    }

    @Override
    public String getCurrentCameraDid() {
        DeviceStat stat = mDeviceStat;
        return stat == null ? null : stat.did;
    }

    /**
     * A window that is not floating keeps its place but shows nothing; focus gives it the
     * remote's keys.
     */
    @Override
    public void setFloatWindowState(boolean floating, boolean needFocus) {
        mFloating = floating;
        runOnMain(() -> {
            updateViews();
            // The field is read inside the posted task, so a window closed in the meantime is
            // skipped.
            if (mFloatWindow != null) {
                mFloatWindow.setFocusState(needFocus);
            }
        });
    }

    /**
     * start is true while the full-screen camera player is in front.
     */
    @Override
    public void updatePlayStubState(boolean start) {
        mPlayStubStarted = start;
        runOnMain(this::updateViews);
    }

    private void updateViews() {
        // Returns without effect when no window is open, so the setters may be called at any time.
        if (mContentView == null) {
            return;
        }
        // INVISIBLE keeps the content's layout size, while the stub uses GONE so it takes no space
        // when hidden.
        mContentView.setVisibility(mFloating && !mPaused ? View.VISIBLE : View.INVISIBLE);
        mStubView.setVisibility(mStubVisible && mPlayStubStarted ? View.VISIBLE : View.GONE);
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the change applies before the caller returns; other threads post it
        // and return at once.
        if (ThreadUtil.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtil.postInMainThread(runnable);
        }
    }
}
