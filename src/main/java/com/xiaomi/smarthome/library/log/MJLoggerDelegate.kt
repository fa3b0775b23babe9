package com.xiaomi.smarthome.library.log

/**
 * description 将写日志封装到logger里面，以委托的形式提供
 */
const val DISABLE_ALL = 0

/**
 * Levels are single bits so they combine with or; ENABLE_ALL is 7 and DISABLE_ALL turns every
 * output off.
 */
const val LEVEL_ALL = 1
const val LEVEL_GREY = 2
const val LEVEL_RAW = 4
const val ENABLE_ALL = LEVEL_ALL or LEVEL_GREY or LEVEL_RAW

/**
 * MJ的log封装
 *
 * @param type 写内存日志的类型，值来自@LogType
 * @param tag 日志tag
 * @param level 启用的日志输出方式（位掩码）
 */
fun logger(type: LogType, tag: String, level: Int = ENABLE_ALL): Lazy<MJLogWrapper> =
    LoggerLazy(
        type,
        tag,
        level
    )
