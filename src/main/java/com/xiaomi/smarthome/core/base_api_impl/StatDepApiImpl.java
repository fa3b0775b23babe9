/*
 * Gates and queues statistics records for StatManager, treating the marker "~#INITIALIZE#~" as a
 * request to create the log sender. Other records are accepted only once that sender exists, and
 * are then posted on the work handler thread. Session retrieval is delegated to StatSession, and
 * the remaining hooks are fixed answers or do nothing.
 */
package com.xiaomi.smarthome.core.base_api_impl;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.statistic.StatManager;
import com.xiaomi.smarthome.core.stat.StatDepApi;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.stat.report.StatSession;

import java.util.Collection;

public class StatDepApiImpl extends StatDepApi {
    @Override
    public boolean reportStatRecord(final String record, final boolean needCrypto) {
        try {
            // An empty record is rejected only when no encryption is asked for; with needCrypto
            // true it passes on to posting.
            if (!needCrypto && TextUtils.isEmpty(record)) {
                return false;
            }
            // The initialize marker only creates the log sender and is never posted as a record
            if (!StatManager.isStatLogSenderCreated()) {
                // Before the sender exists, only the marker is acted on, and its result is
                // whatever sender creation returns; any other record is dropped with false.
                if ("~#INITIALIZE#~".equals(record)) {
                    return StatManager.createStatLogSender();
                }
                return false;
            } else if ("~#INITIALIZE#~".equals(record)) {
                // Once the sender exists, a repeated marker returns true without posting anything.
                return true;
            }
        } catch (Exception e2) {
            // Any exception during these checks is reported as false instead of being thrown to
            // the caller.
            return false;
        }
        // Posting runs on the work handler, so true means the record was queued, not delivered;
        // errors from postRecord are swallowed on that thread.
        ThreadUtil.getWorkHandler().post(new Runnable() {
            public void run() {
                try {
                    StatManager.getInstance().postRecord(record, needCrypto);
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    @Override
    public String takeStatSession(long startTime, long endTime) {
        return StatSession.takeStatSession(startTime, endTime);
    }

    @Override
    public void report_spec_result(long specId, String code, boolean result, int status, Collection<String> dids, String duration, String msg) {

    }

    @Override
    public boolean isUsrExpPlanEnabled(Context context) {
        // The user experience plan is always reported as enabled.
        return true;
    }

    @Override
    public void upload_pushid_empty(String mUid) {
    }

    @Override
    public void operateCardStat(Device device) {
    }

    @Override
    public boolean isAppForeground() {
        return false;
    }

    @Override
    public boolean isCoreReady() {
        return true;
    }

    private static String getOneModel(Collection<String> dids) {
        if (dids != null && dids.size() == 1) {
            for (String did : dids) {
                Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
                if (device != null) {
                    return device.model;
                }
            }
        }
        return "";
    }
}
