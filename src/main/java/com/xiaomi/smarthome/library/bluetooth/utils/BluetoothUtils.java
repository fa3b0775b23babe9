/*
 * Static helpers wrap Android's Bluetooth adapter, manager and device APIs for the rest of the
 * library, using the context supplied by the BluetoothContextManager base class. The adapter and
 * manager are fetched lazily and cached in static fields shared by every method. Almost every call
 * that touches the adapter, a device or the manager first passes through checkBluetoothPermission,
 * and most failures turn into an empty list, false or -1 rather than an exception. Connection
 * checks resolve a MAC to a device with getRemoteDevice and then ask the manager for its GATT
 * state, while broadcast and receiver helpers route through the same shared context.
 */
package com.xiaomi.smarthome.library.bluetooth.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.ble_core.R;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;
import com.xiaomi.smarthome.library.bluetooth.search.BluetoothSearchResult;
import com.xiaomi.smarthome.library.common.util.InjectUtils;
import com.xiaomi.smarthome.library.common.util.ListUtils;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;
import com.xiaomi.smarthome.shop.utils.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothUtils extends BluetoothContextManager {
    /**
     * Cached only after isBleSupported passes, so it stays null on devices without BLE and
     * getBluetoothManager keeps returning null there.
     */
    private static BluetoothManager mBluetoothManager;

    /**
     * Filled on first use by getBluetoothAdapter. A null from getDefaultAdapter is not cached, so
     * each later call asks the system again.
     */
    private static BluetoothAdapter mBluetoothAdapter;

    /**
     * Uses the plain enabled check, not isBluetoothEnabled, so an adapter in the half-open state
     * is still switched off. Returns false when the adapter is off or missing, or when permission
     * is lacking.
     */
    public static boolean closeBluetooth() {
        boolean result = false;
        if (isBluetoothEnabledInKuailian()) {
            BluetoothAdapter localBA = getBluetoothAdapter();
            if (localBA != null) {
                if (!checkBluetoothPermission()) return result;
                result = localBA.disable();
            }
        }
        return result;
    }


    public static BluetoothAdapter getBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }

    public static BluetoothManager getBluetoothManager() {
        BluetoothManager result = null;
        if (isBleSupported()) {
            if (mBluetoothManager == null)
                mBluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            result = mBluetoothManager;
        }
        return result;
    }

    /**
     * 从系统拿到的已配对设备，按蓝牙经典设备返回。
     */
    public static List<BluetoothSearchResult> getBondedBluetoothClassicDevices() {
        // The list is created before the permission check so callers always get a non-null list,
        // empty when permission is missing.
        List<BluetoothSearchResult> result = new ArrayList<BluetoothSearchResult>();
        if (!checkBluetoothPermission()) return result;
        List<BluetoothDevice> list = getBondedRawBluetoothClassicDevices();
        for (BluetoothDevice device : list) {
            BluetoothSearchResult searchResult = new BluetoothSearchResult(device);
            searchResult.setClassicDevice();
            searchResult.setName(device.getName());
            result.add(searchResult);
        }
        return result;
    }

    /**
     * Copies the adapter's bonded set into a new list. An absent adapter, a null set or missing
     * permission all yield an empty list.
     */
    public static List<BluetoothDevice> getBondedRawBluetoothClassicDevices() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        List<BluetoothDevice> result = new ArrayList<BluetoothDevice>();
        if (!checkBluetoothPermission()) return result;
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> set = bluetoothAdapter.getBondedDevices();
            if (set != null) {
                result.addAll(set);
            }
        }

        return result;
    }

    public static List<BluetoothSearchResult> getConnectedBluetoothLeDevices() {
        List<BluetoothSearchResult> result = new ArrayList<BluetoothSearchResult>();

        // getConnectedRawBluetoothLeDevices runs its own permission check, so the check below only
        // decides whether the fetched list is wrapped.
        List<BluetoothDevice> list = getConnectedRawBluetoothLeDevices();

        if (!checkBluetoothPermission()) return result;

        if (!ListUtils.isEmpty(list)) {
            for (BluetoothDevice device : list) {
                // 这里把所有已连接的设备都返回了
                BluetoothSearchResult searchResult = new BluetoothSearchResult(device);
                searchResult.setBleDevice();
                searchResult.setName(device.getName());
                result.add(searchResult);
            }
        }
        return result;
    }

    public static List<BluetoothDevice> getConnectedRawBluetoothLeDevices() {
        BluetoothManager bluetoothManager = getBluetoothManager();
        if (bluetoothManager != null) {
            if (!checkBluetoothPermission())
                return ListUtils.<BluetoothDevice>getEmptyList();
            // Asks for devices with a GATT connection through the manager, so devices connected to
            // other profiles are not included.
            return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        }
        return ListUtils.<BluetoothDevice>getEmptyList();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static int getConnectionState(String mac) {
        if (TextUtils.isEmpty(mac) || !isBleSupported()) {
            return -1;
        }
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(mac);
        try {
            if (!checkBluetoothPermission())
                return -1;
            return BluetoothUtils.getBluetoothManager().getConnectionState(device,
                    BluetoothProfile.GATT);
        } catch (NullPointerException e) {
            VelvaVioLog.writeLogOnAll(LogType.KUAILIAN, "BLE", "getConnectionState error:" + e);
            return -1;
        }
    }

    /**
     * An empty MAC returns null at once. Any exception or error from the adapter's lookup is
     * swallowed and also gives null, so callers must handle null.
     */
    public static BluetoothDevice getRemoteDevice(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        BluetoothAdapter localBA = getBluetoothAdapter();
        if (localBA != null) {
            try {
                return localBA.getRemoteDevice(mac);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isBleDeviceConnected(String mac) {
        if (!checkBluetoothPermission()) return false;
        if (TextUtils.isEmpty(mac) || !isBleSupported()) {
            return false;
        }
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(mac);
        try {
            return BluetoothUtils.getBluetoothManager().getConnectionState(device,
                    BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
        } catch (NullPointerException e) {
            VelvaVioLog.writeLogOnAll(LogType.KUAILIAN, "BLE", "getConnectionState error:" + e);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isBleDeviceDisconnected(String mac) {
        if (TextUtils.isEmpty(mac) || !isBleSupported()) {
            return false;
        }
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(mac);
        try {
            if (!checkBluetoothPermission()) return false;
            return BluetoothUtils.getBluetoothManager().getConnectionState(device,
                    BluetoothProfile.GATT) == BluetoothProfile.STATE_DISCONNECTED;
        } catch (NullPointerException e) {
            VelvaVioLog.writeLogOnAll(LogType.KUAILIAN, "BLE", "getConnectionState error:" + e);
            return false;
        }
    }

    /**
     * 设备是否支持BLE
     */
    public static boolean isBleSupported() {
        return getContext() != null
                && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * A half-open adapter counts as disabled even if the adapter reports itself enabled. This is
     * what lets openBluetoothSilently take its half-open branch.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter localBA = getBluetoothAdapter();
        if (localBA != null && isBluetoothHalfOpen())
            return false;
        return localBA != null && localBA.isEnabled();
    }

    public static boolean isBluetoothEnabledInKuailian() {
        BluetoothAdapter localBA = getBluetoothAdapter();
        return localBA != null && localBA.isEnabled();
    }

    private static boolean isClassicDeviceBonded(BluetoothDevice device) {
        if (!checkBluetoothPermission()) return false;
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * The result's flags choose the test: BLE entries need a live GATT connection, classic entries
     * need a completed bond, and an entry with neither flag gives false.
     */
    public static boolean isDeviceConnectedOrBonded(BluetoothSearchResult result) {
        if (result.isBleDevice()) {
            return isBleDeviceConnected(result.getDevice());
        } else if (result.isClassicDevice()) {
            return isClassicDeviceBonded(result.getDevice());
        }
        return false;
    }

    public static void openBluetooth(Context context) {
        // Request code 16 comes back to the calling Activity's onActivityResult when the user
        // answers the system prompt.
        int REQUEST_ENABLE_BT = 16;
        openBluetooth(context, REQUEST_ENABLE_BT);
    }

    public static boolean openBluetoothSilently() {
        if (!isBluetoothEnabled()) {

            // In the half-open state the system enable prompt is launched instead of calling
            // enable. NEW_TASK is added because the shared context may not be an Activity. The
            // true return only means the prompt was started, not that Bluetooth is on.
            if (isBluetoothHalfOpen()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            } else {
                BluetoothAdapter localBA = getBluetoothAdapter();
                if (localBA != null) {
                    if (!checkBluetoothPermission()) return false;
                    try {
                        // Exceptions from enable are logged and fall through to the final false,
                        // the same result as missing permission or no adapter.
                        return localBA.enable();
                    } catch (Exception e) {
                        VelvaVioLog.writeLogOnAll(LogType.KUAILIAN, "BLE", "enable error:" + e);
                    }
                }
            }
        }
        return false;
    }

    public static boolean refreshGattCache(BluetoothGatt gatt) {
        boolean result = false;
        try {
            if (gatt != null) {
                // The refresh method is found by name through reflection. If it is absent, the
                // NoSuchMethodException is caught and the method returns false. The outcome is
                // logged on every call.
                Method refresh = BluetoothGatt.class.getMethod("refresh");
                if (refresh != null) {
                    refresh.setAccessible(true);
                    result = (Boolean) refresh.invoke(gatt);
                }
            }
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        BluetoothLog.v(String.format("refreshDeviceCache return %b", result));
        return result;
    }

    public static boolean removeBond(String mac) {
        try {
            if (!TextUtils.isEmpty(mac)) {
                BluetoothDevice device = BluetoothUtils.getRemoteDevice(mac);
                if (device != null) {
                    // removeBond is reached through reflection on the device's class. Any
                    // Throwable, including a missing method, is printed and turns into false.
                    Method spp = device.getClass().getMethod("removeBond");
                    if (spp != null) {
                        return (boolean) spp.invoke(device);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void sendBroadcast(Intent intent) {
        sendGlobalBroadcast(intent);
    }

    /**
     * Any error from unregistering, such as passing a receiver that was never registered, is
     * logged and not rethrown.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            unregisterGlobalReceiver(receiver);
        } catch (Throwable e) {
            BluetoothLog.e(e);
        }
    }

    public static void openBluetooth(Context context, int requestCode) {
        if (!checkBluetoothPermission()) return;
        // Only an Activity can receive the result of startActivityForResult, so other contexts, or
        // an already enabled adapter, make this a no-op. If launching fails, the user is shown a
        // toast asking them to switch Bluetooth on.
        if (context != null && context instanceof Activity && !isBluetoothEnabled()) {
            try {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(enableBtIntent, requestCode);
            } catch (Exception e) {
                ToastUtil.show(context, R.string.open_bluetooth_switch);
                VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "miot-rn-plugin", "openBluetooth err : " + Log.getStackTraceString(e));
            }
        }
    }

    public static void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        sendGlobalBroadcast(intent);
    }

    public static boolean isDeviceConnectedOrBonded(String mac) {
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(mac);
        if (!checkBluetoothPermission()) return false;
        if (device == null) return false;
        // Every type other than DEVICE_TYPE_CLASSIC, including dual-mode and unknown, is judged by
        // its GATT connection. For example, a DEVICE_TYPE_DUAL device that is bonded but not
        // connected gives false.
        if (device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            return isBleDeviceConnected(device);
        } else {
            return isClassicDeviceBonded(device);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isBleDeviceConnected(BluetoothDevice device) {
        if (device == null || !isBleSupported()) {
            return false;
        }
        try {
            if (!checkBluetoothPermission()) return false;
            return BluetoothUtils.getBluetoothManager().getConnectionState(device,
                    BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
        } catch (NullPointerException e) {
            VelvaVioLog.writeLogOnAll(LogType.KUAILIAN, "BLE", "getConnectionState error:" + e);
            return false;
        }
    }

    /**
     * The single permission gate used across this class, evaluated against the shared context on
     * each call.
     */
    public static boolean checkBluetoothPermission() {
        return BluetoothPermissionUtil.checkBluetoothPermission(getContext());
    }

    public static int getBluetoothState() {
        return getBluetoothAdapter().getState();
    }

    /**
     * Maps a BluetoothDevice type constant to a short label. Dual-mode and any other value give
     * "unknown".
     */
    public static String getType(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return "classic";
            case BluetoothDevice.DEVICE_TYPE_LE:
                return "ble";
            default:
                return "unknown";
        }
    }

    /**
     * 判断蓝牙是否是半开状态
     */
    public static boolean isBluetoothHalfOpen() {
        // Reads the global setting "bluetooth_restricte_state" with a default of 0, so only a
        // stored value of exactly 1 counts as half-open.
        int state = Settings.Global.getInt(BluetoothContextManager.getContext()
                .getContentResolver(), "bluetooth_restricte_state", 0);
        return state == 1;
    }

    private static void registerGlobalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        InjectUtils.registerReceiver(getContext(), receiver, filter);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registerGlobalReceiver(receiver, filter);
    }

    public static void sendBroadcastDelayed(final String action, long millis) {
        // The action string is captured by the Runnable and sent after the delay through the base
        // class's postDelayed.
        BluetoothContextManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(action);
            }
        }, millis);
    }

    private static void sendGlobalBroadcast(Intent intent) {
        final Context context = getContext();
        // Sends a normal system-wide broadcast on the shared context with no permission or package
        // restriction.
        context.sendBroadcast(intent);
    }

    private static void unregisterGlobalReceiver(BroadcastReceiver receiver) {
        InjectUtils.unregisterReceiver(getContext(), receiver);
    }
}
