/*
 * Null-tolerant accessors and a numeric firmware version comparison for device cards.
 */
package com.xiaomi.smarthome.device;

/**
 * Small checks on devices used by the cards.
 */
public class DeviceUtils {

    /**
     * Returns null for a null device instead of throwing.
     */
    public static String getSpecUrn(Device device) {
        return device == null ? null : device.getSpecUrn();
    }

    /**
     * Compares dotted firmware versions part by part as numbers ("1.4.10" > "1.4.9"); a missing
     * part counts as 0 and a non-numeric part as -1. Negative when version1 is older.
     */
    public static int compareFirmwareVersion(String version1, String version2) {
        // split takes a regex, hence the escaped dot; a null version throws NullPointerException.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Example: "1.4" against "1.4.1" compares 0 with 1 in the third part, so the result is
            // negative. "1.a" against "1.0" compares -1 with 0, so it is negative too.
            int diff = Integer.compare(part(parts1, i), part(parts2, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
