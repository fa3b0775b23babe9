/*
 * Steps a value by `rate` and wraps at the ends: going past `max` lands on `min`, and going below
 * `min` lands on `max`. The wrap jumps straight to the bound and drops any remainder.
 */
package com.xiaomi.smarthome.tv.utils;

public class RangeUtils {

    /**
     * Example: min 16, max 30, rate 1, old 30 adding gives 31 > 30, so 16 comes back; old 16
     * subtracting gives 15, so 30. With min 0, max 10, rate 3, old 9 adding gives 12, so 0, not 1.
     */
    public static int getWantData(int min, int max, int rate, int old, boolean isAdd) {
        int newdata;
        if (isAdd) {
            newdata = old + rate;
            if (newdata <= max) {
                return newdata;
            } else
                return min;
        } else {
            newdata = old - rate;
            if (newdata >= min) {
                return newdata;

            } else {
                return max;

            }
        }
    }

    public static double getWantData(double min, double max, double rate, double old, boolean isAdd) {
        double newdata;
        if (isAdd) {
            newdata = old + rate;
            // Comparisons are negated, so a NaN result passes these checks and is returned as is.
            if (!(newdata > max)) {
                return newdata;
            } else
                return min;
        } else {
            newdata = old - rate;

            if (!(newdata < min)) {
                return newdata;

            } else {
                return max;

            }
        }
    }
}
