/*
 * Reports whether the app runs in mitv mode by delegating to SmartHomeClient.
 */
package com.xiaomi.smarthome.cardbridge;

import com.xiaomi.smarthome.core.SmartHomeClient;

/**
 * 一些全局的配置
 */

public class CardBridgeConfig {
    /**
     * @return 是否处于mitv模式
     */
    public static boolean isMitvMode(){
        return SmartHomeClient.isMitvMode();
    }
}
