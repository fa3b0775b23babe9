package com.xiaomi.smarthome.frame.plugin;

/**
 * Plugin的渲染的Activity所在的进程
 *
 */
public class RunningProcess {
}
