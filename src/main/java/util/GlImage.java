/*
 * Creates any missing parent folders of a path before a file is written there.
 */
package util;

import java.io.File;

/**
 * File helper of the raw-data dumps: makes the folders a file will be written to.
 */
public class GlImage {
    public static void prepareFile(String path) {
        File parent = new File(path).getParentFile();
        // parent is null for a bare file name; the result of mkdirs is ignored, so a failure shows
        // only when the file is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
