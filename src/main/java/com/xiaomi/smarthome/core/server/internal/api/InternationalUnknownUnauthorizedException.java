/*
 * Checked exception holding just a message string, with no extra fields or behavior of its own.
 */
package com.xiaomi.smarthome.core.server.internal.api;

@SuppressWarnings("unused")
public class InternationalUnknownUnauthorizedException extends Exception {
    public InternationalUnknownUnauthorizedException(String message) {
        super(message);
    }
}
