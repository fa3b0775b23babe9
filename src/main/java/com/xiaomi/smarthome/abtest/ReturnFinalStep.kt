/*
 * Picks one of two callables by a type of "a" or "b"; the fallthrough overloads differ only in
 * handling any other or null type.
 */
package com.xiaomi.smarthome.abtest

import java.util.concurrent.Callable

class ReturnFinalStep<R>(
    private val type: String?,
    private val funcA: Callable<R>,
    private val funcB: Callable<R>
) {
    /**
     * Matching is exact and case-sensitive, so "A" or null goes to onMiss.
     */
    fun fallthrough(onMiss: () -> R): R {
        return when {
            type == "a" -> funcA.call()
            type == "b" -> funcB.call()
            else -> onMiss()
        }
    }

    /**
     * An unmatched type runs the preferred branch, e.g. type "c" with Prefer.B calls funcB.
     */
    fun fallthrough(prefer: Prefer): R {
        return fallthrough {
            when (prefer) {
                Prefer.A -> funcA.call()
                Prefer.B -> funcB.call()
            }
        }
    }

    /**
     * An unmatched type throws IllegalStateException carrying errMsg or a message naming the type.
     */
    fun fallthrough(errMsg: String? = null): R {
        return fallthrough {
            throw IllegalStateException(errMsg ?: "Exec fail with type = $type.")
        }
    }
}
