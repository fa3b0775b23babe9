/*
 * An Error carrying an int code and a text detail, passed unchanged to the base class.
 */
package com.xiaomi.smarthome.core.server.internal;

import com.xiaomi.smarthome.frame.Error;

/**
 * Failure of one of the core's own requests: the server's code and message, or a local code.
 */
public class CoreError extends Error {

    public CoreError(int code, String detail) {
        super(code, detail);
    }
}
