/*
 * Holds one Ethernet configuration as string key/value pairs in a HashMap: interface name,
 * addresses, DNS, connection mode and proxy settings. Typed getters and setters wrap the map using
 * the key constants below. convertToDhcpInfo resolves the stored address strings into the int form
 * that DhcpInfo uses.
 */
package mitv.network.ethernet;

import android.net.DhcpInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

public class EthernetDeviceInfo extends HashMap<String, String> {
    public static final String ETHERNET_CONN_MODE_DHCP = "dhcp";
    public static final String ETHERNET_CONN_MODE_MANUAL = "manual";
    public static final String dev_name = "dev_name";
    public static final String dns = "dns";
    public static final String dns2 = "dns2";
    public static final String ipaddr = "ipaddr";
    public static final String mode = "mode";
    public static final String netmask = "netmask";
    public static final String proxy_exclusion = "proxy_exclusion";
    public static final String proxy_host = "proxy_host";
    public static final String proxy_on = "proxy_on";
    public static final String proxy_port = "proxy_port";
    public static final String route = "route";

    // Resolves the host and packs its IPv4 bytes little-endian into an int, or -1 if unresolvable.
    private static int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            inetAddress = null;
        }
        if (inetAddress == null) {
            return -1;
        }
        byte[] addrBytes = inetAddress.getAddress();
        return (((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16) | ((addrBytes[1] & 0xff) << 8)) | (addrBytes[0] & 0xff);
    }

    public EthernetDeviceInfo() {
        // A new instance starts in DHCP mode with the proxy off, so getProxyOn reads false without
        // any setter being called.
        put(mode, ETHERNET_CONN_MODE_DHCP);
        put(proxy_on, "0");
    }

    /**
     * Copies only the eleven known keys, and a key missing from hm is stored with a null value.
     * Unlike setConnectMode, the mode value is copied without being checked.
     */
    public EthernetDeviceInfo(HashMap<String, String> hm) {
        put(dev_name, hm.get(dev_name));
        put(ipaddr, hm.get(ipaddr));
        put(netmask, hm.get(netmask));
        put(route, hm.get(route));
        put(dns, hm.get(dns));
        put(dns2, hm.get(dns2));
        put(mode, hm.get(mode));
        put(proxy_on, hm.get(proxy_on));
        put(proxy_host, hm.get(proxy_host));
        put(proxy_port, hm.get(proxy_port));
        put(proxy_exclusion, hm.get(proxy_exclusion));
    }

    public void addParameters(String parameter, String value) {
        // Stores any key and value without checks, including keys outside the named constants and
        // null.
        put(parameter, value);
    }

    public DhcpInfo convertToDhcpInfo() {
        DhcpInfo info = new DhcpInfo();
        // Each field that cannot be resolved becomes -1.
        info.ipAddress = lookupHost(getIpAddress());
        info.gateway = lookupHost(getRouteAddr());
        info.netmask = lookupHost(getNetMask());
        info.dns1 = lookupHost(getDnsAddr());
        info.dns2 = lookupHost(getDns2Addr());
        return info;
    }

    public String getConnectMode() {
        return get(mode);
    }

    public String getDns2Addr() {
        return get(dns2);
    }

    public String getDnsAddr() {
        return get(dns);
    }

    public String getIfName() {
        return get(dev_name);
    }

    public String getIpAddress() {
        return get(ipaddr);
    }

    public String getNetMask() {
        return get(netmask);
    }

    public boolean getProxyOn() {
        // True only for the exact string "1", which is what setProxyOn stores for true.
        return get(proxy_on).equals("1");
    }

    public String getProxyExclusion() {
        return get(proxy_exclusion);
    }

    public String getProxyHost() {
        return get(proxy_host);
    }

    public String getProxyPort() {
        return get(proxy_port);
    }

    public String getRouteAddr() {
        return get(route);
    }

    public String getValue(String key) {
        return get(key);
    }

    public boolean setConnectMode(String value) {
        // Accepts only "dhcp" or "manual", and leaves the stored mode unchanged on null or any
        // other value.
        if (value != null && (value.equals(ETHERNET_CONN_MODE_DHCP) || value.equals(ETHERNET_CONN_MODE_MANUAL))) {
            put(mode, value);
            return true;
        }
        return false;
    }

    public void setDns2Addr(String address) {
        // The string setters ignore null, so an existing value is never cleared through them.
        if (address != null) {
            put(dns2, address);
        }
    }

    public void setDnsAddr(String address) {
        if (address != null) {
            put(dns, address);
        }
    }

    public void setIfName(String ifName) {
        if (ifName != null) {
            put(dev_name, ifName);
        }
    }

    public void setIpAddress(String address) {
        if (address != null) {
            put(ipaddr, address);
        }
    }

    public void setNetMask(String address) {
        if (address != null) {
            put(netmask, address);
        }
    }

    public void setProxyOn(boolean on) {
        put(proxy_on, Integer.toString(on ? 1 : 0));
    }

    public void setProxyExclusion(String exclusion) {
        if (exclusion != null) {
            put(proxy_exclusion, exclusion);
        }
    }

    public void setProxyHost(String host) {
        if (host != null) {
            put(proxy_host, host);
        }
    }

    public void setProxyPort(String port) {
        if (port != null) {
            put(proxy_port, port);
        }
    }

    public void setRouteAddr(String address) {
        if (address != null) {
            put(route, address);
        }
    }

    public String toString() {
        return "ethernet information: \n\ndev_name = " + get(dev_name) + "\nipaddr   = " + get(ipaddr) + "\n netmask = " + get(netmask) + "\n route   = " + get(route) + "\n dns     = " + get(dns) + "\n dns2    = " + get(dns2) + "\n mode    = " + get(mode) + "\n proxy_on= " + get(proxy_on) + "\n proxy_host = " + get(proxy_host) + "\n proxy_port = " + get(proxy_port) + "\n proxy_exclusion = " + get(proxy_exclusion);
    }
}
