/*
 * Integer result codes: zero for success and negative values for failure cases.
 */
package com.xiaomi.smarthome.core.server.internal.util;

public class OneTimePwdErrorcode {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final int CODE_MAX_NUM_ERROR = -2;
}
