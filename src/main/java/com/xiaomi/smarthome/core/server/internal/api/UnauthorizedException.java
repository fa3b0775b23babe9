/*
 * Checked exception that carries only a message, with no extra state.
 */
package com.xiaomi.smarthome.core.server.internal.api;

@SuppressWarnings("unused")
public class UnauthorizedException extends Exception {
    public UnauthorizedException(String message) {
        super(message);
    }
}
