/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.mi.iot.common.exception;

/**
 * Thrown by a controller method that is not supported.
 */
public class IllegalMethodCallException extends RuntimeException {

    public IllegalMethodCallException(String message) {
        super(message);
    }
}
