// Stand-in for the OneTrack analytics SDK's event store: nothing is uploaded; each event is appended
// as one JSON line to the tracker's log file.
package com.xiaomi.onetrack.api;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class EventRecorder {
    private final File log;

    EventRecorder(File log) {
        this.log = log;
    }

    public synchronized void record(String event, String json) {
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write(json);
            writer.write('\n');
        } catch (IOException e) {
            Log.e("OneTrack", "record " + event, e);
        }
    }
}
