/*
 * Lazily created singleton that maps namespace names to the text toUUID appends after the value.
 * The holder class defers construction until getInstance is first called, and unknown names return
 * null.
 */
package com.xiaomi.iot.spec.definitions.urn;

import java.util.HashMap;
import java.util.Map;

public class UrnNamespace {
    private static class Holder {
        final static UrnNamespace INSTANCE = new UrnNamespace();
    }

    private Map<String, String> namespaces = new HashMap<>();

    private UrnNamespace() {
        namespaces.put("homekit-spec", "-0000-1000-8000-0026BB765291");
    }

    public static UrnNamespace getInstance() {
        return Holder.INSTANCE;
    }

    public String getSuffixUUID(String namespace) {
        return namespaces.get(namespace);
    }
}
