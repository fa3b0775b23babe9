package com.xiaomi.smarthome.tv.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * How long before now a moment lies: now minus then, in the unit both are given in (seconds
     * for pushes); a moment after now gives a negative distance.
     */
    public static long getDistanceTime(long now, long then) {
        return now - then;
    }

    /**
     * Formats a timestamp given in seconds as a string (e.g. "1700000000" with "HH:mm:ss"); an
     * empty or non-numeric timestamp gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * Formats seconds as HH:MM:SS; for example 3725 gives "01:02:05". Hours are not wrapped, so
     * 100 hours gives "100:00:00", and fractional seconds are truncated.
     */
    public static String getTimeString(double humanTime) {
        String resStr = "";
        double t = humanTime;
        int h = (int) (t / 60 / 60);
        String houstr = h + "";
        if (h < 10) {
            houstr = "0" + houstr;
        }
        int s = (int) ((t % 3600) / 60);
        String minstr = s + "";
        if (s < 10) {
            minstr = "0" + minstr;
        }
        int smi = (int) (t % 60);
        String sstr = smi + "";
        if (smi < 10) {
            sstr = "0" + sstr;
        }
        resStr = houstr + ":" + minstr + ":" + sstr;
        return resStr;
    }
}
