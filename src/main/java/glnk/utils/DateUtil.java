/*
 * Parses one fixed date-time pattern. A new SimpleDateFormat is built on every call, so no
 * formatter is shared between threads.
 */
package glnk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Reads a "yyyy-MM-dd HH:mm:ss" time in the local zone; null when the text is not one. */
    public static Date getDateFromString(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
