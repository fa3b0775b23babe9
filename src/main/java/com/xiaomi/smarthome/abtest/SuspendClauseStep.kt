package com.xiaomi.smarthome.abtest

class SuspendClauseStep(private val type: String?) {
    // Wraps both branches so that their results are discarded.
    fun callDry(funcA: suspend () -> Any?, funcB: suspend () -> Any?): SuspendReturnFinalStep<Unit> =
        SuspendReturnFinalStep<Unit>(type, { funcA() }, { funcB() })

    /**
     * Both branches must return R; callDry accepts branches whose results differ or go unused.
     */
    fun <R> call(
        funcA: suspend () -> R,
        funcB: suspend () -> R
    ) = SuspendReturnFinalStep(type, funcA, funcB)
}
