package app.av;

import java.util.HashSet;
import java.util.Set;

public class OnceLogger {
    private static OnceLogger INSTANCE = new OnceLogger();
    /**
     * Grows without bound and is not synchronized; keys are never removed.
     */
    private Set<String> seenKeys = new HashSet();

    public static OnceLogger getInstance() {
        return INSTANCE;
    }

    // Logs at debug level the first time a tag/message pair is seen, at test level afterwards.
    public void logOnce(String tag, String message) {
        if (!CameraSdkConfig.debugEnabled) {
            return;
        }
        // Key is plain concatenation, so tag "ab"+message "c" collides with tag "a"+message "bc".
        if (this.seenKeys.contains(tag + message)) {
            AvLog.logOnTest2(tag, message);
            return;
        }
        this.seenKeys.add(tag + message);
        AvLog.debug(tag, message);
    }

    public void logOnceFor(Object owner, String message) {
        // Identity hash in the key makes each owner instance log separately.
        logOnce(owner.getClass().getSimpleName() + owner.hashCode(), message);
    }
}
