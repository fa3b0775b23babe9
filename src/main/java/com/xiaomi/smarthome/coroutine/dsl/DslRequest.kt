/*
 * Builds a NetRequest from a Request { } block. An empty path is rejected, and all params are sent
 * as one JSON string under the data query.
 */
package com.xiaomi.smarthome.coroutine.dsl

import com.xiaomi.smarthome.core.entity.net.KeyValuePair
import com.xiaomi.smarthome.core.entity.net.NetRequest
import kotlin.collections.listOf

fun Request(builder: RequestScope.() -> Unit): NetRequest {

    val request = RequestScopeImpl().also(builder)

    if (request.path == "") throw IllegalArgumentException("forget set path?")

    // Only the exact lowercase "get" gives GET; "GET" or any other value gives POST.
    return NetRequest.Builder()
        .method(if (request.method == "get") "GET" else "POST")
        .path(request.path)
        .addQueries(listOf(KeyValuePair("data", request.param)))
        .build()
}
