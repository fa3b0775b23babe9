/*
 * Appends each record as one line to a file, but only once createStatLogSender has found the app
 * context and set the file; until then postRecord drops records silently. The file reference is
 * static and volatile, so any thread sees it once it is set.
 */
package com.xiaomi.smarthome.core.server.internal.statistic;

import android.content.Context;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the app's stat records, one per line, in the file "stat_records" of the app's files
 * folder. The analytics backend that would take them is not part of this program; records wait
 * there. The log sender (the file) is made once, on the "~#INITIALIZE#~" marker record.
 */
public class StatManager {
    private static final StatManager INSTANCE = new StatManager();
    private static volatile File sLogFile;

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public static boolean isStatLogSenderCreated() {
        return sLogFile != null;
    }

    /**
     * With no app context yet, it returns false and records stay dropped until a later call
     * succeeds; calling it again just points to the same file.
     */
    public static synchronized boolean createStatLogSender() {
        Context context = VelvaVioEnvironment.getAppContext();
        if (context == null) {
            return false;
        }
        sLogFile = new File(context.getFilesDir(), "stat_records");
        return true;
    }

    /** needCrypto: the record is to be encrypted on upload; it is kept as given here. */
    public synchronized void postRecord(String record, boolean needCrypto) throws IOException {
        if (sLogFile == null) {
            return;
        }
        // Append mode adds to the end, so the file grows across runs; an IOException goes to the
        // caller.
        try (FileWriter writer = new FileWriter(sLogFile, true)) {
            writer.append(record).append('\n');
        }
    }
}
