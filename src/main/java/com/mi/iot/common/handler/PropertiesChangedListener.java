package com.mi.iot.common.handler;

/**
 * Listener passed to ISpecCtrlManager.subscribe, which no controller supports yet.
 */
public interface PropertiesChangedListener {
}
