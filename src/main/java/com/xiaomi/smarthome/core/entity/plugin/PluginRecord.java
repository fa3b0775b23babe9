package com.xiaomi.smarthome.core.entity.plugin;

/**
 * A model's installed plugin. This program installs no plugins (CoreApi.getPluginRecord gives
 * null), so the record is only passed around as a handle.
 */
public class PluginRecord {
}
