/*
 * Builds HTTP Range request values from byte offsets and parses Content-Range response headers
 * into start, end and total length, returning null whenever the input can't be turned into a
 * usable value.
 */
package com.xiaomi.smarthome.library.http;

import android.text.TextUtils;

public class HttpRangeUtil {

    /**
     * 生成range
     * e.g. start=5, end=10, result= bytes=5-10, include the end byte
     *
     * @param start 开始位置 如果start == -1  表示从后面往前面下载
     * @param end   结束位置 如果end == -1 表示从前面往后面下载
     *              当start|end 两个既不为-1 且 该值start>=end 返回null
     *              当start|end 两个同时为-1 返回null
     */
    public static String generateRangeValue(long start, long end) {
        StringBuffer sb = new StringBuffer("bytes=");
        if (start != -1 && end != -1) {
            // A single-byte range such as start=5, end=5 is rejected here and returns null.
            if (start >= end) {
                return null;
            }
            return sb.append(start + "-" + end).toString();
        } else if (start == -1 && end == -1) {
            return null;
        } else if (start == -1) {
            // start=-1, end=500 gives "bytes=-500", a suffix range for the last 500 bytes.
            return sb.append("-" + end).toString();
        } else if (end == -1) {
            // start=100, end=-1 gives "bytes=100-", from offset 100 to the end.
            return sb.append(start + "-").toString();
        }
        return null;
    }


    /**
     * 解析 Content-Range, e.g. "bytes 3-6/7"
     *
     * @return 0 起始位置,1 结束位置,2 总长度
     */

    public static long[] getEntityLength(String contentRange) {

        if (TextUtils.isEmpty(contentRange)) {
            return null;
        }
        long[] info = null;

        // Trace "bytes 3-6/7": split on "-" gives "bytes 3" and "6/7"; "6/7" gives end 6 and total
        // 7; "bytes 3" split on a space gives start 3, so the result is [3, 6, 7].
        String[] ranges = contentRange.split("-");

        if (ranges.length > 1 && !TextUtils.isEmpty(ranges[1])) {
            String[] floatRanages = ranges[1].split("/");
            if (floatRanages.length > 1 && !TextUtils.isEmpty(floatRanages[1])) {
                info = new long[3];
                try {
                    info[2] = Long.parseLong(floatRanages[1].trim());
                    String[] starts = ranges[0].split(" ");
                    if (starts.length > 1 && !TextUtils.isEmpty(starts[1])) {
                        info[0] = Long.parseLong(starts[1].trim());
                    } else {
                        // Without a space-separated start number, the start defaults to 0.
                        info[0] = 0;
                    }
                    info[1] = Long.parseLong(floatRanages[0].trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure discards the partly filled array, so callers get either
                    // all three values or null.
                    info = null;
                }
            }
        }

        return info;
    }
}
