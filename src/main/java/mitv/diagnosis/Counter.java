/*
 * Keeps per-app event counts in the counter table of the content provider at COUNTER_CONTENT_URI.
 * count() starts one shared background HandlerThread on first use and posts a task to it. The task
 * reads the stored count for the (app, key) pair. It then adds value to that row, or inserts a new
 * row if none exists. The read and the write are separate provider calls. Tasks posted from this
 * process run one at a time in posting order on that thread. Errors are printed and dropped, and
 * the caller gets no result.
 */
package mitv.diagnosis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Counter records event counts into the iData center content provider.
 *
 */
public final class Counter {
    /**
     * The authority from content provider
     */
    public static final String AUTHORITY = "com.xiaomi.mitv.idata.center";

    /**
     * The content URI for this table.
     */
    public static final Uri COUNTER_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/counter");

    /**
     * counter保留字段
     */
    public static class CounterCol {
        /** id */
        public static final String ID = "_id";
        /** 产品id名称 */
        public static final String APP = "app";
        /** 产品名称 */
        public static final String APPID = "appname";
        /** 产品key */
        public static final String APPKEY = "appkey";
        /** 事件key名 */
        public static final String KEY = "key";
        /** 事件次数 */
        public static final String COUNT = "count";
        /** 是否上传标识 */
        public static final String UPLOADED = "uploaded";
        /** 记录修改时间 */
        public static final String CHANGEDATE = "date_time";
    }

    /**
     * 查询列.
     */
    public static String counterProject[] = {
            CounterCol.ID, CounterCol.APP, CounterCol.APPID, CounterCol.APPKEY, CounterCol.KEY,
            CounterCol.COUNT, CounterCol.UPLOADED, CounterCol.CHANGEDATE};

    /**
     * Static and shared by every call; the thread is started once and never quit, so all posted
     * counts queue on its single looper.
     */
    private static HandlerThread handlerThread = null;
    private static Handler backHandler = null;

    /**
     * 计数器打点
     * @param context Context
     * @param applicationID 产品id
     * @param applicationKey 产品key
     * @param tag key名
     * @param value number
     */
    public static void count(final Context context, final String applicationID,
            final String applicationKey, final String tag, final int value) {
        // Returns before the background thread is created, so a null context does no work at all.
        if (context == null) {
            return;
        }
        // The check and the assignments are synchronized on the class, so only one HandlerThread
        // is started and backHandler is set before any caller uses it.
        synchronized (Counter.class) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("iDataAPI_Thread");
                handlerThread.start();
                backHandler = new Handler(handlerThread.getLooper());
            }
        }
        // count returns as soon as the task is queued, before the provider is touched. For
        // example, count(ctx, "a", "k", "t", 1) followed by count(ctx, "a", "k", "t", 2) first
        // inserts a row with count 1, then reads 1 and updates it to 3.
        backHandler.post(new Runnable() {
            public void run() {
                try {
                    String where = CounterCol.APP + "=?"
                            + " AND " + CounterCol.KEY + "=?";
                    // String.valueOf turns a null id or tag into the text "null" for matching.
                    String[] whereArgs = new String[] {
                            String.valueOf(applicationID), String.valueOf(tag)
                    };
                    Cursor cursor = context.getContentResolver().query(
                            COUNTER_CONTENT_URI, new String[] {
                                CounterCol.COUNT
                            }, where, whereArgs, null);
                    if (cursor != null) {
                        // Only the first matching row's count is read, but the update's where
                        // clause applies to every row with the same app and key.
                        if (cursor.moveToFirst() && cursor.getCount() > 0) {
                            int newcount = cursor.getInt(0) + value;
                            ContentValues values = new ContentValues();
                            // Setting uploaded back to 0 marks the new total as not yet uploaded.
                            values.put(CounterCol.UPLOADED, 0);
                            values.put(CounterCol.COUNT, newcount);
                            values.put(CounterCol.CHANGEDATE, dateToString(new Date()));
                            context.getContentResolver().update(COUNTER_CONTENT_URI, values, where,
                                    whereArgs);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(CounterCol.APP, applicationID);
                            values.put(CounterCol.APPKEY, applicationKey);
                            // The appname column is always written empty; applicationID goes into
                            // the app column.
                            values.put(CounterCol.APPID, "");
                            values.put(CounterCol.KEY, tag);
                            values.put(CounterCol.COUNT, value);
                            values.put(CounterCol.UPLOADED, 0);
                            values.put(CounterCol.CHANGEDATE, dateToString(new Date()));
                            context.getContentResolver().insert(COUNTER_CONTENT_URI, values);
                        }
                        cursor.close();
                    }
                }
                catch (Exception e) {
                    // The exception is only printed; the count for this call is lost and not
                    // retried.
                    e.printStackTrace();
                }
            }
        });
    }

    private static String dateToString(Date time) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; it uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(time);
    }
}
