/*
 * Holds one IInterface per key of ProcessInitData.factory and carries them between processes as
 * binders. The no-argument constructor creates local implementations and marks them TYPE_IMPL.
 * writeToParcel writes a count and then key/binder pairs, which the Parcel constructor reads back
 * in the same order, wrapping each binder in a proxy and marking the result TYPE_PROXY.
 */
package com.xiaomi.process

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.xiaomi.smarthome.frame.process.ProcessUtil
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import kotlin.jvm.JvmField

class CacheData : Parcelable {
    /**
     * Keyed by the factory key, which is an interface class name.
     */
    private val mCache = HashMap<String, IInterface>()

    val cache: Map<String, IInterface>
        get() = mCache

    /**
     * TYPE_IMPL means the objects live in this process; TYPE_PROXY means they were received from
     * another process.
     */
    val type: Byte

    constructor() {
        ProcessInitData.factory.forEach {
            val key = it.key
            val value = it.value
            mCache[key] = value.createInstance()
        }
        type = TYPE_IMPL
    }

    constructor(parcel: Parcel) {
        val p = ProcessUtil.getCurrentProcessName(VelvaVioEnvironment.getAppContext())
        val size = parcel.readInt()
        Log.i(TAG, "readBinder $size $p")
        for (i in 0 until size) {
            val k = parcel.readString()!!
            val b = parcel.readStrongBinder()
            // The receiving process needs the same factory keys as the sender, because an unknown
            // key makes the !! throw.
            val dataShareFactory = ProcessInitData.factory[k]!!
            mCache[k] = dataShareFactory.createProxy(b)
        }
        type = TYPE_PROXY
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mCache.size)
        for ((k, v) in mCache) {
            parcel.writeString(k)
            // Writing the binder lets the receiving process call the implementation that stays in
            // this process.
            parcel.writeStrongBinder(v.asBinder())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private const val TAG = "CacheData"

        const val TYPE_IMPL: Byte = 1
        const val TYPE_PROXY: Byte = 2

        @JvmField
        val CREATOR: Parcelable.Creator<CacheData> = object : Parcelable.Creator<CacheData> {
            override fun createFromParcel(`in`: Parcel): CacheData {
                return CacheData(`in`)
            }

            override fun newArray(size: Int): Array<CacheData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
