/*
 * Shows camera video on a TV, either one camera or a list of cameras, based on what the launching
 * intent carries. startPlay writes the intent extras. showNewDevices reads them on first creation
 * and on each new intent, resolves them to Device objects, converts them with transCameraDevices,
 * and puts either a CameraPlayFragment or a CameraListFragment into the container. A Messenger
 * supplied by the caller receives focus updates from the list and a closed message from onStop.
 * Key events reach an optional ProxyKeyEventListener before default handling, and the activity
 * finishes on a local ACTION_CLOSE broadcast, on losing login or cloud permission, and on every
 * onStop.
 */
package com.xiaomi.cameragroup.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YiCamerasPlayerActivity extends BaseActivity {
    private static final String TAG = "YiCamerasPlayerActivity";

    /**
     * Extra keys written by startPlay and read by showNewDevices; both sides must use the same
     * spelling, including "messager".
     */
    private static final String EXTRA_DEVICES = "deviceList";
    private static final String EXTRA_MODEL = "model";
    private static final String EXTRA_DID = "did";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_MESSAGER = "messager";

    private static final String EXTRA_IS_EVENT = "isEvent";
    /**
     * Sent as msg.what from onStop; focus updates from the list use what 5 instead.
     */
    public static final int CALL_BACK_MESSAGE_PLAYER_CLOSED = 0;

    public static final String DID_ALL = "ALL";

    /**
     * Values of the "from" extra; showNewDevices compares against them to choose the stats source
     * and whether parceled devices are refreshed from the device manager.
     */
    public static final String FROM_SOURCE_HOME = "home";
    public static final String FROM_SOURCE_IDM = "idm";
    public static final String FROM_SOURCE_VOICE = "voice";
    public static final String FROM_SOURCE_MINUS = "minus";

    /**
     * Set by showOneCamera from its end argument and consumed by onBackPressed, so back returns to
     * the list once.
     */
    private boolean mNeedBackToListFragment;

    public static final String ACTION_CLOSE = "com.xiaomi.camera.player.CLOSE_PLAYER";
    private ProxyKeyEventListener mKeyEventListener = null;

    private CameraListFragment mCameraListFragment;
    /**
     * Cameras behind the list fragment, the focus listener and getCameraDevices; in the
     * single-camera path it holds the current home's cameras, not the intent's device.
     */
    private List<TVCameraDevice> mCameraDevices = new ArrayList<TVCameraDevice>();
    /**
     * Replaced only when an intent carries the messager key, so a later intent without it keeps
     * the earlier Messenger.
     */
    private Messenger mMessenger = null;
    int mIndex = 0;

    /**
     * Registered in onCreate; any ACTION_CLOSE local broadcast finishes the activity.
     */
    private BroadcastReceiver mCloseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CLOSE.equals(intent.getAction())) {
                finish();
            }
        }
    };
    /**
     * The camera resolved when the intent yields exactly one; getCameraDevices falls back to it
     * when its did is not among mCameraDevices.
     */
    private TVCameraDevice mCameraDevice;
    /**
     * Static and volatile so readers on other threads see the latest value through
     * getCurrentPlayDid; onPause resets it to null.
     */
    static volatile String sCurrentPlayDid;

    private CameraListFragment.OnFocusedChildListener mOnFocusedChildListener = new CameraListFragment.OnFocusedChildListener() {
        @Override
        public void onFocusChild(int index) {
            // The bounds check drops indexes such as -1 or ones past the end of mCameraDevices,
            // and nothing is sent without a Messenger.
            if (mMessenger != null && index >= 0 && index < mCameraDevices.size()) {
                final TVCameraDevice player = mCameraDevices.get(index);
                Message msg = Message.obtain();
                msg.what = 5;
                Bundle bundle = new Bundle();
                bundle.putString("name", player.getName());
                bundle.putString("model", player.getModel());
                bundle.putString("did", player.getDid());

                msg.setData(bundle);
                try {
                    mMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Each method returns true to consume the key event; false lets the activity's default
     * handling run.
     */
    public interface ProxyKeyEventListener {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyLongPress(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    /**
     * Resolves the devices in the intent and shows them, finishing the activity when nothing
     * usable is found; called from onCreate and onNewIntent.
     */
    private void showNewDevices(Intent intent) {
        LogUtil.i(TAG, "showNewDevices, intent = " + (intent == null ? "null":intent.toString()));
        List<Device> devices = null;
        Bundle bundle = intent.getExtras();

        LogUtil.i(TAG, "showNewDevices, intent.extras = " + (bundle == null ? "null" : bundle.toString()));


        boolean isEvent = false;
        String from = "";
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_MESSAGER)) {
                mMessenger = bundle.getParcelable(EXTRA_MESSAGER);
            }
            if (bundle.containsKey(EXTRA_FROM)) {
                from = bundle.getString(EXTRA_FROM);
            }
            // getBoolean yields false when the key is absent.
            isEvent = bundle.getBoolean(EXTRA_IS_EVENT);
            LogUtil.i(TAG, "showNewDevices, mMessenger = " + (mMessenger == null ? "null" : mMessenger.toString()));
            LogUtil.i(TAG, "showNewDevices, from = " + from);

            boolean extrasContainsKeyDeviceList = bundle.containsKey(EXTRA_DEVICES);
            LogUtil.i(TAG, "showNewDevices, extrasContainsKeyDeviceList = " + extrasContainsKeyDeviceList);
            if (extrasContainsKeyDeviceList) {
                // For voice and idm sources each parceled entry is swapped for the device
                // manager's current Device with the same did; entries that are null or have an
                // empty did are dropped, and unknown dids keep the parceled copy.
                if (TextUtils.equals(from, FROM_SOURCE_VOICE) || TextUtils.equals(from, FROM_SOURCE_IDM)) {
                    List<Device> devices1 = intent.getParcelableArrayListExtra(EXTRA_DEVICES);
                    devices = new ArrayList<Device>();
                    for (Device device : devices1) {
                        if(device != null && !TextUtils.isEmpty(device.did)) {
                            Device d = SmartHomeClient.getDeviceManager().getDeviceByDid(device.did);
                            if(d != null) {
                                devices.add(d);//replace with new
                            } else {
                                devices.add(device);//old
                            }
                        }
                    }
                } else {
                    devices = intent.getParcelableArrayListExtra(EXTRA_DEVICES);
                }
            } else {
                // Fallback when no list is given: a single did and model. An empty did leaves
                // devices null, which finishes the activity below.
                String model = bundle.getString(EXTRA_MODEL);
                String did = bundle.getString(EXTRA_DID);
                LogUtil.i(TAG, "showNewDevices, model = " + model);
                LogUtil.i(TAG, "showNewDevices, did = " + did);

                if (!TextUtils.isEmpty(did)) {
                    Device device = null;
                    device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
                    LogUtil.i(TAG, "device local,  = " + device);
                    // A did unknown to the device manager gets a minimal Device holding only the
                    // model and did from the extras.
                    if (device == null) {
                        device = new Device();
                        device.setModel(model);
                        device.setDid(did);
                    }

                    // Arrays.asList gives a fixed-size list of one element.
                    devices = Arrays.asList(device);
                }
            }
        }
        LogUtil.i(TAG, "showNewDevices, devices = " + (devices == null ? "null" : devices.size()));

        if (devices == null || devices.isEmpty()) {
            finish();
            return;
        }

        List<TVCameraDevice> cameras = transCameraDevices(devices);
        if (cameras.isEmpty()) {
            Toast.makeText(this, getResources().getText(StringRes.unsupported_camera), Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (cameras.size() == 1) {
            // Only the single camera comes from the intent; the list is rebuilt from the current
            // home's cameras so lookups by did and list focus cover the whole home.
            mCameraDevices = transCameraDevices(IotHelper.getCurrentHomeCameras());
            mCameraDevice = cameras.get(0);

            // Stats are recorded only for the minus, home and voice sources; idm or any other
            // value records nothing here.
            if (!TextUtils.isEmpty(from)) {
                if (TextUtils.equals(from, FROM_SOURCE_MINUS)) {
                    StatHelper.recordOpenCamera(devices.get(0).did, devices.get(0).model, FROM_SOURCE_MINUS, SmartHomeClient.getDeviceManager().isSharedDevice(devices.get(0).did));
                } else if (TextUtils.equals(from, FROM_SOURCE_HOME)) {
                    StatHelper.recordOpenCamera(devices.get(0).did, devices.get(0).model, FROM_SOURCE_HOME, SmartHomeClient.getDeviceManager().isSharedDevice(devices.get(0).did));
                }else if (TextUtils.equals(from, FROM_SOURCE_VOICE)) {
                    StatHelper.recordOpenCamera(devices.get(0).did, devices.get(0).model, FROM_SOURCE_VOICE, SmartHomeClient.getDeviceManager().isSharedDevice(devices.get(0).did));
                }
            }
            // end is false, so pressing back from this camera leaves the activity instead of
            // opening the list.
            showOneCamera(cameras.get(0), false, isEvent);
        } else {
            mCameraDevices = transCameraDevices(devices);
            showAllCameras();
            // Any source other than voice, including idm or an empty string, is counted as home.
            if (TextUtils.equals(from, FROM_SOURCE_VOICE)) {
                StatHelper.recordOpenCameraList(FROM_SOURCE_VOICE);
            }else {
                StatHelper.recordOpenCameraList(FROM_SOURCE_HOME);
            }
        }

        // Reached on both the single and the multiple path, even with an empty source.
        StatHelper.recordOpenCameraEveryWhere(from);
    }

    /**
     * Non-ArrayList lists are copied because the extra needs an ArrayList; newTask must be true
     * when context is not an Activity, since Android requires FLAG_ACTIVITY_NEW_TASK then.
     */
    public static void startPlay(Context context, List<Device> deviceList, boolean newTask, Messenger messenger, String from, boolean isEvent) {
        Intent intent = new Intent(context, YiCamerasPlayerActivity.class);
        intent.putExtra(EXTRA_DEVICES, deviceList instanceof ArrayList ? (ArrayList<Device>) deviceList : new ArrayList<Device>(deviceList));
        intent.putExtra(EXTRA_MESSAGER, messenger);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_IS_EVENT, isEvent);

        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        LogUtil.i(TAG, "startPlay, starting...");
        context.startActivity(intent);
        LogUtil.i(TAG, "startPlay, completed.");
    }

    /**
     * Produces one TVCameraDevice per input Device, in order, through DeviceStatUtil and
     * TVDeviceFactory; a null list gives an empty result and nothing is filtered here.
     */
    private List<TVCameraDevice> transCameraDevices(List<Device> devices) {

        List<TVCameraDevice> cameraDevices = new ArrayList<TVCameraDevice>();
        if (devices == null) {
            return cameraDevices;
        }

        for(Device device : devices) {
            cameraDevices.add(TVDeviceFactory.getDevice(DeviceStatUtil.newDeviceStat(device)));
        }

        return cameraDevices;
    }

    /**
     * Opens the account cloud-permission screen with this app's package name and a description
     * string, using request code 1.
     */
    public void askCloudService(Context context) {
        LogUtil.i(TAG, "askCloudService");
        Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
        intent.putExtra("extra_account_login_desc", context.getResources().getString(StringRes.cloud_auth_dlg_desc_txt));
        intent.putExtra("package_name", "com.xiaomi.smarthome.tv");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1);
    }

    /**
     * Searches mCameraDevices first and then mCameraDevice, returning the first did match or null;
     * TextUtils.equals also matches two null dids.
     */
    public TVCameraDevice getCameraDevices(String did) {
        for(TVCameraDevice player : mCameraDevices) {
            if (TextUtils.equals(player.getDid(), did)) {
                return player;
            }
        }

        if (mCameraDevice != null) {
            if (TextUtils.equals(mCameraDevice.getDid(), did)) {
                return mCameraDevice;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // After a camera was opened from the list with end true, back shows the list again and
        // clears the flag, so a second back leaves.
        if (mNeedBackToListFragment) {
            showAllCameras();
            mNeedBackToListFragment = false;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the TV screen on while the activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(LayoutIds.activty_camera_players);

        LogUtil.i(TAG, "onCreate, savedInstanceState = " + savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the fragments
        // that were already in the container.
        if (savedInstanceState == null) {
            showNewDevices(getIntent());
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLOSE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseBroadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The listener gets the key first; only an unconsumed key reaches default handling. The
        // same pattern holds for long press and key up below.
        if (mKeyEventListener != null) {
            boolean b = mKeyEventListener.onKeyDown(keyCode, event);
            if (b) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        if (mKeyEventListener != null) {
            boolean b = mKeyEventListener.onKeyLongPress(keyCode, event);
            if (b) {
                return true;
            }
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (mKeyEventListener != null) {
            boolean b = mKeyEventListener.onKeyUp(keyCode, event);
            if (b) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent: ");
        // A new intent runs the full resolution again, replacing the device lists and the fragment
        // in the container.
        showNewDevices(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatHelper.recordPageEnd(this, getClass().getCanonicalName());
        // Playback stub state goes false here and back to true in onResume, tracking whether this
        // screen is in front.
        CameraPipWindowManager.getInstance().updatePlayStubState(false);
        sCurrentPlayDid = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        StatHelper.recordPageStart(this, getClass().getCanonicalName());

        // Without login the activity closes; without cloud permission it asks for it and closes,
        // e.g. the user returns from the permission screen to whatever started this activity.
        if (!AccountHelper.isLogin()) {
            finish();
        } else if(!AccountHelper.checkMiTVCloudStatus()) {
                LogUtil.i(TAG, "onResume, no cloud-service granted, do asking and finish");
                askCloudService(this);
                finish();
        }
        // Runs even after finish was called above, because finish only schedules the close and
        // does not return.
        CameraPipWindowManager.getInstance().updatePlayStubState(true);
    }

    @Override
    protected void onStop() {
        LogUtil.d(TAG, "onStop");
        super.onStop();
        Message msg = Message.obtain();
        // Tells the caller the player closed, using the constant 0.
        msg.what = CALL_BACK_MESSAGE_PLAYER_CLOSED;
        try {
            if (mMessenger != null) {
                mMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseBroadcastReceiver);
        // Drops pin codes and the controller for the camera tracked by the PiP manager, then
        // finishes, so leaving the screen always ends the activity instead of keeping it stopped.
        PinCodeManager.getInstance().clear();
        CameraControllerManager.INSTANCE.clear(CameraPipWindowManager.getInstance().getCurrentCameraDid());
        finish();
    }

    boolean showAllCamera() {
        // True only with two or more cameras; in the single-camera path this counts the home's
        // cameras, so it can still be true.
        return mCameraDevices.size() > 1;
    }

    /**
     * Puts the camera list into the container, reusing one fragment instance and giving it the
     * current mCameraDevices each time.
     */
    public void showAllCameras() {
        LogUtil.i(TAG, "showAllCameras, player-devices = ");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The list fragment is created once and then reused. Its devices are set on every call,
        // so mCameraDevices replaced by a later intent is handed to an existing list fragment.
        if (mCameraListFragment == null) {
            mCameraListFragment = CameraListFragment.newInstance(this);
            mCameraListFragment.setOnFocusedChildListener(mOnFocusedChildListener);
        }
        mCameraListFragment.setCameraDevices(mCameraDevices);
        transaction.replace(ViewIds.container, mCameraListFragment);
        transaction.commit();

        // Back from the list leaves the activity.
        mNeedBackToListFragment = false;
    }

    /**
     * Creates a new play fragment on each call; end true marks a camera picked from the list,
     * recording a "max" open and making back return to the list.
     */
    public void showOneCamera(TVCameraDevice player, boolean end, boolean isEvent) {
        LogUtil.i(TAG, "showOneCamera, player = " + player);


        if (end && player != null) {
            StatHelper.recordOpenCamera(player.getDid(), player.getModel(), "max",
                    SmartHomeClient.getDeviceManager().isSharedDevice(player.getDid()));
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CameraPlayFragment mCurrentFragment = CameraPlayFragment.newInstance(player, isEvent);
        transaction.replace(ViewIds.container, mCurrentFragment);
        transaction.commit();

        mNeedBackToListFragment = end;
    }

    /**
     * Reads the shared did, which is null after onPause.
     */
    public static String getCurrentPlayDid() {
        return sCurrentPlayDid;
    }

    /**
     * Passing null turns key forwarding off.
     */
    public void setKeyEventListener(ProxyKeyEventListener keyEventListener) {
        mKeyEventListener = keyEventListener;
    }
}
