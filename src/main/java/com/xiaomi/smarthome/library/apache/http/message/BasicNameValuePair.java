/*
 * Immutable NameValuePair: the name and value are fixed at construction and returned as given.
 */
package com.xiaomi.smarthome.library.apache.http.message;

import com.xiaomi.smarthome.library.apache.http.NameValuePair;

public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Plain concatenation with no URL encoding or escaping, so name "a" with a null value
        // prints as "a=null".
        return name + "=" + value;
    }
}
