/*
 * Asks the TV system UI service to show or hide the status bar by starting it with an explicit
 * intent. Both methods build the same intent and differ only in the command extra, SHOW_STATUS_BAR
 * or HIDE_STATUS_BAR, and both send 0 for the customized-zone flag. Any exception from
 * startService is caught and printed, so a missing service or a refused start does not reach the
 * caller.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.content.Intent;

public class StatusBarUtils {

    private static final String STATUS_INTENT_SHOW_CUSTOMIZED_ZONE_FLAG = "status_show_customizedzone";

    /**
     * Extra key under which the service reads the command value.
     */
    public static final String COMMAND_KEY_IN_EXTRA = "command";
    /**
     * MiTVSystemUIService 接收的指令
     * 命令-显示状态栏：0x7
     * 命令-隐藏状态栏：0x8
     */
    public static final int SHOW_STATUS_BAR = 0x7;
    public static final int HIDE_STATUS_BAR = 0x8;

    public static void dismissStatusBar(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.mitv.systemui.MiTVSystemUIService");
            intent.setClassName("com.xiaomi.mitv.systemui", "com.xiaomi.mitv.systemui.MiTVSystemUIService");
            intent.putExtra(StatusBarUtils.COMMAND_KEY_IN_EXTRA, StatusBarUtils.HIDE_STATUS_BAR);
            intent.putExtra(StatusBarUtils.STATUS_INTENT_SHOW_CUSTOMIZED_ZONE_FLAG, 0x0);
            context.startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showStatusBar(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.mitv.systemui.MiTVSystemUIService");
            intent.setClassName("com.xiaomi.mitv.systemui", "com.xiaomi.mitv.systemui.MiTVSystemUIService");
            intent.putExtra(StatusBarUtils.COMMAND_KEY_IN_EXTRA, StatusBarUtils.SHOW_STATUS_BAR);
            intent.putExtra(StatusBarUtils.STATUS_INTENT_SHOW_CUSTOMIZED_ZONE_FLAG, 0x0);
            context.startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
