/*
 * Base behaviour for a TV device tile: it holds the Device, its DeviceTabView and an optional
 * AbstractDevice, and turns key presses into debounced callbacks. Subclasses push key codes into
 * mKeyEventDelegate. The subscription built in init, which runs from the constructor, waits for a
 * quiet gap, checks isValid, then hands the last code to one onDelegate hook on the main thread.
 * Status goes through reportStatus, but for a fixed set of spec URNs it is replaced by the
 * device's isOnline field.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class DeviceOperation implements OnKeyPressListener {

    private Device mDevice;
    private DeviceTabView mDeviceTabView;
    /**
     * Codes reach the hooks only through the subscription made in init; a PublishSubject keeps no
     * history, so codes pushed before it subscribes or after onDestroy are dropped.
     */
    protected PublishSubject<Integer> mKeyEventDelegate = PublishSubject.<Integer>create();
    /**
     * Kept so onDestroy can unsubscribe; it stays null when a subclass init does not run the base
     * setup.
     */
    private Subscription mSubscription;
    /**
     * Set by the three-argument constructor; the two-argument one leaves it null.
     */
    protected AbstractDevice mAbstractDevice;

    /**
     * Written by reportStatus and tryUpdateStatusForWalkingPad and read only by the log in
     * setFocus.
     */
    private boolean mStatus;

    /**
     * Fields are assigned before init() because init and its overrides run from here and read the
     * view and device. They run before the subclass's own field initializers.
     */
    public DeviceOperation(DeviceTabView deviceTabView, Device device) {
        this.mDeviceTabView = deviceTabView;
        this.mDevice = device;
        init();
    }

    private void tryUpdateStatusForWalkingPad() {
        // For the seven listed URNs, mStatus is replaced with the device's isOnline field,
        // discarding what reportStatus passed. A null device, a null URN or any other URN leaves
        // it unchanged.
        if(getDevice() != null && getDevice().getSpecUrn() != null && (getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1") || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1") || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2") || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1") || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1") || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1") || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1"))) {
            this.mStatus = getDevice().isOnline;
        }
    }

    public DeviceOperation(DeviceTabView deviceTabView, Device device, AbstractDevice device2) {
        this.mDeviceTabView = deviceTabView;
        this.mDevice = device;
        this.mAbstractDevice = device2;
        init();
    }

    /**
     * Afterwards getContext falls back to the app context, getType returns an empty string and
     * getDevice returns null. The key subscription stays active until onDestroy.
     */
    public void clear(){
        this.mDevice = null;
        this.mDeviceTabView = null;
    }

    public Context getContext() {
        if(mDeviceTabView != null) {
            return mDeviceTabView.getContext();
        }else {
            return CoreApi.getAppContext();
        }
    }

    /**
     * 获取设备Spec
     */
    public String getType() {
        // A missing device and a missing spec URN both give an empty string, so callers never get
        // null.
        if (mDevice == null) {
            return "";
        } else {
            if (mDevice.getSpecUrn() == null) {
                return "";
            }
            return mDevice.getSpecUrn();
        }
    }

    public void updateInfo() {

    }

    protected void init() {
        // debounce emits a code only after getDebounceTimeMills ms pass with no newer one. With
        // 160, presses at 0, 50 and 100 ms yield one call, carrying the third code, at about 260
        // ms. Delivery runs on the main thread, so hooks may touch views.
        mSubscription = mKeyEventDelegate.debounce(getDebounceTimeMills(), TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer keyEvent) {
                if (!isValid()) return;
                switch (keyEvent) {

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        onDelegateDPadRightPress();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        onDelegateDPadLeftPress();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        onDelegateDPadUpPress();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        onDelegateDPadDownPress();
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        onDelegateDPadEnterPress();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Read once, when init builds the subscription from the constructor, so an override must not
     * rely on subclass fields.
     */
    protected int getDebounceTimeMills(){
        return 160;
    }

    protected void onDelegateDPadUpPress() {

    }

    protected void onDelegateDPadDownPress() {

    }

    protected void onDelegateDPadLeftPress() {

    }

    protected void onDelegateDPadRightPress() {

    }

    protected void onDelegateDPadEnterPress() {

    }


    public Device getDevice() {
        return mDevice;
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public DeviceTabView getView() {
        return mDeviceTabView;
    }

    /**
     * A non-Activity context, such as the app context after clear(), needs only a non-null context
     * and resources. An Activity must also be neither finishing nor destroyed.
     */
    public boolean isValid() {
        boolean is = true;
        is = getContext() != null && getResources() != null;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            is = is && !activity.isFinishing();
            is = is && !activity.isDestroyed();
        }
        return is;
    }

    /**
     * A null or already ended subscription is skipped, so repeated calls do nothing.
     */
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public abstract void refreshStatus();


    /**
     * Defaults: true for enter, long press, up and down; false for back, left, right and menu.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public boolean onEnterPress() {
        return true;
    }

    @Override
    public boolean onDPadLeftPress() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
        return false;
    }

    @Override
    public boolean onDPadUpPress() {
        return true;
    }

    @Override
    public boolean onDPadDownPress() {
        return true;
    }

    @Override
    public boolean onMenuPress() {
        return false;
    }

    @Override
    public boolean onEnterLongPress() {
        return true;//拦截长按事件
    }


    /**
     * Reads the device name, so the device must not have been cleared.
     */
    @Override
    public String toString() {
        return getDevice().getName();
    }

    protected void reportStatus(boolean status) {
        this.mStatus = status;
        tryUpdateStatusForWalkingPad();
    }


    /**
     * Refreshes mStatus from the device for the listed URNs, then logs it at error level.
     */
    public void setFocus(boolean gainFocus) {
        tryUpdateStatusForWalkingPad();
        LogUtil.e("status", "mStatus:" + mStatus);
    }
}
