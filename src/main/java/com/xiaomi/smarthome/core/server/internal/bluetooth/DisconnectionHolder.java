/*
 * Pairs a device MAC address with a deadline in epoch milliseconds. Equality and hashing use only
 * the mac, while ordering uses only the deadline. Collections keyed by equals keep one holder per
 * mac, and sorted or priority structures order holders by deadline.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth;

import java.sql.Timestamp;

public class DisconnectionHolder implements Comparable<DisconnectionHolder> {
    public String mac;
    public long deadline;

    public DisconnectionHolder() {
    }

    public DisconnectionHolder(String mac) {
        this.mac = mac;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisconnectionHolder)) {
            return false;
        }

        final DisconnectionHolder that = (DisconnectionHolder) o;

        return mac != null ? mac.equals(that.mac) : that.mac == null;

    }

    @Override
    public int compareTo(DisconnectionHolder o) {
        // Long.compare avoids the overflow that subtracting two deadlines could cause; the earlier
        // deadline sorts first.
        return Long.compare(this.deadline, o.deadline);
    }

    @Override
    public int hashCode() {
        return mac != null ? mac.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DisconnectionHolder{" +
            "deadline=" + new Timestamp(deadline) +
            ", mac='" + mac + '\'' +
            '}';
    }
}
