/*
 * Queues statistic lines per file path and appends them, one per line, to that file on the global
 * worker handler. readStats later pulls comma-joined batches back out for upload. StatLogVisitor
 * supplies each index's file path, reading offset and batch size, and stores the offset, so
 * successive reads continue where the last one stopped. Lines taken from the queue by a write that
 * throws go into a shared lost-stats queue trimmed toward MAX_COUNT_LOST_STATS, which getLostStats
 * drains.
 */
package com.xiaomi.smarthome.stat.report;

import android.content.Context;

import com.xiaomi.smarthome.library.common.util.IOUtils;
import com.xiaomi.smarthome.library.util.GlobalHandlerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StatLogFile {

    private StatLogVisitor info;
    private int index;

    /**
     * Static and keyed by path, so every instance writing the same file feeds one queue.
     */
    private static final Map<String, ConcurrentLinkedQueue<String>> queueMap = new ConcurrentHashMap<>();
    private static final ConcurrentLinkedQueue<String> lostStats = new ConcurrentLinkedQueue<>();

    StatLogFile(StatLogVisitor info, int index) {
        this.info = info;
        this.index = index;
    }

    public synchronized boolean appendStatEx(Context context, String log) {
        // Writes use the (index, false) path, while readStats reads the (index, true) path.
        return appendStatEx(context, info.getFilePath(index, false), log);
    }

    public static boolean appendStatEx(Context context, final String filePath, String stat) {
        final ConcurrentLinkedQueue<String> queue = getQueueOfFile(filePath);
        // The line is queued before the task is posted, so whichever posted task runs first drains
        // every pending line. Later tasks then find the queue empty and return. The caller always
        // gets true, because write failures surface only through lostStats and the log.
        queue.offer(stat);
        GlobalHandlerManager.getInstance().getGlobalWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                if (queue.isEmpty()) {
                    return;
                }
                // Locking the queue keeps two tasks for the same file from interleaving appends.
                // The unlocked check above only skips the lock when there is nothing to write.
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        return;
                    }
                    FileWriter writer = null;
                    File file = new File(filePath);
                    LinkedList<String> userStats = new LinkedList<>();
                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        writer = new FileWriter(file, true);
                        while (!queue.isEmpty()) {
                            String log = queue.poll();
                            if (log != null) {
                                writer.append(log);
                                writer.append('\n');
                                // Records each line taken in this run, so that on an exception all
                                // of them, including any already appended, move to lostStats.
                                // Lines still queued stay for the next task.
                                userStats.offer(log);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // keep the unwritten stats in memory, dropping the oldest beyond the limit
                        int count = userStats.size() + lostStats.size();
                        // With 95 lost and 10 new lines, count is 105, so five of the oldest are
                        // polled and the 10 are added, giving 100. If the new lines alone exceed
                        // the cap, lostStats is emptied and all of them are still added.
                        while (count-- > MAX_COUNT_LOST_STATS) {
                            if (lostStats.isEmpty()) {
                                break;
                            }
                            lostStats.poll();
                        }
                        lostStats.addAll(userStats);
                        StatLogUploader.LOG("STAT-ERR-FILE", e.getMessage());
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Returns null when the stored offset is negative, the file is unreadable, or reading throws.
     */
    public String readStats() {
        int position = info.getReadingPosition(index);
        if (position < 0) {
            return null;
        }
        File file = new File(info.getFilePath(index, true));
        if (!file.canRead()) {
            return null;
        }
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(file);
            if (position > 0) {
                ins.skip(position);
            }
            byte[] buf = new byte[1024];
            int count = info.getMaxCountForUpload();
            StringBuilder sb = new StringBuilder();
            while (true) {
                int realNum = ins.read(buf);
                if (realNum > 0) {
                    for (int i = 0; i < realNum; ++i) {
                        if (buf[i] == '\n') {
                            // Reaching a newline with count 1 completes the batch. The offset is
                            // stored just past that newline, and the final line is returned
                            // without it. With a batch size of 2 and "a\nb\nc\n" from offset 0,
                            // the first newline becomes ',', and the second stores offset 4 and
                            // returns "a,b".
                            if (count == 1) {
                                info.setReadingPosition(index, position + i + 1);
                                sb.append(new String(buf, 0, i));
                                return sb.toString();
                            }
                            --count;
                            // line breaks become separators of the joined stats
                            buf[i] = ',';
                        }
                    }
                    // position keeps the file offset of buf's start, so the offset stored above is
                    // absolute.
                    position += realNum;
                    sb.append(new String(buf, 0, realNum));
                } else {
                    // At end of file the offset becomes -1, so later calls return null. The last
                    // character, the separator left by the final newline, is dropped, and tabs
                    // become '0'.
                    info.setReadingPosition(index, -1);
                    sb.setLength(sb.length() - 1);
                    String ret = sb.toString().replace('\t', '0');
                    return ret;
                }
            }
        } catch (Exception e) {

        } finally {
            IOUtils.closeQuietly(ins);
        }
        return null;
    }

    /**
     * Creates and registers a path's queue on first use.
     */
    private static ConcurrentLinkedQueue<String> getQueueOfFile(String filePath) {
        ConcurrentLinkedQueue<String> queue = queueMap.get(filePath);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            queueMap.put(filePath, queue);
        }
        return queue;
    }

    /**
     * Cap used when trimming lostStats after a failed write.
     */
    private static int MAX_COUNT_LOST_STATS = 100;

    /**
     * Drains every lost line in order. It returns null rather than an empty list when there are
     * none.
     */
    public static LinkedList<String> getLostStats() {
        if (lostStats.isEmpty()) {
            return null;
        }
        LinkedList<String> stats = new LinkedList<>();
        while (!lostStats.isEmpty()) {
            String stat = lostStats.poll();
            if (stat != null) {
                stats.add(stat);
            }
        }
        return stats;
    }
}
