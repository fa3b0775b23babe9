/*
 * Measures a file, or a whole folder tree by summing its files, and turns the byte count into a
 * number in a chosen unit or a text with an automatic unit, both rounded half up to two decimals.
 * The public methods catch any failure, log it and report zero. Measuring a path that does not
 * exist creates an empty file there.
 */
package com.xiaomi.smarthome.core.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * java获取文件或文件夹大小的例子
 */
public class FileSizeUtil {
    /**
     * The values 1 to 4 match the cases in FormetFileSize(long, int); any other value yields 0.0.
     */
    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    public FileSizeUtil() {
    }

    /**
     * 获取指定文件大小
     * @return 文件大小,如果文件不存在则返回0
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0L;
        if (file.exists()) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);

                // Uses the bytes available to read from a fresh stream as the file size; an
                // IOException is printed and leaves the size at 0.
                size = (long)fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }

            }
        } else {
            // Creates the missing file, then reports 0 bytes.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }

        return size;
    }

    /**
     * 获取指定文件夹大小
     * @return 文件夹大小
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0L;

        // Recurses into subfolders, so the total covers every regular file below f; folders
        // themselves add nothing.
        File[] flist = f.listFiles();

        for(int i = 0; i < flist.length; ++i) {
            if (flist[i].isDirectory()) {
                size += getFileSizes(flist[i]);
            } else {
                size += getFileSize(flist[i]);
            }
        }

        return size;
    }

    /**
     * 转换文件大小,指定转换的类型
     */
    private static double FormetFileSize(long fileS, int sizeType) {
        // Example: 1,572,864 bytes with type 3 is 1,572,864 / 1,048,576 = 1.5 MB; with type 2 it
        // is 1536.0 KB.
        switch(sizeType) {
            case 1:
                return (new BigDecimal((double)fileS)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            case 2:
                return (new BigDecimal((double)fileS / 1024.0D)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            case 3:
                return (new BigDecimal((double)fileS / 1048576.0D)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            case 4:
                return (new BigDecimal((double)fileS / 1.073741824E9D)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            default:
                return 0.0D;
        }
    }

    /**
     * 转换文件大小
     */
    private static String FormetFileSize(long fileS) {
        String fileSizeString = "";
        String wrongSize = "0B";
        // Zero bytes, including a failed measurement, gives "0B".
        if (fileS == 0L) {
            return wrongSize;
        } else {
            // Picks the largest unit the size reaches, e.g. 1,536 bytes is at least 1024 but under
            // 1,048,576, so it becomes 1536 / 1024 = 1.5 and prints "1.5KB".
            if (fileS < 1024L) {
                fileSizeString = (new BigDecimal((double)fileS)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "B";
            } else if (fileS < 1048576L) {
                fileSizeString = (new BigDecimal((double)fileS / 1024.0D)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "KB";
            } else if (fileS < 1073741824L) {
                fileSizeString = (new BigDecimal((double)fileS / 1048576.0D)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB";
            } else {
                fileSizeString = (new BigDecimal((double)fileS / 1.073741824E9D)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "GB";
            }

            return fileSizeString;
        }
    }

    /**
     * 获取目录文件大小
     */
    public static String getAutoFileOrFilesSize(String dir) {
        File file = new File(dir);

        long blockSize = 0L;

        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return FormetFileSize(blockSize);
    }

    /**
     * 获取目录文件大小
     */
    public static double getFileOrFilesSize(String dir, int sizeType) {
        File file = new File(dir);

        long blockSize = 0L;

        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return FormetFileSize(blockSize, sizeType);
    }
}
