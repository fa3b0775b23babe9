/*
 * Chooses an external storage directory by storage mode. When legacy external storage applies, it
 * returns the shared root, or the public directory for documentPath. Otherwise it returns the
 * app-specific external files directory for documentPath. In legacy mode the first two methods
 * ignore documentPath. The overloads differ only in whether the caller supplies the Context or the
 * app context is used.
 */
package com.xiaomi.smarthome.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import java.io.File;

public class ExternalStorageTargetQCompat {

    public static File getExternalStorageDirectory(String documentPath) {
        File dir = null;
        if (isExternalStorageLegacy()) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = VelvaVioEnvironment.getAppContext().getExternalFilesDir(documentPath);
        }
        return dir;
    }

    public static File getExternalStorageDirectory(Context context, String documentPath) {
        File dir = null;
        if (isExternalStorageLegacy()) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = context.getExternalFilesDir(documentPath);
        }
        return dir;
    }

    public static File getExternalStoragePublicDirectory(String documentPath) {
        File dir = null;
        if (isExternalStorageLegacy()) {
            dir = Environment.getExternalStoragePublicDirectory(documentPath);
        } else {
            dir = VelvaVioEnvironment.getAppContext().getExternalFilesDir(documentPath);
        }
        return dir;
    }

    public static boolean isExternalStorageLegacy() {
        // True below Android 10, and on 10 and later only when the app still has the legacy
        // storage view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy())
            return true;
        else
            return false;
    }
}
