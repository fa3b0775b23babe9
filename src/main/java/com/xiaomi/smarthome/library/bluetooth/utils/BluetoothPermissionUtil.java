/*
 * Decides whether the app holds the Android 12 Bluetooth scan and connect permissions. The check
 * applies only when both the device and the app's targetSdkVersion are at least 31, and otherwise
 * counts as granted. The group check calls the per-permission check for each entry and stops at
 * the first denial.
 */
package com.xiaomi.smarthome.library.bluetooth.utils;

import android.content.Context;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.PermissionChecker;

public class BluetoothPermissionUtil {
    //蓝牙权限
    public static final String BLUETOOTH[] = new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};

    public BluetoothPermissionUtil() {
    }
    //判断是否可以使用新的权限
    public static boolean canUseNewBluetoothPermission(final Context context) {
        // A null context or a missing ApplicationInfo returns false, so checkBluetoothPermission
        // then reports the permission as granted.
        return (Build.VERSION.SDK_INT >= 31) && (context != null) && (context.getApplicationInfo() != null) && (context.getApplicationInfo().targetSdkVersion >= 31);
    }

    //检查蓝牙权限，不适用新权限时直接视为已授权
    public static boolean checkBluetoothPermission(final Context context) {
        if (canUseNewBluetoothPermission(context)) {
            return checkBluetoothPermissionGranted(context);
        } else {
            return true;
        }
    }

    //检查权限
    private static boolean checkPermissionGroupGranted(final Context context, final String... permissions) {
        // A null or empty permission list counts as granted.
        if (permissions != null) {
            String[] array=permissions;
            int length = array.length;

            for (int i = 0; i < length; ++i) {
                final boolean granted = checkPermissions(context,array[i]);
                if (!granted) {
                    return false;
                }
            }
        }

        return true;
    }
    //检查权限
    private static boolean checkPermissions(final Context context, String string){
        boolean granted = false;
        // The context must not be null here. Apps targeting below 23 are checked against the
        // Binder calling pid and uid, and a result of 0 means granted.
        if (context.getApplicationInfo().targetSdkVersion < 23) {
            granted = (PermissionChecker.checkPermission(context, string, Binder.getCallingPid(), Binder.getCallingUid(), context.getPackageName()) == 0 ? true
                    : false);
        } else {
            granted = context.checkSelfPermission(string) == 0;
        }
       return granted;
    }

    //检查蓝牙权限
    public static boolean checkBluetoothPermissionGranted(final Context context) {
        boolean granted= checkPermissionGroupGranted(context, BLUETOOTH);
        return granted;
    }

}
