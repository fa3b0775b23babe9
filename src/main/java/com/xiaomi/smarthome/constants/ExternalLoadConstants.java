/*
 * Integer codes 0 through 4 naming the stages of an external load, with LOAD_ERROR as failure.
 */
package com.xiaomi.smarthome.constants;

public class ExternalLoadConstants {
    public static final int INIT = 0;

    public static final int DOWNING = 1;

    public static final int DOWNED = 2;

    public static final int LOADED = 3;

    public static final int LOAD_ERROR = 4;
}
