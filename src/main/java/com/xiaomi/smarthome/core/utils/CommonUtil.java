/*
 * Clears the OkHttp disk cache folder under the app's files directory on an I/O pool thread, at
 * most once per hour: a call returns at once when the last accepted call was within the hour,
 * otherwise the folder is deleted when forced or when it has reached 20 MB.
 */
package com.xiaomi.smarthome.core.utils;

import android.content.Context;
import android.util.Log;

import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;

import java.io.File;

public class CommonUtil {

    private static final String TAG = "CommonUtil";
    private static final int MAX_FILE_SIZE = 20;//OkHttp 缓存文件夹超过20M就删除缓存内容
    private static final long DELETE_TIME_PR = 1000 * 60 * 60;//设置删除okhttp缓存文件的时间间隔为每小时一次
    /**
     * Zero at start, so the first call always passes the hourly check.
     */
    private static long mLastTime;

    /**
     * Deletes children depth first, then the folder itself; stops at the first child it cannot
     * delete and returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static void deleteOkHttpCache(final Context context,final boolean force) {
        if (context == null) {
            Log.d(TAG, "deleteOkHttpCache: context is null");
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - mLastTime  <= DELETE_TIME_PR) {
            Log.d(TAG, "deleteOkHttpCache: time pr < 1 hour ");
            return;
        }
        // Set before the background task runs, so a call that finds the cache small still blocks
        // further attempts for the next hour.
        mLastTime = curTime;
        Log.d(TAG, "deleteOkHttpCache: " + force);
        ThreadPoolManager.executeIoTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String cacheDir = context.getFilesDir().getPath() + File.separator + "okhttp3" + File.separator + "cache";
                    File cacheFile = new File(cacheDir);
                    if (cacheFile.exists()) {
                        boolean success;
                        if (force || FileSizeUtil.getFileOrFilesSize(cacheFile.getPath(), FileSizeUtil.SIZETYPE_MB) >= MAX_FILE_SIZE) {
                            success = deleteDir(cacheFile);
                            Log.d(TAG, "deleteOkHttpCache result: " + success);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
