/*
 * Network helpers built on JDK and platform calls. They read the DNS server from a hidden system
 * property via reflection, pick a local IPv4 from the interface list, format a packed int as a
 * dotted address, and map TelephonyManager network types onto the 2G/3G/4G classes above.
 */
package glnk.utils;

import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetState {
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;

    /** The first DNS server the system names, or "" when it names none. */
    public static String getDNS() {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection.
            // invoke gets a null receiver because get is static.
            String dns = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "net.dns1");
            return dns == null ? "" : dns;
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** The first IPv4 address of an interface that is up and not loopback, or null. */
    public static String getLocalIpAddress() {
        try {
            // Collections.list copies each Enumeration so it can be walked with for-each. The
            // first IPv4 address of the first qualifying interface, in enumeration order, wins;
            // IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        // Reached when no interface qualifies or the lookup throws, including when
        // getNetworkInterfaces returns null.
        return null;
    }

    /** A Wi-Fi address as WifiInfo gives it (least significant byte first) in dotted form. */
    public static String intToInetAddress(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "."
                + ((address >> 24) & 0xff);
    }

    /** The generation of a mobile network type: 2G, 3G, 4G or unknown. */
    public static int getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            // Any type not listed above, NETWORK_TYPE_UNKNOWN among them, maps to
            // NETWORK_CLASS_UNKNOWN.
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }
}
