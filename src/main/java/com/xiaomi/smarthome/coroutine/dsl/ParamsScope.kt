/*
 * Inside a params block, key to value records an entry instead of building a Pair.
 */
package com.xiaomi.smarthome.coroutine.dsl

interface ParamsScope {

    infix fun String.to(param: Any)
}
