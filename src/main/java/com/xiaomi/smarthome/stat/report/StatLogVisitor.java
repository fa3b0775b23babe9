/*
 * Keeps one day's statistics logs in two slots, 0 and 1, and tracks how far each has been read.
 * Each slot has a read file rN.log and a write file wN.log under "d<day>/". When a slot's read
 * file is empty, its filled write file is renamed to become the read file. A per-slot reading
 * position is saved in SharedPreferences: -2 means empty, -1 means read to the end, and 0 or more
 * is a position. New stats go to slot 1's write file, while readers call getReadableFile,
 * readStats and then setReadingStatsUploaded.
 */
package com.xiaomi.smarthome.stat.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class StatLogVisitor {
    public static final int IS_EMPTY = -2;
    private static final int READ_FILE = 0;
    public static final int READ_OVER = -1;
    public static final int READABLE = 0;
    public static final int TEMP = 0;
    public static final int WORK = 1;
    private static final int WRITE_FILE = 1;
    private static AtomicInteger atomicInteger;
    public int maxStatsForUpload = 100;
    /**
     * One position per slot, loaded in the constructor from the keys key+0 and key+1.
     */
    private int[] readingPosition = {-2, -2};
    private StatLogFile[] logFiles = {null, null};
    public final String path;
    public SharedPreferences sharedPreferences;
    public final String key;
    /**
     * file_status[slot][0] says the slot's read file has data, and [slot][1] says its write file
     * has data.
     */
    private boolean[][] file_status = {{false, false}, {false, false}};

    private int day;

    @SuppressWarnings("ConstantConditions")
    public StatLogVisitor(SharedPreferences sp, String path1, int d) {
        day = d;
        // For d = 3, the key is "read_3_", so the positions are saved as "read_3_0" and
        // "read_3_1".
        key = "read_" + d + "_";
        sharedPreferences = sp;
        File file;
        File file2;
        long read_temp;
        long read_other;
        path = getLogFileDir(path1, d);
        SharedPreferences.Editor editor = null;
        for(int i = 0;i<readingPosition.length;i++) {
            readingPosition[i] = sp.getInt(key + i, -2);
            file = new File(getFilePath(i, true));
            file2 = new File(getFilePath(i, false));
            read_temp = file.exists() ? file.length() : 0;
            file_status[i][READABLE] = read_temp > 0;
            read_other = file2.exists() ? file2.length() : 0;
            file_status[i][WRITE_FILE] = read_other > 0;
            // A slot with no bytes in either file is reset to empty, even if a saved position says
            // otherwise.
            if(readingPosition[i] !=IS_EMPTY && read_temp + read_other < 1) {
                readingPosition[i] = IS_EMPTY;
                if(editor == null) editor = sp.edit();
                editor.putInt(key + i, IS_EMPTY);
            }
            // A slot that has data but a negative saved position is restarted at 0. If its read
            // file is empty, the write file takes its place.
            if(read_temp + read_other > 0 && readingPosition[i] < 0) {
                readingPosition[i] = 0;
                if(editor == null) editor = sp.edit();
                editor.putInt(key + i, 0);
                if(read_temp < 1) {
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        if(read_other > 0) {
                            file2.renameTo(file);
                        }
                        file_status[i][READABLE] = true;
                        file_status[i][WRITE_FILE] = false;
                    } catch (Exception ignored) {
                    }
                }
            }
            // Each StatLogFile is created only after its slot's position and files are settled.
            logFiles[i] = new StatLogFile(this, i);
        }
        // All preference changes are written in one apply call, and only if a change was made.
        if(editor!=null) editor.apply();
    }

    private static final String getLogFileDir(String path, int days) {
        String dir = path + "d" + days + "/";
        StatLogCache.makeFileDirectories(dir);
        return dir;
    }

    /**
     * Gives numbers for temporary file names. Once a returned value passes 0x7fff8000, the next
     * call starts again at 0, so the counter never overflows an int.
     */
    private static int getNextInteger() {
        if(atomicInteger == null) atomicInteger = new AtomicInteger(0);
        Integer c = atomicInteger.getAndIncrement();
        if(c>0x7fff8000) atomicInteger.set(0);
        return c;
    }

    public void delete(){
        sharedPreferences.edit()
                .remove(key + 0)
                .remove(key + 1)
                .apply();
    }

    /**
     * Slots that already have a position of 0 or more come first, with slot 1 checked before slot
     * 0. Otherwise an empty read file is deleted, and a filled write file is renamed in its place
     * with its position reset to 0. The method returns -1 when no slot has data.
     */
    public synchronized int getReadableFile(){
        for(int i = WRITE_FILE;i>=0;i--){
            if(readingPosition[i] >= 0)
                return i;
        }

        File file,file2;
        for (int i = WRITE_FILE;i>=0;i--) {
            file = new File(getFilePath(i,true));
            if(file.exists()) {
                if (file.length() > 0) {
                    readingPosition[i] = 0;
                    return i;
                } else {
                    file.delete();
                    file_status[i][READABLE] = false;
                }
            }
            file2 = new File(getFilePath(i,false));
            if(file2.exists() && file2.length()>0){
                file2.renameTo(file);
                readingPosition[i] = 0;
                file_status[i][READABLE] = true;
                file_status[i][WRITE_FILE] = false;
                return i;
            }
        }
        return -1;
    }

    public String readStats(int fn){
        return logFiles[fn].readStats();
    }

    public boolean pushStat(Context context,String statStr){
        // The append runs outside the lock, and only the status flag is set under it.
        logFiles[WRITE_FILE].appendStatEx(context,statStr);
        synchronized (this) {
            file_status[WRITE_FILE][WRITE_FILE] = true;
        }
        return true;
    }

    synchronized void setReadingPosition(int fn,int position){
        // Until slot 0's log file object exists, calls are ignored.
        if(logFiles[READABLE] == null) return;
        readingPosition[fn] = position;
    }

    synchronized void setReadingStatsUploaded(int fn){
        // Only a slot read to the end (-1) has its read file removed and is set back to empty. The
        // position is saved in every case.
        if(readingPosition[fn] == READ_OVER){
            String file = getFilePath(fn, true);
            try {
                new File(file).delete();
            }catch (Exception e){
                try{
                    // rename to a unique name first, then delete
                    File f = new File(file+getNextInteger());
                    if(f.exists()) f.delete();
                    new File(file).renameTo(f);
                    f.delete();
                }catch (Exception e2){

                }
            }
            readingPosition[fn] = IS_EMPTY;
            file_status[fn][0] = false;
        }
        sharedPreferences.edit().putInt(key + fn, readingPosition[fn]).apply();
    }

    public static final String getTempFile(String root,int day){
        // Slot 0's write path for the given root and day, with its directory made first.
        return getLogFileDir(root,day) + "w0.log";
    }

    String getFilePath(int fn,boolean isRead){
        // For example, slot 1 with isRead false gives path + "w1.log".
        return path + (isRead?"r":"w") + fn + ".log";
    }

    public int getMaxCountForUpload() {
        return maxStatsForUpload;
    }

    synchronized int getReadingPosition(int fn){
        return readingPosition[fn];
    }

    public boolean isEmpty(){
        // Returns true only when neither file in either slot was last seen with data.
        return !(file_status[0][0] || file_status[0][1] || file_status[1][0] || file_status[1][1]);
    }
}
