/*
 * Maps each shared interface's class name to the factory CacheData uses to build an implementation
 * or a proxy. The one entry pairs IStateHolder with StateHolderImpl locally and Stub.asInterface
 * remotely.
 */
package com.xiaomi.process

import android.os.IBinder
import android.os.IInterface
import android.util.ArrayMap
import com.xiaomi.smarthome.state.IStateHolder
import com.xiaomi.smarthome.state.StateHolderImpl

object ProcessInitData {

    val factory: ArrayMap<String, DataShareFactory<IInterface>> = ArrayMap<String, DataShareFactory<IInterface>>().also {

        // The key is the class name, matching what select looks up.
        it[IStateHolder::class.java.name] = object : DataShareFactory<IStateHolder> {
            override fun createInstance(): IStateHolder {
                return StateHolderImpl()
            }

            override fun createProxy(binder: IBinder?): IStateHolder {
                return IStateHolder.Stub.asInterface(binder)
            }
        }
    }

}
