/*
 * Copies log output for this process into tvlog.txt in the app's internal files directory, using a
 * background thread. getInstance creates one shared helper, whose constructor records the
 * directory and process id; start launches a LogDumper unless one is already held, and stop
 * signals it and drops it so a later start creates a new one. The dumper opens the file for
 * appending, first recreating it if it has reached the size limit. It then writes each line
 * containing the pid until it is stopped or the output ends, and finally closes the process,
 * reader and file.
 */
package com.xiaomi.smarthome.tv.log;

import android.content.Context;

import com.xiaomi.smarthome.core.utils.FileSizeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatHelper {
    private static LogcatHelper INSTANCE = null;
    /**
     * Static and set by init, so deleteLogFile and every LogDumper share the one directory chosen
     * at the first getInstance call.
     */
    private static String PATH_LOGCAT;
    private LogDumper mLogDumper = null;
    private int mPId;
    /**
     * Compared with the file size in megabytes: a file of 64 MB or more is recreated empty when
     * the next dumper is made.
     */
    private static final int MAX_FILE_SIZE = 64;

    /**
     * Only the first call's context is used; later contexts are ignored because the instance
     * already exists.
     */
    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    private LogcatHelper(Context context) {
        init(context);
        mPId = android.os.Process.myPid();
    }

    public void deleteLogFile() {
        File file = new File(PATH_LOGCAT + File.separator + "tvlog.txt");
        if (file.exists()) {
            file.delete();
        }
    }

    public void init(Context context) {
        PATH_LOGCAT = context.getFilesDir().getAbsolutePath();
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Reuses the existing dumper if there is one; only a newly created dumper thread is started.
     */
    public void start() {
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
            mLogDumper.start();
        }
    }

    public void stop() {
        if (mLogDumper != null) {
            // stopLogs only clears a flag, so the thread can stay blocked in readLine until
            // another line arrives or the stream ends.
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private static class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        String cmds = null;
        private String mPID;
        private FileOutputStream out = null;

        /**
         * If opening the file fails, out stays null and run reads lines but writes none.
         */
        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                File file = new File(PATH_LOGCAT + File.separator + "tvlog.txt");
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    // size type 3: size in MB
                    double length = FileSizeUtil.getFileOrFilesSize(file.getPath(), 3);
                    if (length >= MAX_FILE_SIZE) {
                        file.delete();
                        file.createNewFile();
                    }
                }
                // Opens in append mode, so logs are kept while the file is under the size limit.
                out = new FileOutputStream(file, true);
            } catch (Exception e) {
                e.printStackTrace();
            }


            cmds = "logcat | grep \"(" + mPID + ")\"";
        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line = null;
                // The flag is checked again after readLine because that call can block, so a stop
                // that arrives while it waits ends the loop before the line is written.
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Empty lines are skipped above, and here only lines containing the pid text
                    // are kept.
                    if (out != null && line.contains(mPID)) {
                        out.write((line + "\n").getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each resource is released on its own with its own catch, so a failure closing
                // the reader does not stop the file from being closed.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }
            }
        }
    }

}
