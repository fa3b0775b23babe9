/*
 * Opens private shared preferences backed by an explicit file, taking the app context from the
 * environment so callers need no Context.
 */
package com.lanvirel.provider.internal.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import java.io.File;

public class SharedPreferencesImpl {

    /** Preferences kept in the given XML file, through the framework's file-based preferences. */
    public static SharedPreferences instance(File file) {
        return VelvaVioEnvironment.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
