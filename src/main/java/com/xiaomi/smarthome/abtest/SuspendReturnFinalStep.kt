/*
 * Runs funcA for type "a", funcB for "b", and an onMiss fallback for any other type, including
 * null; the Prefer and errMsg overloads both call the onMiss overload.
 */
package com.xiaomi.smarthome.abtest

class SuspendReturnFinalStep<R>(
    private val type: String?,
    private val funcA: suspend () -> R,
    private val funcB: suspend () -> R
) {
    suspend fun fallthrough(prefer: Prefer): R {
        return fallthrough({ if (prefer == Prefer.A) funcA() else funcB() })
    }

    suspend fun fallthrough(onMiss: suspend () -> R): R {
        return when (type) {
            "a" -> funcA()
            "b" -> funcB()
            else -> onMiss()
        }
    }

    /**
     * When the type matches neither branch, throws IllegalStateException with errMsg, or with a
     * default message naming the type if errMsg is null.
     */
    suspend fun fallthrough(errMsg: String? = null): R {
        return fallthrough({
            throw IllegalStateException(errMsg ?: "Exec fail with type = $type.")
        })
    }
}
