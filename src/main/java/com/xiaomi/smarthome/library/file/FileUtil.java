/*
 * All reads go through one private helper that copies a stream into memory and decodes it as
 * UTF-8, and try-with-resources closes the stream on every path. Writes first make sure the file
 * and its parent folders exist, then overwrite the file whole. I/O failures come back as null or
 * false rather than as exceptions. Deletes walk folders depth first, because a folder can only be
 * removed once it is empty.
 */
package com.xiaomi.smarthome.library.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file helpers: text files and assets read and written as UTF-8, deletes that report
 * success instead of throwing.
 */
public class FileUtil {

    /** The asset's text, or null when it can't be read. */
    public static String loadJSONFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // The whole asset is held in memory before decoding, so a large asset costs its full
            // size in heap.
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readTxtFromFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStringFromFile(String path) {
        // Same result as readTxtFromFile, including null on failure.
        return readTxtFromFile(path);
    }

    /** Replaces the file's content; false when it can't be written. */
    public static boolean writeDataToFile(String data, String path) {
        // This step creates missing parent folders on demand; without them, opening the
        // FileOutputStream below would fail.
        if (!createFileIfNotExists(path)) {
            return false;
        }
        // FileOutputStream truncates an existing file, so the old content is replaced, not
        // appended to.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates the file and its folders; true when it exists afterwards. */
    public static boolean createFileIfNotExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the folders could not be made, createNewFile
            // below throws and false is returned.
            parent.mkdirs();
        }
        try {
            // createNewFile returns false when someone else made the file first; the exists check
            // still counts that as success.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean safeDelSingleFile(File file) {
        // A missing file counts as deleted, while null gives false.
        return file != null && (!file.exists() || file.delete());
    }

    /** Deletes a file or a folder with its content; true when nothing is left (or there was none). */
    public static boolean deleteFileOrDir(String path) {
        return path != null && deleteFileOrDir(new File(path));
    }

    /**
     * Children go before their folder. A child that can't be deleted leaves its folder non-empty,
     * so the folder's own delete fails and false comes back. listFiles gives null for a plain
     * file, which skips the loop.
     */
    private static boolean deleteFileOrDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDir(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** The number of entries of a folder, 0 for a file. */
    public static int getFileCount(File file) {
        String[] names = file.list();
        // list returns null for a plain file and for an unreadable folder, so both give 0. Only
        // direct children are counted.
        return names == null ? 0 : names.length;
    }

    public static String getNameFromFilePath(String path) {
        int slash = path.lastIndexOf(File.separatorChar);
        // "/data/a/b.txt" gives "b.txt". A path with no separator comes back unchanged, and one
        // ending in a separator gives "".
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The text after the last dot, "" when there is none. */
    public static String getExtensionFromFileName(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz", "name." gives "" and ".profile" gives
        // "profile".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read blocks until at least one byte is available and returns -1 at the end, so the loop
        // stops only at end of stream. Decoding happens once at the end, so a multi-byte UTF-8
        // character split across two reads stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
