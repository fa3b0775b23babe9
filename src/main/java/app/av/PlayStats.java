/*
 * Tracks one play session per device id and posts its outcome and quality as JSON statistics
 * through the installed DeviceApi2. onStartPlay opens a session, and onLanEnabled and onFirstFrame
 * fill it in. The first of onPlaySuccess or onPlayFailed posts a result and marks the session
 * finished. onPlayStop also marks it finished, but posts only in its own timeout case. Sessions
 * are never removed from the map; a finished one is replaced by the next onStartPlay for that
 * device. Every report starts from the common fields written by fillCommon.
 */
package app.av;

import android.text.TextUtils;

import com.xiaomi.smarthome.camera.MissNetworkType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStats {
    private static final PlayStats ourInstance = new PlayStats();
    /**
     * Resolved lazily on the first report and then reused for the life of the singleton, so later
     * network changes are not reflected.
     */
    private MissNetworkType networkType;
    /**
     * Set at most once, by the first setPlatform call with a non-empty value.
     */
    private String platform;
    /**
     * Keyed by device id, with one session per device; entries are replaced but never removed.
     */
    private final Map<String, Session> sessions = new ConcurrentHashMap();

    class Session {
        String did;
        String model;
        String source;
        /**
         * Wall-clock milliseconds at construction; totalTime in reports is measured from this.
         */
        long startTime;
        /**
         * 0 means no first frame yet; buildResult reports renderTime 0 while it stays 0.
         */
        long firstFrameTime = 0;
        boolean finished = false;
        boolean lanEnabled = false;
        boolean playback = false;
        /**
         * 0 until the first frame, then 1 when primaryMiss is true and 2 otherwise.
         */
        int missType = 0;

        public Session(String did, String model, String source, boolean playback) {
            this.did = did;
            this.model = model;
            this.source = source;
            this.startTime = System.currentTimeMillis();
            this.playback = playback;
        }
    }

    /**
     * Writes the fields that every report shares; the network type is looked up on the first call
     * and cached.
     */
    private void fillCommon(Session session, JSONObject json) throws JSONException {
        json.put("did", session.did);
        json.put("model", session.model);
        json.put("source", session.source);
        json.put("isPlayback", session.playback);
        json.put("missType", session.missType);
        json.put("lan", session.lanEnabled);
        if (this.networkType == null) {
            this.networkType = NetworkUtils2.getMissNetworkType();
        }
        json.put("network", this.networkType.getValue());
        json.put("platform", this.platform);
    }

    public static PlayStats getInstance() {
        return ourInstance;
    }

    public void onStartPlay(String did, String model, String source, boolean playback) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Session session = this.sessions.get(did);
        // A running session is kept, so a repeated start for the same device neither resets the
        // timer nor logs. Only an absent or finished session is replaced.
        if (session == null || session.finished) {
            this.sessions.put(did, new Session(did, model, source, playback));
            AvLog.logOnAllFormatted("AVStat", "onStartPlay did %s model %s source %s", did, model, source);
        }
    }

    public void onLanEnabled(String did) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Session session = this.sessions.get(did);
        if (session != null) {
            session.lanEnabled = true;
        }
    }

    public void onFirstFrame(String did, boolean playback, boolean primaryMiss) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Session session = this.sessions.get(did);
        // Ignores frames from the other mode (live versus playback) and any frame after the first,
        // so the time is recorded once per session.
        if (session == null || playback != session.playback || session.firstFrameTime != 0) {
            return;
        }
        AvLog.logOnAllFormatted("AVStat", "onFirstFrame did", did);
        session.firstFrameTime = System.currentTimeMillis();
        session.missType = !primaryMiss ? 2 : 1;
    }

    public void onPlaySuccess(String did) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Session session = this.sessions.get(did);
        // The finished flag makes success and failure exclusive: whichever arrives first reports,
        // and later calls do nothing.
        if (session != null && !session.finished) {
            session.finished = true;
            JSONObject buildResult = buildResult(session, 0);
            AvLog.logOnAllFormatted("AVStat", "onPlaySuccess %s %s", did, buildResult);
            // Requires an api in ApiHolder, since getApi returns null before setApi.
            ApiHolder.getApi().postStat("camera_app_play_result", buildResult);
        }
    }

    public void onPlayFailed(String did, int code) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Session session = this.sessions.get(did);
        if (session != null && !session.finished) {
            session.finished = true;
            JSONObject buildResult = buildResult(session, code);
            AvLog.logOnAllFormatted("AVStat", "onPlayFailed %s %s", did, buildResult);
            ApiHolder.getApi().postStat("camera_app_play_result", buildResult);
        }
    }

    // Reports a play that was stopped without a result and without a first frame after more than 5 s.
    public void onPlayStop(String did) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        AvLog.logOnAllFormatted("AVStat", "onPlayStop %s", did);
        Session session = this.sessions.get(did);
        if (session == null) {
            return;
        }
        // Posts code -1001 only for an open session with no first frame that has run over 5000 ms.
        // For example, a stop 6 s after start reports, but a stop at 3 s does not. The session is
        // closed either way.
        if (!session.finished && session.firstFrameTime == 0 && System.currentTimeMillis() - session.startTime > 5000) {
            JSONObject buildResult = buildResult(session, -1001);
            AvLog.logOnAllFormatted("AVStat", "onPlayStop %s %s", did, buildResult);
            ApiHolder.getApi().postStat("camera_app_play_result", buildResult);
        }
        session.finished = true;
    }

    public void setPlatform(String platform) {
        if (TextUtils.isEmpty(this.platform)) {
            this.platform = platform;
        }
    }

    public void statBlockTime(String did, int blockedFrames, int frameCount) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Session session = this.sessions.get(did);
        if (session == null) {
            return;
        }
        // Block statistics are posted only after the session has closed.
        if (session.finished) {
            // For example, 30 blocked frames out of 600 give 0.05.
            float blockPercent = (float) blockedFrames / frameCount;
            JSONObject json = new JSONObject();
            try {
                fillCommon(session, json);
                json.put("blockPercent", blockPercent);
                json.put("frameCount", frameCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AvLog.logOnAllFormatted("AVStat", "statBlockTime %s %s", did, json);
            ApiHolder.getApi().postStat("camera_app_play_block", json);
        }
    }

    public void statFrameLost(String did, int droppedFrames, int lostFrames, int frameCount) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Session session = this.sessions.get(did);
        if (session != null) {
            // A zero or negative frame count skips the report, so no rate is computed from it.
            if (frameCount <= 0) {
                return;
            }
            JSONObject json = new JSONObject();
            // For example, 12 dropped and 6 lost frames out of 600 give fdr 0.02 and flr 0.01.
            float dropRate = (float) droppedFrames / frameCount;
            float lostRate = (float) lostFrames / frameCount;
            try {
                fillCommon(session, json);
                json.put("fdr", dropRate);
                json.put("flr", lostRate);
                json.put("frameCount", frameCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AvLog.logOnAllFormatted("AVStat", "statFrameLost %s %s", did, json);
            ApiHolder.getApi().postStat("camera_app_play_flr", json);
        }
    }

    private PlayStats() {
    }

    /**
     * totalTime runs from start to now, and renderTime runs from the first frame to now, or is 0
     * without one. For example, a start at t, a first frame at t+800 and a result at t+10000 give
     * 10000 and 9200.
     */
    private JSONObject buildResult(Session session, int code) {
        JSONObject json = new JSONObject();
        try {
            fillCommon(session, json);
            json.put("totalTime", System.currentTimeMillis() - session.startTime);
            json.put("renderTime", session.firstFrameTime != 0 ? System.currentTimeMillis() - session.firstFrameTime : 0L);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
