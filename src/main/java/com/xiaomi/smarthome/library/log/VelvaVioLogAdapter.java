/*
 * VelvaVioLog reads isGreyPublish, isGreyDeveloperOpen and isDebugBuildType to gate grey logs, and
 * passes every line to writeLog.
 */
package com.xiaomi.smarthome.library.log;

/**
 * What the app tells VelvaVioLog: its build flags, and where log lines go beyond logcat.
 */
public abstract class VelvaVioLogAdapter {

    public abstract void flushLog();

    public abstract boolean isSdkBuildType();

    public abstract boolean isGreyDeveloperOpen();

    public abstract boolean isGreyPublish();

    public abstract boolean isDebugBuildType();

    public abstract boolean isDevChannel();

    /**
     * extInfo is the LogType name, followed by "/" and the subType when one was given.
     */
    public abstract void writeLog(int level, String tag, String msg, String extInfo);
}
