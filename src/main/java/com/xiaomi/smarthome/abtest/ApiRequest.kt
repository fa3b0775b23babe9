/*
 * A small builder DSL for NetRequests, plus a coroutine bridge that sends them through
 * SmartHomeRc4Api. Request runs the builder lambda on RequestScopeImpl. Its params block gathers
 * key/value pairs into a JSONObject, which is serialized into a single "data" query. Retrieve
 * suspends until the callback resumes it, either with the parsed "result" object or with an
 * exception.
 */
package com.xiaomi.smarthome.abtest

import com.xiaomi.smarthome.core.entity.net.KeyValuePair
import com.xiaomi.smarthome.core.entity.net.NetError
import com.xiaomi.smarthome.core.entity.net.NetRequest
import com.xiaomi.smarthome.core.entity.net.NetResult
import com.xiaomi.smarthome.core.server.internal.NetCallback
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api
import com.xiaomi.smarthome.frame.JsonParser
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

public object ApiRequest {

    public fun Request(builder: RequestScope.() -> Unit): NetRequest {
        val scope = RequestScopeImpl()
        scope.builder()
        // Path must be set inside the builder; an empty path throws instead of building a request.
        if (scope.path == "") {
            throw IllegalArgumentException("forget set path?")
        }
        // The check is case-sensitive, so any method other than exactly "get", such as "GET",
        // becomes POST. If params was never called, the data query is "".
        return NetRequest.Builder()
            .method(if (scope.method == "get") "GET" else "POST")
            .path(scope.path)
            .addQueries(listOf(KeyValuePair("data", scope.param)))
            .build()
    }

    public suspend fun <T> retrieve(request: NetRequest, parser: JsonParser<T>): T {
        return suspendCancellableCoroutine {
            SmartHomeRc4Api.getInstance()
                .sendRequest(request, object : NetCallback<NetResult, NetError> {
                    override fun onSuccess(result: NetResult?) {
                        // A null result or any nonzero mCode counts as failure.
                        if (result != null && result.mCode == 0) {
                            //try catch for解析的报错，否则会在coroutine下吞掉
                            try {
                                // The JSONObject constructor throws on a malformed response, and
                                // that is caught below. optJSONObject gives the parser null when
                                // there is no "result" object.
                                it.resume(
                                    parser.parse(
                                        JSONObject(result.mResponse).optJSONObject("result")
                                    )
                                )
                            } catch (cause: Exception) {
                                it.resumeWithException(cause)
                            }
                        } else {
                            //这里必须自己抛个异常，否则Coroutine会一直等待
                            it.resumeWithException(Exception("SmartHomeRc4Api result not 0"))
                        }
                    }

                    // Cached results never resume the coroutine; only onSuccess or onFailure end
                    // the wait.
                    override fun onCache(result: NetResult?) {
                        //do nothing
                    }

                    override fun onFailure(error: NetError?) {
                        // The failure is turned into an Exception that carries the error's string
                        // form and ends retrieve.
                        val exception = runCatching { Exception(error.toString()) }
                            .getOrElse { Exception("error is null.") }
                        it.resumeWithException(exception)
                    }
                })
        }
    }

    public interface RequestScope {
        public var path: String
        public var method: String
        public fun params(builder: ParamsScope.() -> Unit)
    }

    public interface ParamsScope {
        public infix fun String.to(param: Any)
    }


    private class RequestScopeImpl : RequestScope {
        override var path: String = ""
        /**
         * Requests that never set a method default to GET.
         */
        override var method: String = "get"
        var param: String = ""
        override fun params(builder: ParamsScope.() -> Unit) {
            val scope = ParamScopeImpl()
            scope.builder()
            // Each params call replaces the whole payload, so if params is called twice, only the
            // keys from the second block are sent.
            param = scope.params.toString()
        }
    }

    /**
     * 将参数收集到 JSONObject 中的 Scope，集合类型转为 JSONArray
     */
    private class ParamScopeImpl : ParamsScope {
        val params = JSONObject()
        override infix fun String.to(param: Any) {
            // A repeated key overwrites the earlier value. For example, "ids" to listOf(1, 2)
            // stores {"ids":[1,2]}.
            when (param) {
                is Collection<*> -> params.put(this, JSONArray(param))
                else -> params.put(this, param)
            }

        }
    }
}
