/*
 * Turns loose values into BigDecimal through toDecimal. Numbers and numeric text are parsed from
 * their string form; null, booleans and non-numeric text count as not numbers. valueOf returns the
 * caller's default in that case. The arithmetic and ordering helpers replace such values with zero
 * through decimal. The results of the arithmetic helpers are BigDecimal. split and checkTime stand
 * alone and work on plain ints and longs.
 */
package com.xiaomi.smarthome.newui.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Numbers from loosely typed values (Number or numeric text). A null or non-numeric value gives
 * the default in valueOf and counts as 0 in arithmetic and comparisons.
 */
public class NumberUtils {

    public static int valueOf(Object obj, int defValue) {
        BigDecimal n = toDecimal(obj);
        // intValue truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3.
        return n == null ? defValue : n.intValue();
    }

    public static double valueOf(Object obj, double defValue) {
        BigDecimal n = toDecimal(obj);
        return n == null ? defValue : n.doubleValue();
    }

    public static Number add(Object a, Object b) {
        return decimal(a).add(decimal(b));
    }

    public static Number subtract(Object a, Object b) {
        return decimal(a).subtract(decimal(b));
    }

    public static Number multiply(Object a, Object b) {
        return decimal(a).multiply(decimal(b));
    }

    /**
     * Throws ArithmeticException when b is 0.
     */
    public static Number divide(Object a, Object b) {
        // DECIMAL64 rounds to 16 significant digits, so 1 divided by 3 gives 0.3333333333333333
        // instead of failing on a non-terminating quotient.
        return decimal(a).divide(decimal(b), MathContext.DECIMAL64);
    }

    public static Number remainder(Object a, Object b) {
        return decimal(a).remainder(decimal(b));
    }

    /**
     * Numeric equality when both are numbers (so 1 equals "1.0"), otherwise equal text.
     */
    public static boolean equalsValue(Object a, Object b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        if (x != null && y != null) {
            // compareTo ignores scale, so 2 and "2.00" are equal; BigDecimal.equals would call
            // them different.
            return x.compareTo(y) == 0;
        }
        // When either value is not a number, the comparison uses text, so two nulls are equal
        // ("null" against "null"), as are null and the text "null".
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /**
     * a >= b.
     */
    public static boolean equalsBigValue(Object a, Object b) {
        // A value that is not a number counts as 0, so "abc" >= 0 is true.
        return decimal(a).compareTo(decimal(b)) >= 0;
    }

    /**
     * a <= b.
     */
    public static boolean equalsSmallValue(Object a, Object b) {
        return decimal(a).compareTo(decimal(b)) <= 0;
    }

    /**
     * The set bits of flags as single-bit values, lowest first: 608 gives [32, 64, 512].
     */
    public static List<Integer> split(int flags) {
        List<Integer> bits = new ArrayList<>();
        // Each pass clears the lowest set bit with rest & (rest - 1) until none is left. 608 has
        // bits 32, 64 and 512, so the loop runs three times. A negative flags value also yields
        // its sign bit, as Integer.MIN_VALUE.
        for (int rest = flags; rest != 0; rest &= rest - 1) {
            bits.add(Integer.lowestOneBit(rest));
        }
        return bits;
    }

    /**
     * A time in seconds becomes milliseconds; a time already in milliseconds is kept.
     */
    public static long checkTime(long time) {
        // Values below 10,000,000,000 are read as seconds: 1,600,000,000 becomes
        // 1,600,000,000,000, while 1,600,000,000,000 stays as it is.
        return time < 10_000_000_000L ? time * 1000 : time;
    }

    private static BigDecimal decimal(Object obj) {
        BigDecimal n = toDecimal(obj);
        return n == null ? BigDecimal.ZERO : n;
    }

    private static BigDecimal toDecimal(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof BigDecimal) {
            // An existing BigDecimal is returned as is, without passing through its string.
            return (BigDecimal) obj;
        }
        try {
            // Parsing the trimmed string form means " 12 " and an Integer 12 both give 12, while a
            // Boolean or other non-numeric text throws and gives null.
            return new BigDecimal(String.valueOf(obj).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
