/*
 * The kinds of operation recorded on a config tree node while debugging configs.
 */
package com.xiaomi.smarthome.abtest

/**
 * 配置调试时的操作记录类型
 */
enum class ConfigDebugOp {
    Overwrite,
    Add,
    Disable,
    Enable
}
