/*
 * Builds either a local implementation or a proxy around a remote binder.
 */
package com.xiaomi.process

import android.os.IBinder
import android.os.IInterface

interface DataShareFactory<out T : IInterface> {
    fun createInstance(): T
    fun createProxy(binder: IBinder?): T
}
