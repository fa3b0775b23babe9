/*
 * Fallback behind StatDepApi until another implementation is assigned: every check answers false,
 * the session is an empty string and every report method does nothing, so no statistics are
 * recorded or sent.
 */
package com.xiaomi.smarthome.core.stat;

import android.content.Context;

import com.xiaomi.smarthome.device.Device;

import java.util.Collection;

class StatDepApiDefaultImpl extends StatDepApi {
    @Override
    public boolean isCoreReady() {
        return false;
    }

    @Override
    public boolean reportStatRecord(String requestId, boolean isBackground) {
        return false;
    }

    @Override
    public String takeStatSession(long timeStart, long timeEnd) {
        // Empty string rather than null, so a caller gets a usable value when there is no session.
        return "";
    }

    @Override
    public void report_spec_result(long timeNs, String type, boolean bSucc, int effect, Collection<String> rCreateTime, String rInitTime, String extra) {

    }


    @Override
    public void upload_pushid_empty(String pushid) {

    }

    @Override
    public void operateCardStat(Device device) {

    }

    @Override
    public boolean isUsrExpPlanEnabled(Context context) {
        return false;
    }

    @Override
    public boolean isAppForeground() {
        return false;
    }
}
