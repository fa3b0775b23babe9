/*
 * Decides whether message notifications are on. A system setting keyed on this app's package takes
 * precedence when it exists; otherwise a local preference decides, defaulting to true. While the
 * system setting exists, saves are ignored.
 */
package com.xiaomi.smarthome.tv.utils;

import android.provider.Settings;

import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;

public class MessageNotificationHelper {

    /**
     * Sentinel returned when the system setting is missing or cannot be read.
     */
    private static final int SYSTEM_UNKNOW_NOTIFY = 9999;//system中没有配置开关

    private static final int SYSTEM_ALLOW_NOTIFY = 1;//该开关打开，允许接收通知消息

    private static final int SYSTEM_UNALLOW_NOTIFY = 0;//该开关关闭，不接收通知消息

    private static final String KEY_MESSAGE_NOTIFICATION = "key_message_notification";

    public static int getSystemNotifySwitch(){
        int value = SYSTEM_UNKNOW_NOTIFY;
        try {
            // `getInt` with a default returns 9999 when the key is absent; a read exception also
            // leaves the sentinel.
            value = Settings.System.getInt(CoreApi.getAppContext().getContentResolver(),"notify_com.xiaomi.smarthome.tv",SYSTEM_UNKNOW_NOTIFY);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    public static boolean hasSystemNotifySwitch(){
        return getSystemNotifySwitch() != SYSTEM_UNKNOW_NOTIFY;
    }

    public static boolean getMessageNotificationSetting(){
        if(hasSystemNotifySwitch()){
            int switchVlue = getSystemNotifySwitch();
            // Only 1 counts as allowed; 0 or any other stored value means off.
            return switchVlue == SYSTEM_ALLOW_NOTIFY;
        }
        else {
            return SPUtil.get().getBoolean(KEY_MESSAGE_NOTIFICATION, true);
        }
    }

    public static void saveMessageNotificationSetting(boolean enable){
        // A system switch takes precedence, so the local preference is not written while one
        // exists.
        if(hasSystemNotifySwitch()){
            return;
        }
        SPUtil.get().putBoolean(KEY_MESSAGE_NOTIFICATION, enable);
    }
}
