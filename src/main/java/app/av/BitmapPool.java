/*
 * Null-tolerant linear search for a string in an array; containsPackage only forwards to contains.
 */
package app.av;

import android.text.TextUtils;

/**
 * Lookups in string arrays.
 */
public class BitmapPool {
    public static boolean contains(String[] array, String s) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            // TextUtils.equals treats two nulls as equal, so a null s matches a null entry in the
            // array.
            if (TextUtils.equals(item, s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsPackage(String[] packages, String pkg) {
        return contains(packages, pkg);
    }
}
