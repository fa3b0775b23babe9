/*
 * Reads memory statistics through the Android framework. getDebugMemoryInfo returns this process's
 * Debug.MemoryInfo and getPhoneMemoryInfo returns device-wide ActivityManager.MemoryInfo; each
 * returns null instead of throwing when the lookup fails.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Debug;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;

public class MemoryUtil {
    public static Debug.MemoryInfo getDebugMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) VelvaVioEnvironment.getAppContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo processMemoryInfo = null;
        try {
            // Above API level 28 the info is filled directly by Debug.getMemoryInfo. At 28 and
            // below it is requested from ActivityManager for the current pid, and a null first
            // entry leaves the result null.
            if (Build.VERSION.SDK_INT> 28) {
                Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
                 processMemoryInfo = memoryInfo;
            }else{
                Debug.MemoryInfo[] processMemoryInfo1 = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if(processMemoryInfo1[0]!=null){
                     processMemoryInfo =  processMemoryInfo1[0];
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  processMemoryInfo;
    }
    public static ActivityManager.MemoryInfo getPhoneMemoryInfo(){
        try {
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) VelvaVioEnvironment.getAppContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(outInfo);
                return  outInfo;
        }catch (Exception e){
            return  null;
        }
    }
}
