/*
 * Extracts a zip archive entry by entry from one stream, writing each file under the destination
 * through one 8 KB buffer. It returns true only after every entry is written, and an empty archive
 * also gives true.
 */
package com.xiaomi.smarthome.core.server.internal.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileUtils {

    /**
     * Unzips the archive into the directory on the calling thread; false on any error or on an
     * entry that would land outside the directory.
     */
    public static boolean syncUnzip(String zipFilePath, String dstDirPath) {
        File dstDir = new File(dstDirPath);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath))) {
            // The trailing separator stops a sibling such as /data/out2 from passing the prefix
            // test for /data/out.
            String root = dstDir.getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dstDir, entry.getName());
                // An escaping entry stops the whole unzip with false; files already written stay
                // on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the parent folders for entries whose directory entry came later or not
                // at all.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zis.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
