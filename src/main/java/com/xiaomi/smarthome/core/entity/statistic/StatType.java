package com.xiaomi.smarthome.core.entity.statistic;

/**
 * Kind of a statistics record (CoreApi.addSmartHomeStatRecord, which records nothing here).
 */
public enum StatType {
}
