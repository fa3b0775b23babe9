package com.xiaomi.smarthome.device.api.spec.definitions.data;

/**
 * What limits a property's values: a {@link ValueList} or a {@link ValueRange}.
 */
public abstract class ConstraintValue {
}
