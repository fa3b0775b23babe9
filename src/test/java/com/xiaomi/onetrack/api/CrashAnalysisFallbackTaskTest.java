/*
 * Creates a tracker instance with the exception catcher enabled, then crashes threads until the
 * crash log under the app's files directory records an "onetrack_crash" event containing the
 * exception message. The default uncaught-exception handler is saved first and put back in
 * finally, because enabling the catcher changes that process-wide setting.
 */
package com.xiaomi.onetrack.api;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashAnalysisFallbackTaskTest {
    @Test
    public void withoutCrashAnalysisTheFallbackReporterRecordsUncaughtCrashes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saved so that later tests in the same JVM do not have their crashes recorded.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            OneTrack.createInstance(context, new Configuration.Builder().setAppId("crash-test").setChannel("test")
                    .setExceptionCatcherEnable(true).setMode(OneTrack.Mode.APP).build());
            // The log file name comes from the app id given above.
            File file = new File(context.getFilesDir(), "onetrack/crash-test.log");
            String log = "";
            // the crash-support check runs on its own thread: crash until its reporter has the crash
            for (int i = 0; i < 100 && !log.contains("onetrack_crash"); i++) {
                Thread crashing = new Thread(() -> {
                    throw new IllegalStateException("boom");
                }, "crashing");
                crashing.start();
                // The uncaught-exception handler runs on the crashing thread itself, so join
                // returns only after it has finished.
                crashing.join();
                log = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
                Thread.sleep(20);
            }
            // The log is the assertion message, so a failure shows what was written.
            assertTrue(log, log.contains("\"event\":\"onetrack_crash\"") && log.contains("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
