/*
 * Holds the activity, the Device record and the AbstractDevice for one detail view, and gives
 * subclasses lifecycle and key hooks to override. resume() runs on every activity resume but calls
 * init() only the first time; pause, stop and destroy do nothing here. Each D-pad hook returns
 * false, meaning the key was not handled. refreshStatus swaps in a newer Device from the device
 * manager by did, and isValid tells async callbacks whether the activity can still be touched.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;

/**
 * Base of a full-screen device detail view hosted by DeviceDetailActivity: the activity hands it
 * its lifecycle and D-pad keys. init() runs on the first resume, once the subclass is built.
 */
public abstract class DeviceOperation2 {
    private final AppCompatActivity mActivity;
    /**
     * Not final: refreshStatus replaces it with the device manager's copy.
     */
    private Device mDevice;
    /**
     * Protected so subclasses can send commands to it; it may be null, and WalkingPadV1DetailView
     * checks for that before sending.
     */
    protected AbstractDevice mAbstractDevice;
    /**
     * Set on the first resume(), so init() runs once per instance however often the activity
     * resumes.
     */
    private boolean mInited;

    public DeviceOperation2(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        mActivity = activity;
        mDevice = device;
        mAbstractDevice = abstractDevice;
    }

    protected void init() {
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public Device getDevice() {
        return mDevice;
    }

    /**
     * The device's spec URN, or "" when there is none.
     */
    public String getType() {
        // A null device or a device whose getSpecUrn() is null both give "", never null.
        return mDevice == null || mDevice.getSpecUrn() == null ? "" : mDevice.getSpecUrn();
    }

    public boolean isValid() {
        // Async callbacks check this before touching views; a finishing or destroyed activity
        // makes it false.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    protected void showActionResult(boolean success) {
        if (!success) {
            // Only failures show a toast: the offline text when the device is known and offline,
            // otherwise the retry text, which also covers a null device.
            ToastUtil.show(mDevice != null && !mDevice.isOnline() ? R.string.error_offline : R.string.miot_try_again);
        }
    }

    /**
     * Takes the device's current state from the device list.
     */
    public void refreshStatus() {
        // Looked up by the current did; a device no longer in the list (null) leaves the old
        // record in place rather than clearing it.
        Device device = mDevice == null ? null : SmartHomeClient.getDeviceManager().getDeviceByDid(mDevice.did);
        if (device != null) {
            mDevice = device;
        }
    }

    public void resume() {
        if (!mInited) {
            // The flag is set before init() runs, so a resume reached from inside init() does not
            // run it a second time.
            mInited = true;
            init();
        }
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    /**
     * Each key hook returns whether it consumed the key; false lets the activity handle it.
     */
    public boolean onDPadUpPress() {
        return false;
    }

    public boolean onDPadDownPress() {
        return false;
    }

    public boolean onDPadLeftPress() {
        return false;
    }

    public boolean onDPadRightPress() {
        return false;
    }

    public boolean onDPadLeftUnpressed() {
        return false;
    }

    public boolean onDPadRightUnpressed() {
        return false;
    }
}
