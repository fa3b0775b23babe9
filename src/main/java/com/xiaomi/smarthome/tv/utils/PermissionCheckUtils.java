/*
 * Checks whether this app holds runtime permissions, choosing the check by the app's target SDK.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.xiaomi.smarthome.tv.App;

public class PermissionCheckUtils {

    /**
     * A null array counts as granted, as does an empty one, since the loop never runs; the loop
     * stops at the first permission not held.
     */
    public static boolean checkPermissionGroupGranted(String ...checkPermissions){

        if(checkPermissions == null){
            return true;
        }
        boolean isGranted = true;
        for(String permisson : checkPermissions){
            // Each check uses the application context, not a caller's.
            if(!checkPermissions(App.getApplication().getApplicationContext(),permisson)){
                isGranted = false;
                break;
            }
        }
        return isGranted;
    }

    public static boolean checkPermissions(Context context, String permission){
        int targetSdk = context.getApplicationInfo().targetSdkVersion;
        // Below target M, `PermissionChecker` is used with the calling pid and uid, and it also
        // reports a permission disabled by app-ops as not granted. From M on,
        // `checkSelfPermission` decides.
        if(targetSdk < Build.VERSION_CODES.M){
            if(PermissionChecker.checkPermission(context, permission, Binder.getCallingPid(), Binder.getCallingUid(), context.getPackageName()) == PackageManager.PERMISSION_GRANTED){
                return true;
            }
            return false;
        }
        if(context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;
    }
}
