/*
 * Static file-system helpers for the plugin framework: copying assets and files, reading and
 * writing bytes, text, gzip and Parcel data, creating, moving, deleting and trimming files and
 * directories, and opening Uri-based file descriptors. Most methods catch their exceptions, log
 * them and report failure through a false, null or empty return; readStringFromFile,
 * readTxtFromStream and open can throw instead. Deletion goes through deleteDirectory, which
 * recurses into directories, and most writers first create missing parent directories with
 * createFileIfNotExists or createFileWhetherExists before opening a stream. The class holds no
 * state beyond its constants.
 */
package com.xiaomi.smarthome.framework.plugin;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.library.common.util.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";
    public static final String STD_PLUGIN_STORAGE_PATH_KEY = "std-plugin";

    /**
     * Null-tolerant close that logs an IOException instead of propagating it; close() delegates
     * here.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "fatal", e);
            }
        }
    }

    /**
     * Copies the asset assertFile to copyFile, creating parent directories and the destination
     * first. On any exception it attempts to remove the partly written destination through
     * deleteFile before returning false.
     */
    public static boolean copyAsserts(Context context, String assertFile, String copyFile) {
        File file = createFileWhetherExists(copyFile);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(assertFile);
            outputStream = new FileOutputStream(file);

            // Transfer bytes from in to out
            byte[] buf = new byte[2048];
            int len;
            // read returns -1 at end of stream, and only the first len bytes of buf are valid on
            // each pass. Writing buf.length instead would append stale bytes from an earlier pass.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            return true;

        } catch (Exception e) {
            Log.e(TAG, "fatal", e);
            deleteFile(copyFile);
        } finally {
            close(inputStream);
            close(outputStream);
        }
        return false;
    }

    /**
     * Copies a file or, recursively, a directory tree. A missing source gives false. For a
     * directory it stops at the first failing entry and keeps the entries already copied. An empty
     * directory returns true without creating the target, because only file copies create parent
     * directories.
     */
    public static boolean copyFileToFile(String srcPath, String targetPath) {
        File srcFile = new File(srcPath);

        if (!srcFile.exists()) {
            return false;
        }

        if (!srcFile.isDirectory()) {
            try {
                InputStream in = new FileInputStream(srcFile);
                // createFileWhetherExists creates the parent directories, so nested target paths
                // need no separate mkdirs.
                File file = createFileWhetherExists(targetPath);
                OutputStream out = new FileOutputStream(file);

                // Transfer bytes from in to out
                byte[] buf = new byte[2048];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                in.close();
                out.close();
                return true;

            } catch (IOException e) {
                return false;
            }
        } else {
            File[] items = srcFile.listFiles();
            if (items != null && items.length > 0) {
                for (File item : items) {
                    // Each child keeps its name under targetPath; for example, copying "src/a" to
                    // "dst" copies "src/a/b.txt" to "dst/b.txt".
                    if (item != null && item.exists() && !copyFileToFile(item.getAbsolutePath(), new File(targetPath, item.getName()).getAbsolutePath())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A null or empty path returns false without touching the file system.
     */
    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Returns 0 for an empty path. File.lastModified also returns 0 for a file that does not
     * exist, so callers cannot tell these cases apart.
     */
    public static long getLastModifiedTime(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath).lastModified();
        }
        return 0;
    }

    /**
     * Both deleteFile overloads are aliases for deleteDirectory, so they also remove whole
     * directory trees.
     */
    public static boolean deleteFile(String fileName) {
        return deleteDirectory(fileName);
    }

    public static boolean deleteFile(File file) {
        return deleteDirectory(file);
    }

    /**
     * Creates the file if needed, then truncates it and writes data. Because Throwable is caught,
     * a null array returns false after the file has already been created and emptied.
     */
    public static boolean writeFile(File file, byte[] data) {
        FileOutputStream outputStream = null;
        try {
            createFileIfNotExists(file);
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "fatal", e);
            return false;
        } finally {
            close(outputStream);
        }
    }

    /**
     * Returns null when the file is missing or reading throws. The array length comes from
     * available() on the fresh stream, and a single read call fills it.
     */
    public static byte[] readFile(File file) {
        FileInputStream inputStream = null;
        try {
            if (!file.exists()) {
                return null;
            }
            inputStream = new FileInputStream(file);
            int length = inputStream.available();
            byte[] data = new byte[length];
            inputStream.read(data);
            return data;
        } catch (Throwable e) {
            Log.e(TAG, "fatal", e);
            return null;
        } finally {
            close(inputStream);
        }
    }

    public static byte[] readFile(String filePath) {
        return readFile(new File(filePath));
    }

    /**
     * unmarshall expects bytes in the format that Parcel.marshall writes. The returned Parcel
     * comes from the Parcel.obtain pool and belongs to the caller.
     */
    public static Parcel readParcel(byte[] data) {
        if (data == null) {
            return null;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.setDataCapacity(data.length);
            parcel.unmarshall(data, 0, data.length);
            // After unmarshall the position sits at the end of the data. Without rewinding, the
            // caller's first read would find nothing left.
            parcel.setDataPosition(0);
            return parcel;
        } catch (Throwable e) {
            Log.e(TAG, "fatal", e);
            return null;
        }
    }

    /**
     * A file that is missing, unreadable or fails to unmarshal is deleted, so a later call does
     * not parse it again.
     */
    public static Parcel readParcel(File file) {
        byte[] data = readFile(file);
        Parcel parcel = readParcel(data);
        if (parcel == null) {
            file.delete();
        }
        return parcel;
    }

    /**
     * Ensures the parent directories and the file exist, and returns the File even when
     * createNewFile fails, since that failure is only logged. Existing content is not touched
     * here; it is replaced only when a caller opens a FileOutputStream on it.
     */
    public static File createFileWhetherExists(String savePath) {
        final File mfile = new File(savePath);

        final File dirfile = mfile.getParentFile();

        if (dirfile.exists() == false) {
            dirfile.mkdirs();
        }
        try {
            mfile.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "fatal", e);
        }
        return mfile;
    }

    /**
     * Null or empty data returns false and leaves the file alone. With the flag set, text goes to
     * filePath + ".tmp" and is then renamed over filePath; for example, "conf.json" is written as
     * "conf.json.tmp" and then moved. Once the data is written the method returns true, whatever
     * the rename outcome.
     */
    public static boolean writeFile(String filePath, String data, boolean safe) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            File mfile;
            if (safe) {
                mfile = new File(filePath + ".tmp");
            } else {
                mfile = new File(filePath);
            }
            createFileIfNotExists(mfile);
            FileOutputStream stream = new FileOutputStream(mfile);
            // OutputStreamWriter with no charset uses the platform default, which on Android is
            // UTF-8.
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            BufferedWriter bufWriter = new BufferedWriter(writer);
            bufWriter.write(data);
            // Closing the BufferedWriter flushes and closes the wrapped writer and stream, so the
            // two later close calls do nothing further.
            bufWriter.close();
            writer.close();
            stream.close();

            if (safe) {
                File to = new File(filePath);
                // File.renameTo onto an existing file is platform dependent. When it fails, the
                // target is deleted and the rename is tried once more.
                if (!mfile.renameTo(to)) {
                    if (to.delete()) {
                        mfile.renameTo(to);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "fatal", e);
        }
        return false;
    }

    /**
     * The mkdirs result is ignored, so a failed creation is not reported.
     */
    public static void createDirIfNotExists(String path) {
        File mfile = new File(path);
        if (mfile.exists() == false) {
            mfile.mkdirs();
        }
    }

    public static boolean deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteDirectory(new File(path));
    }

    public static boolean deleteFileOrDir(String path) {
        return deleteDirectory(path);
    }

    /**
     * Deletes children depth-first through deleteFile, which calls back into this method, and then
     * deletes the node itself. The return value reflects only that final delete: a child that
     * cannot be removed leaves the directory non-empty, and the result is false. Null or missing
     * input returns false.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deleteFile(file);
                }
            }
        }
        return dir.delete();
    }

    /**
     * Unlike createFileWhetherExists, it skips createNewFile when the file exists, so existing
     * content is kept. Creation errors are only logged, so the returned File may not exist.
     */
    public static File createFileIfNotExists(File file) {
        File dirfile = file.getParentFile();
        if (dirfile.exists() == false) {
            dirfile.mkdirs();
        }
        try {
            if (file.exists() == false) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Log.e(TAG, "fatal", e);
        }
        return file;
    }

    /**
     * Returns null for an empty path, so callers must check before using the result.
     */
    public static File createFileIfNotExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return createFileIfNotExists(new File(filePath));
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Creates only the parent directories of path, not path itself; for example, "/a/b/c.txt"
     * creates "/a/b". The null check covers bare names that have no parent.
     */
    public static void makeFileDirectories(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * A file is moved with a single rename. A directory is recreated at `to`, each child is moved
     * recursively, and then the emptied source is deleted. The results of renameTo, mkdirs and
     * delete are ignored.
     */
    public static void moveDirectory(String from, String to) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        File fromFile = new File(from);
        if (!fromFile.exists()) {
            return;
        }
        if (fromFile.isDirectory()) {
            // The target directory is created before its children so that each child rename has an
            // existing parent.
            new File(to).mkdirs();
            File[] fileList = fromFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fromFile.listFiles()) {
                    if (file != null && file.exists()) {
                        moveDirectory(file.getAbsolutePath(), new File(to, file.getName()).getAbsolutePath());
                    }
                }
            }
            // The delete succeeds only if every child was moved out; otherwise the source
            // directory stays in place.
            fromFile.delete();
        } else {
            fromFile.renameTo(new File(to));
        }
    }

    /**
     * Prefers Context.getFilesDir. If that throws, it builds /data/data/<package>/files and
     * creates it. If building that path also throws, it falls back to context.getDir("files", 0),
     * which Android places in a directory prefixed with "app_".
     */
    public static String getAppFilesDir(Context context) {
        String result;
        try {
            result = context.getFilesDir().getPath();
        } catch (Throwable e) {
            try {
                String pagePath = File.separator
                        + "data"
                        + File.separator
                        + "data"
                        + File.separator
                        + context.getPackageName()
                        + File.separator + "files";
                result = pagePath;
                new File(pagePath).mkdirs();
            } catch (Throwable e2) {
                Log.e(TAG, "fatal", e2);

                File dir = context.getDir("files", 0);
                dir.mkdirs();

                result = dir.getPath();
            }
        }
        return result;
    }

    /**
     * Bytes usable by this app on the volume that holds the files directory. getUsableSpace
     * returns 0 if the path does not name a partition.
     */
    public static long getAppFileFreeSize(Context context) {
        final String filesDir = getAppFilesDir(context);
        return new File(filesDir).getUsableSpace();
    }

    /**
     * True for every state other than MEDIA_MOUNTED, including read-only, removed and shared.
     */
    public static boolean isSDCardBusy() {
        return !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * content and file Uris go through ContentResolver with a string mode taken from the int mode:
     * the two listed values become "rw" and "w", and any other value becomes "r". Other Uris are
     * treated as plain paths, with the whole Uri string used as the path and mode passed through
     * unchanged.
     */
    public static ParcelFileDescriptor open(Context context, Uri file, int mode) throws FileNotFoundException {
        ParcelFileDescriptor pfd;
        if (TextUtils.equals(ContentResolver.SCHEME_CONTENT, file.getScheme()) || TextUtils.equals(ContentResolver.SCHEME_FILE, file.getScheme())) {
            String _mode = "r";
            if (mode == 805306368) {
                _mode = "rw";
            } else if (mode == 536870912) {
                _mode = "w";
            }
            pfd = context.getContentResolver().openFileDescriptor(file, _mode);
        } else {
            File f = new File(file.toString());
            pfd = ParcelFileDescriptor.open(f, mode);
        }
        return pfd;
    }


    /**
     * Returns null for a missing file. The char array is sized by the byte length, and decoding
     * can yield fewer chars than bytes, so count trims the String. For example, a 6-byte UTF-8
     * "héllo" fills 5 of 6 chars. Read errors are printed and give null; only the close in finally
     * can throw.
     */
    public static String readStringFromFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        String content = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            char[] chars = new char[(int) file.length()];
            int count = 0;
            int n;
            // Stops when the array is full or when read returns -1 at end of stream.
            while (count < chars.length && (n = fileReader.read(chars, count, chars.length - count)) > 0) {
                count += n;
            }
            content = new String(chars, 0, count);
            fileReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }
        return content;
    }

    /**
     * Returns "" for a path that is not a regular file, or on a read error.
     */
    public static String readTxtFromFile(String fileName) {
        String str = "";
        File urlFile = new File(fileName);
        if (urlFile.isFile()) {
            try {
                InputStream is = new FileInputStream(urlFile);
                str = readTxtFromStream(is);
            } catch (IOException e) {
            }
        }
        return str;
    }

    /**
     * Appends "\n" after every line, so CRLF becomes LF and a trailing newline is always added;
     * for example, "a\r\nb" becomes "a\nb\n". A null stream gives "". The stream is closed only
     * when every line is read without error.
     */
    public static final String readTxtFromStream(InputStream is) throws IOException {
        StringBuilder txt = new StringBuilder();
        if (is != null) {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(isr);

            String lineTxt;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                txt.append(lineTxt).append("\n");
            }
            is.close();
        }
        return txt.toString();
    }

    /**
     * Uses the direct, non-temp path of writeFile, so empty content returns false.
     */
    public static boolean writeTxtToFile(String filePath, String content) {
        return writeFile(filePath, content, false);
    }

    /**
     * Unlike writeTxtToFile, an empty string is accepted and truncates the file; only null is
     * rejected. PrintWriter(File) encodes with the platform default charset.
     */
    public static boolean writeDataToFile(String data, String filePath) {
        if (data == null) {
            return false;
        }
        PrintWriter writer = null;
        try {
            File file = new File(filePath);
            createFileIfNotExists(file);
            writer = new PrintWriter(file);
            writer.write(data);
            writer.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Sums the lengths and, if the total is over the limit, sorts the caller's array in place,
     * largest first unless a heuristic is given. Entries are then deleted from the front until the
     * total is at most maxDirSize. For example, sizes 50, 30 and 20 with a limit of 60 give a
     * total of 100; deleting 50 leaves 50 and stops.
     */
    public static void trimFilesToSize(File[] files, long maxDirSize, Comparator<File> heuristic) {
        long totalDirSize = 0L;
        for (final File file : files) {
            totalDirSize += file.length();
        }
        // A total exactly equal to maxDirSize passes this check, but the loop then deletes nothing
        // because it needs total > maxDirSize.
        if (totalDirSize < maxDirSize) {
            return;
        }

        // Backed by the given array, so sorting reorders the caller's array too
        final List<File> list = Arrays.asList(files);
        Collections.sort(list, heuristic != null ? heuristic : new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Orders by descending length, so the biggest entries are deleted first.
                return (int) (rhs.length() - lhs.length());
            }
        });

        final Iterator<File> iterator = list.iterator();
        while (totalDirSize > maxDirSize && iterator.hasNext()) {
            final File file = iterator.next();
            // The size is subtracted before deleteFileOrDir runs, whatever that call returns.
            totalDirSize -= file.length();

            deleteFileOrDir(file.getPath());
        }
    }

    /**
     * Gzip-compresses data into the file, replacing any previous content. The closeQuietly in
     * finally closes the GZIP stream, which writes the gzip trailer that flush alone does not
     * finish; a failure there is only logged.
     */
    public static boolean writeGzipFile(File fromFile, byte[] data) {
        GZIPOutputStream compress = null;
        try {
            FileUtils.createFileIfNotExists(fromFile);
            compress = new GZIPOutputStream(new FileOutputStream(fromFile), 10240);
            compress.write(data);
            compress.flush();
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "fatal", e);
        } finally {
            closeQuietly(compress);
        }
        return false;
    }

    /**
     * Decompresses the whole file into memory and decodes it with the platform default charset.
     * Returns null for a null or missing file or for data that is not valid gzip.
     */
    public static String readGzipFile(File fromFile) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            if (fromFile != null && fromFile.exists()) {
                inputStream = new GZIPInputStream(new FileInputStream(fromFile), 10240);
                byte[] buffer = new byte[10240];
                int offset = -1;
                // offset holds the number of bytes read on each pass; the loop ends when read
                // returns -1.
                while ((offset = inputStream.read(buffer)) >= 0) {
                    outputStream.write(buffer, 0, offset);
                }
                return new String(outputStream.toByteArray());
            }
        } catch (IOException e) {
            Log.e(TAG, "fatal", e);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return null;
    }

    /**
     * Copies the file's bytes into the caller's stream and flushes it in finally, but leaves it
     * open for the caller to close. A missing file or null stream returns false.
     */
    public static boolean writeFileToOutputStream(OutputStream outputStream, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        if (outputStream == null) {
            return false;
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buf = new byte[2048];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            IOUtils.closeQuietly(inputStream);
        }
        return false;
    }

    /**
     * Writes the prefix bytes, then the stream content, then the suffix bytes into savePath,
     * replacing existing content; for example, "[", "1,2" and "]" give "[1,2]". A null stream
     * gives only prefix plus suffix. The input stream is closed on every path.
     */
    public static boolean writeInputStreamToFile(InputStream _inputStream, String savePath, String prefix, String suffix) {
        File mfile = FileUtils.createFileWhetherExists(savePath);
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(mfile);
            if (!TextUtils.isEmpty(prefix)) {
                // getBytes() without a charset encodes with the platform default.
                byte[] prefixBytes = prefix.getBytes();
                outputStream.write(prefixBytes);
            }

            if (_inputStream != null) {
                // Transfer bytes from in to out
                byte[] buf = new byte[2048];
                int len;
                while ((len = _inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
                _inputStream.close();
            }

            if (!TextUtils.isEmpty(suffix)) {
                byte[] edgeBytes = suffix.getBytes();
                outputStream.write(edgeBytes);
            }

            outputStream.flush();
            outputStream.close();

            return true;
        } catch (IOException e) {
            Log.e(TAG, "fatal", e);
        } finally {
            IOUtils.closeQuietly(_inputStream);
            IOUtils.closeQuietly(outputStream);
        }
        return false;
    }

    /**
     * Returns the asset decoded as UTF-8 without parsing it as JSON, or "" on IOException. The
     * buffer size comes from available().
     */
    public static String loadJSONFromAsset(Context context, String path) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e(TAG, "fatal", ex);
            return "";
        }
        return json;
    }
}
