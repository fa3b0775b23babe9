// Stand-in for the OneTrack analytics SDK's tracker core (com.xiaomi.onetrack.api.OneTrackImpl): the
// configuration, the common and user properties, the event recorder (a local log file) and the
// fallback crash reporter; with the exception catcher on, the crash-support check runs off the
// caller's thread.
package com.xiaomi.onetrack.api;

import android.content.Context;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class OneTrackImpl {
    final Configuration config;
    final OneTrack.Mode mode;
    final JSONObject commonProperties = new JSONObject();
    final JSONObject userProperties = new JSONObject();
    FallbackReporter fallbackReporter;
    private final EventRecorder recorder;

    public OneTrackImpl(Context context, Configuration configuration) {
        config = configuration;
        mode = configuration.getMode();
        recorder = new EventRecorder(new File(new File(context.getFilesDir(), "onetrack"), configuration.getAppId() + ".log"));
        if (configuration.isExceptionCatcherEnable()) {
            new Thread(new CrashAnalysisFallbackTask(this, context), "onetrack-crash").start();
        }
    }

    boolean isDisabled() {
        return OneTrack.isDisable();
    }

    JSONObject createEventInfo(String event) throws JSONException {
        return new JSONObject().put("event", event).put("time", System.currentTimeMillis());
    }

    public EventRecorder getEventRecorder() {
        return recorder;
    }
}
