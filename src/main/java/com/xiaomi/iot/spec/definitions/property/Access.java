/*
 * Holds three independent flags, all false on a new instance. DefinitionCodec.decodeAccess sets
 * them from the word list, and toList turns them back into words.
 */
package com.xiaomi.iot.spec.definitions.property;

import java.util.ArrayList;
import java.util.List;

/**
 * Access rights of a property, written in spec documents as a list of the words "read", "write"
 * and "notify".
 */
public class Access {
    public static final String READ = "read";
    public static final String WRITE = "write";
    public static final String NOTIFY = "notify";

    private boolean readable;
    private boolean writable;
    private boolean notifiable;

    public boolean isReadable() {
        return readable;
    }

    public boolean isWritable() {
        return writable;
    }

    public boolean isNotifiable() {
        return notifiable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setNotifiable(boolean notifiable) {
        this.notifiable = notifiable;
    }

    /**
     * Words always come out in the order read, write, notify, whatever order they were decoded
     * from. With no flag set the list is empty, and DefinitionCodec.add then omits it.
     */
    public List<String> toList() {
        List<String> list = new ArrayList<>();
        if (readable) {
            list.add(READ);
        }
        if (writable) {
            list.add(WRITE);
        }
        if (notifiable) {
            list.add(NOTIFY);
        }
        return list;
    }
}
