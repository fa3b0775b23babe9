/*
 * Turns callback-based network calls into suspend functions. retrieve suspends the caller and
 * passes the client a wrapper that resumes the coroutine exactly once: with the parsed value on
 * success, or with an exception on failure.
 */
package com.xiaomi.smarthome.coroutine

import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.core.entity.net.Crypto
import com.xiaomi.smarthome.core.entity.net.NetRequest
import com.xiaomi.smarthome.core.home.device_order.ApiErrorWrapper
import com.xiaomi.smarthome.frame.AsyncCallback
import com.xiaomi.smarthome.frame.Error
import com.xiaomi.smarthome.frame.JsonParser
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object CoroutineApi {

    /**
     * The request is sent with no first argument and with Crypto.RC4. The parsed T becomes the
     * return value, and a failure is thrown at the call site.
     */
    suspend fun <T> retrieve(request: NetRequest, parser: JsonParser<T>): T = suspendCancellableCoroutine {
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(
            null, request, parser, Crypto.RC4,
            AsyncCallbackResumeWrapper(it)
        )
    }

    class AsyncCallbackResumeWrapper<R, E : Error>(private val continuation: CancellableContinuation<R>) :
        AsyncCallback<R, E>() {

        override fun onSuccess(result: R) {
            continuation.resume(result)
        }

        /**
         * The exception thrown to the caller is normally the ApiErrorWrapper built from error, so
         * callers catch that type to read the failure.
         */
        override fun onFailure(error: E?) {
            // if wrapping the error fails, a generic exception is delivered instead
            with(runCatching {
                ApiErrorWrapper(error)
            }) { continuation.resumeWithException(if (exceptionOrNull() != null) Exception("error is null.") else getOrThrow()) }
        }
    }
}
