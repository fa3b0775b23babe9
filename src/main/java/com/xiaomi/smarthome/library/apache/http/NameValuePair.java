/*
 * Read-only access to a name and its value; BasicNameValuePair holds both as fixed fields.
 */
package com.xiaomi.smarthome.library.apache.http;

/**
 * A request parameter.
 */
public interface NameValuePair {
    String getName();

    String getValue();
}
