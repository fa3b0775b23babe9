/*
 * Keeps two process-wide boolean flags per device, keyed by its did in concurrent maps: whether a
 * slide button is shown, and a current status. The setters ignore null devices and empty dids. The
 * getters return false for those and for any did never set, so false is the default until a setter
 * runs.
 */
package com.xiaomi.smarthome.tv.core.device;

import android.text.TextUtils;

import com.xiaomi.smarthome.device.Device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceSlideButtonUtil {

    /**
     * ConcurrentHashMap rejects null keys, and the empty-did checks keep them out as well.
     */
    private final static Map<String, Boolean> sSlideButtonMap = new ConcurrentHashMap<>();
    private final static Map<String, Boolean> sCurrentStatusMap = new ConcurrentHashMap<>();

    public static boolean isShowSlideButton(Device device){
        if(device == null){
            return false;
        }
        String did = device.getDid();
        if(TextUtils.isEmpty(did)){
            return false;
        }

        if(!sSlideButtonMap.containsKey(did)){
            return false;
        }

        Boolean ret = sSlideButtonMap.get(did);

        // Guards the unboxing on return, since a null Boolean returned as boolean would throw.
        if(ret == null){
            return false;
        }
        return ret;
    }

    public static void setShowSlideButton(Device device, boolean show){
        if(device == null){
            return;
        }
        String did = device.getDid();
        if(TextUtils.isEmpty(did)){
            return;
        }

        sSlideButtonMap.put(did, show);
    }

    public static boolean getCurrentStatus(Device device) {
        if(device == null){
            return false;
        }
        String did = device.getDid();
        if(TextUtils.isEmpty(did)){
            return false;
        }

        if(!sCurrentStatusMap.containsKey(did)){
            return false;
        }

        Boolean ret = sCurrentStatusMap.get(did);

        if(ret == null){
            return false;
        }
        return ret;
    }

    public static void setCurrentStatus(Device device, boolean status){
        if(device == null){
            return;
        }
        String did = device.getDid();
        if(TextUtils.isEmpty(did)){
            return;
        }

        sCurrentStatusMap.put(did, status);
    }
}
