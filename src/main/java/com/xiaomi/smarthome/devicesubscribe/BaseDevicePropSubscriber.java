package com.xiaomi.smarthome.devicesubscribe;

import java.util.Collection;
import java.util.Map;

/**
 * 设备属性订阅的抽象基类
 */
public abstract class BaseDevicePropSubscriber {

    /**
     * 订阅设备property
     *
     * @param subscribeMap key: did, value: property keys
     */
    public abstract void subscribe(Map<String, ? extends Collection<String>> subscribeMap);


    /**
     * 销毁订阅
     */
    public abstract void destroy();
}
