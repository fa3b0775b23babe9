/*
 * Each subclass's valueOf parses through this constructor. Equality and hashing use the exact
 * text, so "d.02.3" and "d.2.3" differ even though their numbers match.
 */
package com.xiaomi.iot.spec.xid;

/**
 * Id of a property, action or event of one device: "<did>.<siid>.<iid>". The two iids are the last
 * two dot-separated numbers, so a did may itself contain dots; anything else is invalid.
 */
abstract class InstanceID {
    private final String text;
    private String did;
    private int siid;
    private int iid;
    private boolean invalid = true;

    InstanceID(String text) {
        this.text = text;
        // For "a.b.1.2", last and middle point at the two final dots, giving did "a.b", siid 1 and
        // iid 2. middle must be above 0, so ".1.2", with an empty did, stays invalid.
        int last = text.lastIndexOf('.');
        int middle = last < 0 ? -1 : text.lastIndexOf('.', last - 1);
        if (middle > 0) {
            try {
                siid = Integer.parseInt(text.substring(middle + 1, last));
                iid = Integer.parseInt(text.substring(last + 1));
                did = text.substring(0, middle);
                // Cleared only after both numbers parse. On a failure did stays null, though siid
                // may already be set, so check invalid() first.
                invalid = false;
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public boolean invalid() {
        return invalid;
    }

    public String deviceId() {
        return did;
    }

    public int siid() {
        return siid;
    }

    int iid() {
        return iid;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && text.equals(((InstanceID) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
