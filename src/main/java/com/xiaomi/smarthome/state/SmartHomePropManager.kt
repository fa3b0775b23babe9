/*
 * Keeps per-device property values in a shared state holder, reached only through this lazily
 * created singleton, and lets callers query, update and watch them. On each cache update,
 * ProcessDataShareManager calls accept, which selects an IStateHolder into mShare. Every query,
 * notify, remove and save call is forwarded to that holder; when no holder is set, or the holder
 * throws, the call logs the error and returns null or 0. Values pushed by subscriptions enter
 * through onReceive, are checked against the cached timestamp, and are written back through
 * notifyPropChangedListener. The holder's state and time callbacks are reposted to the main thread
 * and sent to the local listener list. The cache is saved whenever the process pauses.
 */
package com.xiaomi.smarthome.state

import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.xiaomi.process.CacheData
import com.xiaomi.process.ProcessDataShareManager
import com.xiaomi.smarthome.IReadyCallback
import com.xiaomi.smarthome.device.Device
import com.xiaomi.smarthome.devicesubscribe.OnSubscribeListener
import com.xiaomi.smarthome.library.common.util.CommonUtil
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.VelvaVioLog
import com.xiaomi.smarthome.library.util.GlobalHandlerManager
import com.xiaomi.smarthome.newui.utils.DeviceUtils
import com.xiaomi.smarthome.utils.UpdateWatcher
import com.xiaomi.smarthome.utils.Watcher

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SmartHomePropManager private constructor() : IReadyCallback,OnSubscribeListener,Watcher<CacheData> {
    /**
     * Stays null until accept selects a holder, and becomes null again if a later select returns
     * none; each forwarding method checks it before use.
     */
    private var mShare:IStateHolder?=null
    /**
     * Holds callbacks queued by isReadyListener while mShare is null; accept's worker task fires
     * them with 0 and then clears them.
     */
    private val readyWatcher = UpdateWatcher<Int>()
    /**
     * Local listeners, fed by dispatchStateChanged and by the holder's onTimeChanged relay; both
     * walk the list from the last entry to the first.
     */
    private val mStateChangedListener= arrayListOf<OnStateChangedListener>()


    /**
     * Returns null when no holder is set or the holder throws; the exception is logged under
     * LogType.CARD rather than passed to the caller.
     */
    fun getProp(did:String?, prop:String?):ValueEntry?{
        var getProp: ValueEntry? = null
        try {
            if(mShare!=null){
                getProp= mShare!!.getProp(did,prop)
            }
        } catch (e:Exception) {
            VelvaVioLog.writeLogOnAll(LogType.CARD, "SmartHomePropManager.getProp", Log.getStackTraceString(e))
        }
        return getProp
    }

    /**
     * The Device overloads map the device to a did with DeviceUtils.getSpecDid and then call the
     * did overload.
     */
    fun getProp(device:Device?,prop:String?):ValueEntry?{
        return getProp(DeviceUtils.getSpecDid(device),prop)
    }

    fun getPropTimeMillis(device: Device?, prop:String?):Long{
        return getPropTimeMillis(DeviceUtils.getSpecDid(device),prop)
    }

    /**
     * Returns 0 both when there is no entry and when the stored time is 0, so callers cannot tell
     * these cases apart.
     */
    fun getPropTimeMillis(did:String?, prop:String?):Long{
        val getProp=getProp(did,prop)
        return getProp?.time?: 0L
    }

    fun getPropValue(device: Device?, prop:String?):Any?{
        return getProp(device,prop)?.value
    }

    fun getPropValue(did:String?, prop:String?):Any?{
        return getProp(did,prop)?.value
    }

    fun getPropsMap(device: Device?):MutableMap<String,ValueEntry>?{
        return getPropsMap(DeviceUtils.getSpecDid(device))
    }

    /**
     * Returns the holder's map as given, or null when there is no holder or the lookup fails.
     */
    fun getPropsMap(did:String?):MutableMap<String,ValueEntry>?{
        var map:MutableMap<String,ValueEntry>?=null
        try {
            if(mShare!=null){
                map= mShare!!.getPropsMap(did)
            }
        } catch (e:Exception) {
            VelvaVioLog.writeLogOnAll(LogType.CARD, "SmartHomePropManager.getPropsMap", Log.getStackTraceString(e))
        }
        return map
    }

    fun getRequestTimeMillis(device: Device?, prop:String?):Long{
        return getRequestTimeMillis(DeviceUtils.getSpecDid(device),prop)
    }

    /**
     * Reads requestTime from the same entry that getProp returns, and falls back to 0 when the
     * entry is missing.
     */
    fun getRequestTimeMillis(did:String?, prop:String?):Long{
        val getProp=getProp(did,prop)
        return getProp?.requestTime?: 0L
    }

    /**
     * 这只是一个查询，如果没有，并不会同步主动请求，如果要请求，确实需要服务之后才能使用
     */
    override fun isReadyListener(autoRequest: Boolean, runnable: Watcher<Int>) {
        // autoRequest is never read. Before a holder exists, the runnable is queued. After that,
        // it runs at once on the caller's thread with the value 0.
        if (mShare == null) {
            readyWatcher.registUpdateListener(runnable)
        } else {
            runnable.accept(0)
        }
    }
    fun notifyPropChangedListener(device: Device?, prop:String?, value:Any?,  type: Byte):Any?{
        return notifyPropChangedListener(DeviceUtils.getSpecDid(device),prop,value,type)
    }
    fun notifyPropChangedListener(did:String?, prop:String?, value:Any?,  type: Byte):Any?{
        // This time-less form passes 0 as the time, the same value onReceive uses for a push
        // without a timestamp.
        return notifyPropChangedListener(did,prop,value,0,type)
    }

    fun notifyPropChangedListener(device: Device?, prop:String?, value:Any?, time:Long, type: Byte):Any?{
        return notifyPropChangedListener(DeviceUtils.getSpecDid(device),prop,value,time,type)
    }
    /**
     * Returns whatever the holder returns, or null if there is no holder or the call threw.
     */
    fun notifyPropChangedListener(did:String?, prop:String?, value:Any?, time:Long, type: Byte):Any?{
        try {
            if(mShare!=null){
                return  mShare!!.notifyPropChangedListener(did, prop, value, time, type)
            }
        } catch (e:Exception) {
            VelvaVioLog.writeLogOnAll(LogType.CARD, "SmartHomePropManager.notifyPropChangedListener", Log.getStackTraceString(e))
        }
        return null
    }

    /**
     * Each array element must be an object that has a non-null "key"; other elements are skipped
     * and do not stop the loop.
     */
    override fun onReceive(did: String?, model: String?, prop: JSONArray) {
        for (i in 0 until prop.length()) {
            val jsonObject: JSONObject? = prop.optJSONObject(i)
            if (jsonObject == null || jsonObject.isNull("key")) continue
            var value = jsonObject.opt("value")
            val key = jsonObject.optString("key")
            // A missing time reads as 0, which turns off the staleness check below, so such values
            // are always forwarded.
            val time = jsonObject.optLong("time", 0)
            var lastEntry: ValueEntry? = null
            try {
                //非 event. 属性的数组值只取第一个元素
                if (!key.startsWith("event.") && value is JSONArray && (value as JSONArray).length() > 0) {
                    value = value[0]
                }
            } catch (e: JSONException) {
                VelvaVioLog.writeLogOnGrey(
                    LogType.CARD,
                    TAG,
                    "onSubscribedValueChanged error：" + Log.getStackTraceString(
                        e
                    )
                )
            }
            // The whole props map for the did is read again for each element, so later elements
            // see entries that earlier ones wrote.
            val entryMap = getPropsMap(did)
            var isProcess = true
            if (time != 0L && entryMap != null) {
                lastEntry = entryMap[key]
                if (lastEntry != null) {
                    // The push time is multiplied by 1000 before the comparison. For example, a
                    // push time of 5 becomes 5000, and a cached entry with time 5000 or more drops
                    // the push.
                    if (lastEntry.time >= 1000 * time) {
                        isProcess = false
                        //已有的时间不早于推送时间即不处理，防止重复处理
                        VelvaVioLog.writeLogOnGrey(
                            LogType.CARD,
                            TAG,
                            "onSubscribedValueChanged drop. time：$time lastTime:$lastEntry did:$did key:$key value:$value"
                        )
                    }
                }
            }
            if (isProcess) {
                // Forwarded with TYPE_PUSH; the holder's return value is not used here.
                notifyPropChangedListener(did, key, value, time, SmartHomePropManager.TYPE_PUSH)
                VelvaVioLog.onlyLogcat(
                    TAG,
                    "onSubscribedValueChanged notify. time：$time lastTime:$lastEntry did:$did key:$key value:$value"
                )
            }
        }
    }

    /**
     * Walks from the last index down to 0, so the most recently registered listener hears the
     * change first.
     */
    fun dispatchStateChanged(did: String?, prop: String?, value: Any?, time: Long, type: Byte){
        var i = mStateChangedListener.size - 1
        while (i >= 0) {
            val l: OnStateChangedListener = mStateChangedListener.get(i)
            l.onStateChanged(did,prop,value,time,type)
            i--
        }
    }

    /**
     * A null listener is ignored, and contains keeps the same listener from being added twice.
     */
    fun registerStateChangedListener(l: OnStateChangedListener?){
        synchronized(this){
            if(l!=null) {
                if (!mStateChangedListener.contains(l)) {//考虑除重
                    mStateChangedListener.add(l)
                }
            }
        }
    }
    fun unregisterStateChangedListener(l: OnStateChangedListener?){
        synchronized(this){
            if(l!=null) {
                mStateChangedListener.remove(l)
            }
        }
    }

    fun removePropMap(did:String?){
        try {
            if(mShare!=null){
                mShare!!.removePropMap(did)
            }
        } catch (e:Exception) {
            VelvaVioLog.writeLogOnAll(LogType.CARD, "SmartHomePropManager.removePropMap", Log.getStackTraceString(e))
        }

    }

    /**
     * Called from the process lifecycle's onPause hook that init registers, as well as by any
     * outside caller.
     */
    fun savePropsCache(){
        try {
            if(mShare!=null){
                mShare!!.savePropsCache()
            }
        } catch (e:Exception) {
            VelvaVioLog.writeLogOnAll(LogType.CARD, "SmartHomePropManager.savePropsCache", Log.getStackTraceString(e))
        }
    }

    /**
     * Called by ProcessDataShareManager for each cache update, because init registers this
     * instance. It re-selects the holder, attaches a relay when the instance changed, then loads
     * local props and releases waiters on the worker thread.
     */
    override fun accept(cacheData: CacheData?) {
        // The holder can be re-selected on each cache update. The listener below is registered
        // only when a different instance becomes current.
        val lastShare = mShare
        // select may return null; mShare then becomes null and every getter falls back to its
        // default.
        mShare = ProcessDataShareManager.instance
            .select(IStateHolder::class.java)
        // Uses reference identity, so selecting the same instance again does not register a second
        // relay.
        if(mShare!=null && mShare !== lastShare){
            try {
                mShare?.registerStateChangedListener(object : OnStateChangedListener.Stub() {
                    override fun onStateChanged(
                        did: String?,
                        prop: String?,
                        value: Any?,
                        time: Long,
                        type: Byte
                    ) {
                        // Hops to the main thread, so local listeners always run there whatever
                        // thread the holder calls from.
                        CommonUtil.runMainThread { dispatchStateChanged(did, prop, value, time, type) }
                    }

                    override fun onTimeChanged(
                        did: String?,
                        prop: String?,
                        value: Any?,
                        time: Long,
                        type: Byte
                    ) {
                        // Repeats the reverse walk of dispatchStateChanged but calls
                        // onTimeChanged, again on the main thread.
                        CommonUtil.runMainThread {  var i = mStateChangedListener.size - 1
                            while (i >= 0) {
                                val l: OnStateChangedListener = mStateChangedListener.get(i)
                                l.onTimeChanged(did,prop,value,time,type)
                                i--
                            }
                        }
                    }

                })
            } catch (e:Exception) {
                VelvaVioLog.writeLogOnAll(LogType.CARD, "SmartHomePropManager.registerStateChangedListener", Log.getStackTraceString(e))
            }
        }
        //保证目前已有数据发送
        CommonUtil.runOnThread(
            GlobalHandlerManager.getInstance().globalWorkerHandler
        ) {
            try {
                if(mShare!=null){
                    mShare!!.loadPropsFromLocal()
                }
            } catch (e:Exception) {
                VelvaVioLog.writeLogOnAll(LogType.CARD, "SmartHomePropManager.loadPropsFromLocal", Log.getStackTraceString(e))
            }

            // Runs after the load attempt even if loading failed or mShare is null, so queued
            // callers are released with 0 in every case.
            readyWatcher.dispatchUpdateAndClear(0)
        }
        VelvaVioLog.writeLogOnAll(LogType.CARD, TAG,"SmartHomePropManager.accept "+mShare)
    }

    companion object{
        const val TAG = "SmartHomePropManager"
        /**
         * Negative codes mark failures from getErrorCode; positive codes mark the set-request
         * lifecycle, pushes and reads.
         */
        const val TYPE_FAIL_OFFLINE = (-1).toByte()
        const val TYPE_FAIL_TIMEOUT = (-2).toByte()
        const val TYPE_FAIL_NODEVICE = (-3).toByte()
        const val TYPE_FAIL_PARAM = (-4).toByte()
        const val TYPE_FAIL_ACCESS = (-5).toByte()
        const val TYPE_SET_REQUEST = (1).toByte()
        const val TYPE_SET_SUCCESS = (2).toByte()
        const val TYPE_SET_FAIL = (3).toByte()
        const val TYPE_PUSH = (4).toByte()
        const val TYPE_GET = (5).toByte()

        //将请求失败的错误码映射为状态类型
        @JvmStatic
        fun getErrorCode(fail: Int): Byte {
            // Maps exact request error codes to failure types. For example, -704042011 gives
            // TYPE_FAIL_OFFLINE (-1), and any code not listed gives TYPE_SET_FAIL (3).
            return when (fail) {
                -704042011 -> {
                    TYPE_FAIL_OFFLINE
                }
                -704030023, -704030013 -> {
                    TYPE_FAIL_ACCESS
                }
                -704002000 -> {
                    TYPE_FAIL_PARAM
                }
                -704042001 -> {
                    TYPE_FAIL_NODEVICE
                }
                -704083036 -> {
                    TYPE_FAIL_TIMEOUT
                }
                else -> {
                    TYPE_SET_FAIL
                }
            }
        }

        /**
         * Kotlin's default lazy mode is synchronized, so only one instance is built; building it
         * runs init.
         */
        private val ins: SmartHomePropManager by lazy { SmartHomePropManager() }

        @JvmStatic
        val instance:SmartHomePropManager
        get() = ins
    }

    init {
        // Registers for cache updates so that accept can fill mShare; until then, the getters
        // return null or 0.
        ProcessDataShareManager.instance.registUpdateListener(this)
        CommonUtil.runMainThread {
            // The observer is added inside runMainThread, and only its onPause does any work
            // beyond calling super.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                }

                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    // Saves the props cache each time the whole process moves to the paused state.
                    savePropsCache()
                }

                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                }
            })
        }
    }

}
