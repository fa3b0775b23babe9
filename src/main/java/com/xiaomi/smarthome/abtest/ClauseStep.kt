/*
 * Carries a config's type, which may be null, into the next step. call and callDry pair two
 * alternatives, only takes a Prefer, and suspend switches to SuspendClauseStep.
 */
package com.xiaomi.smarthome.abtest

import java.util.concurrent.Callable

class ClauseStep(private val type: String?) {
    fun <R> call(funcA: Callable<R>, funcB: Callable<R>): ReturnFinalStep<R> {
        return ReturnFinalStep(type, funcA, funcB)
    }

    fun callDry(funcA: Runnable, funcB: Runnable): ReturnFinalStep<Unit> {
        // The Runnables are wrapped as Unit-returning lambdas so that callDry can reuse
        // ReturnFinalStep.
        return ReturnFinalStep(type, { funcA.run() }, { funcB.run() })
    }

    fun only(prefer: Prefer): OnlyClauseFinalStep {
        return OnlyClauseFinalStep(type, prefer)
    }

    /**
     * Switches to the suspending variant of this clause step.
     */
    fun suspend(): SuspendClauseStep {
        return SuspendClauseStep(type)
    }
}
