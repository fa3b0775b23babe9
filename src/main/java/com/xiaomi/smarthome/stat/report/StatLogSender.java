/*
 * Turns each stat event into a JSON line stamped with time, session and order, and appends it
 * through the StatLogVisitor of its local day. It also drives a self-rescheduling upload loop:
 * each round re-queues lost stats, walks the day folders, posts the first non-empty batch and
 * stops. The network callback then either marks the batch uploaded and starts the next round at
 * once, or rewinds the read position and retries after INTERVAL. Only one round or request is
 * pending at a time.
 */
package com.xiaomi.smarthome.stat.report;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.util.GlobalHandlerManager;
import com.xiaomi.smarthome.stat.ActionCounter;
import com.xiaomi.smarthome.utils.StatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Queues stat events, one JSON line each, in the per-day log files of StatLogVisitor and uploads
 * them to the cloud in batches. Uploads run one batch at a time on the global worker thread, which
 * also writes the files; a batch that fails is read again on the next round.
 */
public class StatLogSender {
    private static final String TAG = "StatLogSender";
    private static final String PATH = "/v2/stat/upload_logs";
    /**
     * Pause between rounds when nothing was sent or an upload failed: five minutes.
     */
    private static final long INTERVAL = 5 * 60 * 1000L;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final StatLogSender sInstance = new StatLogSender();
    /**
     * Guarded by the class lock of startSendStatLogs, so a second call never starts a second
     * upload chain.
     */
    private static boolean sStarted;

    /**
     * Source of the session and order values stamped on every line.
     */
    private final ActionCounter mCounter = new ActionCounter();
    /**
     * One visitor per local day number, created on demand. Lookups and removals hold this
     * instance's lock.
     */
    private final Map<Integer, StatLogVisitor> mVisitors = new HashMap<>();

    public static StatLogSender getInstance() {
        return sInstance;
    }

    /** Starts the periodic upload once; the first round runs at once. */
    public static synchronized void startSendStatLogs() {
        if (!sStarted) {
            sStarted = true;
            handler().post(sInstance::upload);
        }
    }

    /**
     * Queues one event, unless checkReportable is set and StatReporter.isReportableStat refuses
     * it. Returns the event's time.
     */
    public long send(String type, String developer, String key, JSONObject value, String extra, boolean checkReportable) {
        // The time is taken first and is returned even when the event is not queued.
        long time = System.currentTimeMillis();
        Context context = VelvaVioEnvironment.getAppContext();
        if (context == null || (checkReportable && !StatReporter.isReportableStat(type, key))) {
            return time;
        }
        JSONObject line = StatReporter.MapToJSON("type", type, "developer", developer, "key", key, "value", value,
                "extra", extra, "time", time, "session", mCounter.getSession(), "order", mCounter.getOrder());
        // The line goes to the folder of the day its own time falls in.
        visitor(context, day(time)).pushStat(context, line.toString());
        return time;
    }

    /** An app switch event of the activity (its short class name as "name"). */
    public void sendSwitchStat(Activity activity, String key, JSONObject params) {
        // A given params object is changed in place by adding name.
        JSONObject json = params == null ? new JSONObject() : params;
        StatReporter.SetJSON(json, "name", StatReporter.GET_SHORT_CLASS_NAME(activity));
        send(StatReporter.TYPE_APP, StatReporter.APP_DEVELOPER, key, json, "", true);
    }

    private static Handler handler() {
        return GlobalHandlerManager.getInstance().getGlobalWorkerHandler();
    }

    private static int day(long time) {
        // Local day number, with the zone offset added before dividing. E.g. at UTC+8, 20:00 UTC
        // on day 10 becomes 10 days plus 28 hours, which is day 11.
        return (int) ((time + TimeZone.getDefault().getOffset(time)) / DAY);
    }

    private static String root(Context context) {
        return context.getFilesDir() + "/stat/";
    }

    private synchronized StatLogVisitor visitor(Context context, int day) {
        StatLogVisitor visitor = mVisitors.get(day);
        if (visitor == null) {
            visitor = new StatLogVisitor(context.getSharedPreferences("stat_log", Context.MODE_PRIVATE), root(context), day);
            mVisitors.put(day, visitor);
        }
        return visitor;
    }

    /** Removes an earlier day whose stats are all uploaded. */
    private synchronized void drop(StatLogVisitor visitor, int day) {
        visitor.delete();
        File dir = new File(visitor.path);
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
        mVisitors.remove(day);
    }

    /** One round: uploads the first batch found, or waits INTERVAL when nothing is to be sent. */
    private void upload() {
        Context context = VelvaVioEnvironment.getAppContext();
        int today = day(System.currentTimeMillis());
        // Lost stats are queued again under today's visitor.
        LinkedList<String> lost = context == null ? null : StatLogFile.getLostStats();
        for (int i = 0; lost != null && i < lost.size(); i++) {
            visitor(context, today).pushStat(context, lost.get(i));
        }
        String[] days = context == null ? null : new File(root(context)).list();
        // The walk stops as soon as the network is unavailable, and the round then waits INTERVAL.
        for (int i = 0; days != null && StatUtils.isNetActiveAndAvailable() && i < days.length; i++) {
            // A folder name is one leading character followed by the day number.
            int day = Integer.parseInt(days[i].substring(1));
            StatLogVisitor visitor = visitor(context, day);
            int fn = visitor.getReadableFile();
            // With no readable file left, a past day is fully uploaded and removed. Today's folder
            // stays because new lines still arrive.
            if (fn < 0) {
                if (day != today) {
                    drop(visitor, day);
                }
                continue;
            }
            // The position is taken before readStats so that a failed upload can rewind to it.
            int position = visitor.getReadingPosition(fn);
            String stats = visitor.readStats(fn);
            // An empty read is marked uploaded, and the next folder is tried within the same
            // round.
            if (TextUtils.isEmpty(stats)) {
                visitor.setReadingStatsUploaded(fn);
                continue;
            }
            post(context, visitor, fn, position, stats);
            // Only one batch is in flight at a time; the network callback starts the next round.
            return;
        }
        handler().postDelayed(this::upload, INTERVAL);
    }

    private void post(Context context, final StatLogVisitor visitor, final int fn, final int position, String stats) {
        JSONObject data = new JSONObject();
        try {
            // The batch text is parsed as the items of one JSON array, so it has to be JSON values
            // separated by commas.
            data.put("stats", new JSONArray("[" + stats + "]"));
        } catch (JSONException e) {
            // a batch that is not JSON can't be sent; it is dropped
            StatLogUploader.LOG(TAG, e.getMessage());
            visitor.setReadingStatsUploaded(fn);
            handler().post(this::upload);
            return;
        }
        List<KeyValuePair> queries = new ArrayList<>();
        // The whole batch travels as the single query parameter data.
        queries.add(new KeyValuePair("data", data.toString()));
        NetRequest request = new NetRequest.Builder().method("POST").path(PATH).addQueries(queries).build();
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(context, request, new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject result) {
                return result;
            }
        }, Crypto.RC4, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The result is handled on the worker thread: the batch is marked uploaded and the
                // next round follows at once.
                handler().post(() -> {
                    visitor.setReadingStatsUploaded(fn);
                    upload();
                });
            }

            @Override
            public void onFailure(Error error) {
                StatLogUploader.LOG(TAG, "upload failed: " + error);
                // Both posts use the same handler, so the rewind runs before the delayed round
                // reads the same batch again.
                handler().post(() -> visitor.setReadingPosition(fn, position));
                handler().postDelayed(StatLogSender.this::upload, INTERVAL);
            }
        });
    }
}
