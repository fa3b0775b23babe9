/*
 * Holds one set of readings, kept as the strings from the reply.
 */
package com.xiaomi.smarthome.core.env.bean;

public class EnvInfo {
    public String pm25;
    public String hum;
    public String temp;
}
