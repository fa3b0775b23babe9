/*
 * Plain holder for two integer settings, interval and max_number, with no logic of its own.
 */
package com.xiaomi.smarthome.core.server.internal.statistic.entity;

public class StatInfoResult {
    public int interval;
    public int max_number;
}
