/*
 * Routes logging to one pluggable LogSink held in a static field. Each method reads the sink once
 * and returns silently when none is set, so anything logged before setSink is dropped. The level
 * helpers add an AV_DEBUG, AV_INFO, AV_WARN or AV_ERROR prefix. Debug, info and warn go to the
 * sink's log channel, and errors go to logOnAll.
 */
package app.av;

public class AvLog {
    /**
     * Null until setSink runs; each later setSink replaces it for all following calls.
     */
    private static LogSink sink;

    /**
     * The seven channels a host implements; AvLog passes each message on unchanged apart from the
     * prefixes and formatting added by its helpers.
     */
    public interface LogSink {
        void log(String tag, String message);

        void logGeneral(String tag, String message);

        void logMiss(String tag, String message);

        void logNativeCamera(String tag, String message);

        void logOnAll(String tag, String message);

        void logOnTest(String tag, String message);

        void writeLogForAnalysis(String tag, String message);
    }

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    private static void log2(String tag, String message) {
        // Copying the field to a local means a concurrent setSink cannot turn it null between the
        // check and the call.
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.log(tag, message);
    }

    public static void logGeneral2(String tag, String message) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.logGeneral(tag, message);
    }

    public static void logMiss2(String tag, String message) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.logMiss(tag, message);
    }

    public static void logNativeCamera2(String tag, String message) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.logNativeCamera(tag, message);
    }

    public static void logOnAll2(String tag, String message) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.logOnAll(tag, message);
    }

    /**
     * Formats only once a sink is present, so no string is built when logging is off.
     */
    public static void logOnAllFormatted(String tag, String format, Object... args) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.logOnAll(tag, String.format(format, args));
    }

    public static void logOnTest2(String tag, String message) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.logOnTest(tag, message);
    }

    public static void logOnTestFormatted(String tag, String format, Object... args) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.logOnTest(tag, String.format(format, args));
    }

    public static void writeAnalysisLog(String tag, String message) {
        LogSink logSink = sink;
        if (logSink == null) {
            return;
        }
        logSink.writeLogForAnalysis(tag, message);
    }

    public static void debug(String tag, String message) {
        log2(tag, "AV_DEBUG:" + message);
    }

    public static void debugFormatted(String tag, String format, Object... args) {
        // Unlike logOnAllFormatted, this formats before log2 checks the sink, so the string is
        // built even with no sink set.
        log2(tag, "AV_DEBUG:" + String.format(format, args));
    }

    /**
     * Errors go through logOnAll2 rather than log2, so they reach the sink's logOnAll channel.
     */
    public static void error(String tag, String message) {
        logOnAll2(tag, "AV_ERROR:" + message);
    }

    public static void errorFormatted(String tag, String format, Object... args) {
        logOnAll2(tag, "AV_ERROR:" + String.format(format, args));
    }

    public static void info(String tag, String message) {
        log2(tag, "AV_INFO:" + message);
    }

    public static void warn(String tag, String message) {
        log2(tag, "AV_WARN:" + message);
    }
}
