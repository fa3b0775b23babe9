/*
 * Measures elapsed wall-clock time between start and stop calls that share a key, and logs the
 * cost in milliseconds.
 */
package app.av;

import java.util.HashMap;
import java.util.Map;

public class CostTimer {
    private static final CostTimer ourInstance = new CostTimer();
    private final Map<String, Long> startTimes = new HashMap();

    public void stop(String tag, String key, String message) {
        // Only keys recorded by start are timed, so nothing is logged if debugging was off at
        // start. Removing the entry makes a second stop silent.
        if (this.startTimes.containsKey(key)) {
            long longValue = this.startTimes.remove(key).longValue();
            AvLog.logOnAll2(tag, key + ":" + message + ":cost:" + (System.currentTimeMillis() - longValue));
        }
    }

    public void start(String tag, String key, String message) {
        if (CameraSdkConfig.debugEnabled) {
            AvLog.debug(tag, key + ":" + message);
            this.startTimes.put(key, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static CostTimer getInstance() {
        return ourInstance;
    }
}
