/*
 * Holds the values a Request block sets. Each params call replaces param with the JSON text of
 * that block alone.
 */
package com.xiaomi.smarthome.coroutine.dsl

internal class RequestScopeImpl : RequestScope {

    override var path = ""

    override var method = "get"

    var param = ""

    override fun params(builder: ParamsScope.() -> Unit) {
        val impl = ParamScopeImpl().also(builder)
        param = impl.params.toString()
    }


}
