package com.xiaomi.smarthome.library.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading, writing and deleting the app's files.
 */
public class FileUtil {

    /** An asset's text, or null when there is no such asset. */
    public static String loadJSONFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** A file's text, or null when it can't be read. */
    public static String readTxtFromFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStringFromFile(String path) {
        return readTxtFromFile(path);
    }

    public static boolean writeDataToFile(String data, String path) {
        File file = createFileIfNotExists(path);
        if (file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file, with its folders made; null when it can't be made. */
    public static File createFileIfNotExists(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static void safeDelSingleFile(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFileOrDir(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** How many entries a folder holds; 0 for a file. */
    public static int getFileCount(File file) {
        String[] names = file.list();
        return names == null ? 0 : names.length;
    }

    public static String getNameFromFilePath(String path) {
        int slash = path.lastIndexOf(File.separatorChar);
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The text after the last dot, or "" when there is none. */
    public static String getExtensionFromFileName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
