/*
 * Sends a probe to the local Wi-Fi subnet, collects the replies, and reads the gateway.
 * getWifiBroadcastAddressInner derives the subnet broadcast address from DHCP data.
 * getWifiBroadcastAddress sends one UDP datagram there and gathers every reply string received in
 * about five seconds. getWifiGateWayIp formats the DHCP gateway as dotted text. Each method
 * returns null or an empty list when the active network is not Wi-Fi.
 */
package com.xiaomi.smarthome.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.format.Formatter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class MiRouterUtils {

    @SuppressLint("MissingPermission")
    public static InetAddress getWifiBroadcastAddressInner(Context context) {
        if (context == null) {
            return null;
        }
        boolean isWifi = false;
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if ((networkInfo != null) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }

        if (isWifi) {
            DhcpInfo dhcpInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
            if (dhcpInfo != null) {
                int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) |
                        ~dhcpInfo.netmask;
                byte[] quads = new byte[4];
                for (int k = 0; k < 4; k++) {
                    // DhcpInfo stores the first octet in the lowest byte, so shifting by k*8 fills
                    // quads in dotted order.
                    quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
                }
                try {
                    return InetAddress.getByAddress(quads);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    public static ArrayList<String> getWifiBroadcastAddress(Context context) {
        final int PORT = 988;
        InetAddress broadcast = getWifiBroadcastAddressInner(context);
        if (broadcast != null) {
            try {
                byte[] data = "What?".getBytes("UTF-8");
                DatagramPacket sendPacket = new DatagramPacket(data, data.length,
                        broadcast, PORT);
                DatagramSocket udpSocket = new DatagramSocket();
                // Each receive blocks at most five seconds, and a timeout throws an IOException
                // that the loop swallows before checking the clock. A receive started near the end
                // can therefore stretch the whole wait toward ten seconds.
                udpSocket.setSoTimeout(5000);
                udpSocket.send(sendPacket);
                long time = SystemClock.elapsedRealtime();
                byte[] buf = new byte[1024];
                ArrayList<String> list = new ArrayList<>();
                // 在 5 秒内收集所有应答
                do {
                    try {
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        udpSocket.receive(packet);
                        // Each reply, duplicates included, is decoded as UTF-8 and added; a
                        // datagram longer than the 1024-byte buffer is truncated.
                        String deviceId = new String(buf, 0, packet.getLength(), "UTF-8");
                        list.add(deviceId);
                    } catch (IOException e) {
                    }
                } while ((SystemClock.elapsedRealtime() - time) < 5000);
                udpSocket.close();
                return list;
            } catch (Exception e) {
            }
        }
        // Also reached when not on Wi-Fi or when any step before the loop throws.
        return new ArrayList<String>();
    }

    @SuppressLint("MissingPermission")
    public static String getWifiGateWayIp(Context context) {
        String ip = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                // Formatter.formatIpAddress reads the int in the same low-byte-first order.
                ip = Formatter.formatIpAddress(dhcpInfo.gateway);
            }
        }
        // Null when not on Wi-Fi or when DHCP info is missing.
        return ip;
    }

}
