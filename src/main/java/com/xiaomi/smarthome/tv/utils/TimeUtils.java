package com.xiaomi.smarthome.tv.utils;

public class TimeUtils {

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
