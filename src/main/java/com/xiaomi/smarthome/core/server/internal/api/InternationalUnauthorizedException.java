/*
 * Checked exception that carries only a message and adds no fields or behavior.
 */
package com.xiaomi.smarthome.core.server.internal.api;

@SuppressWarnings("unused")
public class InternationalUnauthorizedException extends Exception {
    public InternationalUnauthorizedException(String message) {
        super(message);
    }
}
