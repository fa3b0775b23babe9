/*
 * Extension helpers on a nullable ABConfig, exposed to Java under the class name ABTestHelper. The
 * is checks compare type with a lowercase letter and give false for a null receiver. The on
 * helpers pass the receiver and action to ABTesting, then return the receiver so calls can be
 * chained.
 */
@file:JvmName("ABTestHelper")

package com.xiaomi.smarthome.abtest

fun ABConfig?.isA(): Boolean {
    return this?.type == "a"
}

fun ABConfig?.isB(): Boolean {
    return this?.type == "b"
}

fun ABConfig?.isC(): Boolean {
    return this?.type == "c"
}

fun ABConfig?.onA(action: Runnable): ABConfig? {
    ABTesting.with(this).only(Prefer.A).call(action)
    return this
}

fun ABConfig?.onB(action: Runnable): ABConfig? {
    ABTesting.with(this).only(Prefer.B).call(action)
    return this
}

fun ABConfig?.onNotA(action: Runnable): ABConfig? {
    ABTesting.with(this).callDry({}, action).fallthrough { action.run() }
    return this
}

fun ABConfig?.onNotB(action: Runnable): ABConfig? {
    ABTesting.with(this).callDry(action, {}).fallthrough { action.run() }
    return this
}

fun ABConfig?.onMiss(action: Runnable): ABConfig? {
    ABTesting.with(this).callDry({}, {}).fallthrough { action.run() }
    return this
}

fun ABConfig?.onNotMiss(action: Runnable):ABConfig? {
    ABTesting.with(this).callDry(action, action).fallthrough({})
    return this
}
