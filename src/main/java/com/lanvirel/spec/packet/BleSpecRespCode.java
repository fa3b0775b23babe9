/*
 * Numeric response status codes, where 0 means success and 1 means failure.
 */
package com.lanvirel.spec.packet;

public class BleSpecRespCode
{
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
}
