/*
 * Creates the directory at the given path, with any missing parents, when nothing exists there
 * yet.
 */
package com.xiaomi.smarthome.stat.report;

import java.io.File;

/**
 * Folders of the stat log files.
 */
public class StatLogCache {

    public static void makeFileDirectories(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
