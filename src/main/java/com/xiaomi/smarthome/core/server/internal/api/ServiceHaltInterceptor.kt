/*
 * Blocks requests to URL paths that the server has told the client to back off from. A 429
 * response whose JSON body has code -127 and a result.wait_second value stores the path with an
 * expiry time and gives the caller a fixed error body. Until that time passes, later requests to
 * the same path are answered from the stored response, with a new fixed body, and never reach the
 * network. A non-429 response on a path that still has an entry removes every expired path from
 * the store.
 */
package com.xiaomi.smarthome.core.server.internal.api

import android.text.TextUtils
import android.widget.Toast
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.VelvaVioLog
import com.xiaomi.smarthome.library.util.GlobalHandlerManager
import com.xiaomi.smarthome.shop.utils.ToastUtil
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class ServiceHaltInterceptor : Interceptor {
    companion object {
        private const val TAG = "ServiceHaltInterceptor"

        /**
         * API错误码，服务降级
         */
        private const val MESSAGE_API_LEVEL = -127

        /**
         * 服务器端降级
         */
        private const val CODE_SERVICE_HALT = 429
        // a fresh body on each read: a response body can be read only once
        private val ERRORBODY: ResponseBody get() = ResponseBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                "{\"code\":" + MESSAGE_API_LEVEL + ",\"message\":\"service down\",\"result\":{}}")
    }

    /**
     * Keyed by encoded path. The value pairs an expiry time in epoch milliseconds with the
     * response to replay. The map is created lazily and set back to null once pruning empties it.
     */
    private var pathTimeCache: MutableMap<String, Pair<Long/*endTime*/, Response/*errorResponse*/>>? = null

    /**
     * Epoch milliseconds of the last toast. It is shared by all paths, so one window limits toasts
     * app-wide.
     */
    private var showToastTime: Long = 0
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val encodedPath = request.url().encodedPath()
        val cache: Pair<Long, Response>? = pathTimeCache?.get(encodedPath)
        // An entry still blocks while its expiry is at or after now. An expired entry falls
        // through to a real request and is only removed by the pruning below.
        if (cache != null && cache.first >= System.currentTimeMillis()) {
            // The replay keeps the stored 429 status and headers.
            return cache.second.newBuilder().body(ERRORBODY).build()
        }
        var response = chain.proceed(request)
        val code = response.code()
        if (code == CODE_SERVICE_HALT) {
            val source = response.body()
            // Reading consumes the body. A missing body becomes "", which JSONObject rejects, so
            // it takes the catch path.
            var bodyText: String = source?.string() ?: ""
            var json: JSONObject
            try {
                json = JSONObject(bodyText)
            } catch (e: Exception) {
                // A 429 whose body is not JSON is passed on, with its text restored, and is not
                // cached.
                return response.newBuilder().body(ResponseBody.create(if (response.body() != null) response.body()?.contentType() else null,
                        bodyText)).build()
            }
            // the original body has been consumed, give the caller a readable copy
            response = response.newBuilder().body(ResponseBody.create(source?.contentType(), bodyText)).build()
            // optInt gives 0 when "code" is absent, so only an explicit -127 triggers blocking.
            // Other 429s are returned with the copied body.
            var level = json.optInt("code")
            if (level == MESSAGE_API_LEVEL) {
                //是服务端降级
                var result = json.optJSONObject("result")
                var waitTime = result?.optLong("wait_second", -1)
                // If result or wait_second is missing, the copied response is returned and nothing
                // is cached.
                if (waitTime == null || waitTime == -1L) {
                    return response
                }
                // Converts seconds to milliseconds, so wait_second 30 gives an expiry 30000 ms
                // from now.
                waitTime *= 1000
                response = response.newBuilder().body(ERRORBODY).build()
                synchronized(this) {
                    if (pathTimeCache == null) {
                        pathTimeCache = HashMap()
                    }
                    // put replaces an existing entry and extends its expiry. The log line is
                    // written only when the path was not stored before.
                    var old = pathTimeCache!!.put(encodedPath, Pair<Long, Response>(System.currentTimeMillis() + waitTime, response))
                    if (old == null) {
                        VelvaVioLog.writeLogOnAll(LogType.NETWORK, TAG, "down level url $encodedPath $bodyText")
                    }
                }
                var message = result.optString("toast_message")
                // The toast gap is at least 5000 ms: a 2 s wait still gives 5000 ms, a 30 s wait
                // gives 30000 ms. An empty message shows nothing.
                if (showToastTime + Math.max(waitTime, 5000L) < System.currentTimeMillis() && !TextUtils.isEmpty(message)) {
                    showToastTime = System.currentTimeMillis()
                    ToastUtil.show(VelvaVioEnvironment.getAppContext(), message, Toast.LENGTH_SHORT, GlobalHandlerManager.getInstance().getGlobalHandler())
                }
            }
        } else if (pathTimeCache?.get(encodedPath) != null) {
            // remove expired paths
            val expiredKeys: MutableList<String> = ArrayList()
            // The scan covers the whole map, not only this path.
            synchronized(this) {
                val iterator = pathTimeCache?.entries?.iterator()
                while (iterator != null && iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.value.first < System.currentTimeMillis()) {
                        expiredKeys.add(entry.key)
                        iterator.remove()
                    }
                }
                if (pathTimeCache?.size == 0) {
                    pathTimeCache = null
                }
            }
            VelvaVioLog.writeLogOnAll(LogType.NETWORK, TAG, "remove url $expiredKeys ${pathTimeCache == null}")
        }

        // This is the network response, a copy with its text restored, or the fixed error body.
        return response
    }
}
