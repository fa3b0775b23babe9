/*
 * Mutable holder for a load's status, resulting file and progress. Each setter returns this so
 * updates can be chained, e.g. new LoadInfo(s).setProgress(0.5f).setFile(f).
 */
package com.xiaomi.smarthome.core.entity.externalload;

import java.io.File;

public class LoadInfo {
    private int status;
    private File file;
    private float progress;

    /**
     * The file stays null and progress stays 0 until they are set.
     */
    public LoadInfo(int status) {
        this.status = status;
    }

    public File getFile() {
        return file;
    }

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public LoadInfo setFile(File file) {
        this.file = file;
        return this;
    }

    public LoadInfo setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public LoadInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        // A file that is not yet set prints as null.
        return "LoadInfo{" +
                "status=" + status +
                ", file=" + file +
                ", progress=" + progress +
                '}';
    }
}
