// Stand-in for the OneTrack analytics SDK's fallback crash reporter: once started, an uncaught
// exception on any thread is recorded as an "onetrack_crash" event before the previous handler runs.
package com.xiaomi.onetrack.api;

import android.util.Log;

import org.json.JSONObject;

class FallbackReporter implements Thread.UncaughtExceptionHandler {
    private final OneTrackImpl tracker;
    private Thread.UncaughtExceptionHandler previous;

    FallbackReporter(OneTrackImpl tracker) {
        this.tracker = tracker;
    }

    void start() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            JSONObject data = new JSONObject().put("thread", thread.getName()).put("stack", Log.getStackTraceString(e));
            tracker.getEventRecorder().record("onetrack_crash", EventBuilder.buildProfileEvent(data, tracker.config,
                    tracker.mode, tracker.createEventInfo("onetrack_crash"), tracker.commonProperties, tracker.userProperties));
        } catch (Exception ignored) {
            // the crash itself goes on to the previous handler
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
