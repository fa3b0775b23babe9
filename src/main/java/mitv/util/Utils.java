/*
 * Reports whether the ro.build.characteristics system property has a "tv" entry.
 */
package mitv.util;

import android.os.SystemProperties;

/**
 * Helpers of the TV framework.
 */
public class Utils {
    /**
     * True when the build's characteristics (a comma-separated list such as "tv" or
     * "tablet,nosdcard") name "tv".
     */
    public static boolean isTvProductFromCharacters() {
        // When the property is unset, no entry equals "tv" and the result is false; trim also
        // accepts entries with spaces, such as "tablet, tv".
        for (String characteristic : SystemProperties.get("ro.build.characteristics", "").split(",")) {
            if ("tv".equals(characteristic.trim())) {
                return true;
            }
        }
        return false;
    }
}
