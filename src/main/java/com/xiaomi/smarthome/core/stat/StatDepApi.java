/*
 * Gives reporting code one swappable source of outside information through get(), which returns
 * whatever object sInstance holds at that moment.
 */
package com.xiaomi.smarthome.core.stat;

import android.content.Context;

import com.xiaomi.smarthome.device.Device;

import java.util.Collection;

/**
 * 上报需要依赖外部的信息；外部需要达到如下条件
 * 1. 给开发者：无。
 * 2. 给系统：
 * 2.1 初始化注入。如果不注入，那么上报的功能会回调到默认的情况。
 */
public abstract class StatDepApi {
    /**
     * Starts as the default implementation, so get() never returns null before injection; volatile
     * makes an assignment made on one thread visible to get() on the others.
     */
    public static volatile  StatDepApi sInstance = new StatDepApiDefaultImpl();

    public static StatDepApi get() {
        return sInstance;
    }

    /**
     * 确保core已经初始化
     */
    abstract public boolean isCoreReady();
    abstract public boolean reportStatRecord(String requestId, boolean isBackground);
    abstract public String takeStatSession(long timeStart, long timeEnd);
    abstract public void report_spec_result(final long timeNs, final String type, boolean bSucc, int effect, Collection<String> rCreateTimes, String rInitTimes, String extra);
    abstract public void upload_pushid_empty(String pushid);
    abstract public void operateCardStat(Device device);
    abstract public boolean isUsrExpPlanEnabled(Context context);
    public abstract boolean isAppForeground();

}
