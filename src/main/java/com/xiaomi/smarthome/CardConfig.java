/*
 * Two static checks for the cards: TV mode as CardBridgeConfig reports it, and whether the OS is
 * exactly API level 28, not 28 or later.
 */
package com.xiaomi.smarthome;

import android.os.Build;

import com.xiaomi.smarthome.cardbridge.CardBridgeConfig;

/**
 * Global settings the device cards read.
 */
public class CardConfig {
    public static boolean isMitvMode() {
        return CardBridgeConfig.isMitvMode();
    }

    public static boolean isAndroidPie() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }
}
