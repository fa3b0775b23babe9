/*
 * Lists what a Request block may set: its path, its method and its parameters.
 */
package com.xiaomi.smarthome.coroutine.dsl

interface RequestScope {

    /**
     * http path
     */
    var path: String

    /**
     * http method
     */
    var method: String

    fun params(builder: ParamsScope.() -> Unit)
}
