/*
 * Keeps an in-memory cache of device property values, keyed first by device id and then by
 * property name, and exposes it to other processes through a Binder stub. Every incoming event
 * passes through notifyPropChangedListener: device reads, pushes, set requests, set results and
 * failure codes. For each entry it decides whether to accept, hold back, roll back or drop the
 * value, then tells registered listeners about a state change or a time change. A lifecycle byte
 * ties the pieces together: the first lookup in the init state loads the cache from a parcel file,
 * any dispatch marks it modified, and savePropsCache writes it back on a worker thread only when
 * modified. Each ValueEntry also carries a second set of "ignore" fields that remember a value
 * while a set request is pending.
 */
package com.xiaomi.smarthome.state

import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import com.xiaomi.smarthome.core.server.internal.plugin.util.ParcelUtils
import com.xiaomi.smarthome.framework.plugin.FileUtils
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.VelvaVioLog
import com.xiaomi.smarthome.library.util.GlobalHandlerManager
import com.xiaomi.smarthome.newui.utils.NumberUtils
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Server side of IStateHolder, so the overridden methods below are the entry points that callers
 * reach over Binder.
 */
class StateHolderImpl : IStateHolder.Stub() {
    /**
     * Listeners are registered without duplicates, called from the last one to the first, and
     * removed automatically when their remote process dies.
     */
    private val mStateChangedListener = ArrayList<OnStateChangedListener>()

    //String : did
    //Map <String: prop,ValueEntry : value>
    protected val mPropsMap: MutableMap<String, MutableMap<String, ValueEntry>> = ConcurrentHashMap()

    /**
     * Holds one of the STATE_* bytes. loadPropsFromLocal compares it by order, so both INIT and
     * INVALID still permit a load.
     */
    private var state = STATE_INIT
    /**
     * Log tag made of TAG followed by this instance's hash code in base 36, so log lines from
     * separate instances can be told apart.
     */
    private val tag = TAG + Integer.toString(hashCode(), 36)


    /**
     * Normalises an event time. A positive time goes through NumberUtils.checkTime. A set request
     * or set success without a time is stamped with the current clock. Any other event without a
     * time gets 0, which later checks read as "no time". Example: a SET_REQUEST sent with time 0
     * gets the current clock, and the 10 second pending window below is measured from that stamp.
     */
    private fun checkTime(time: Long, type: Byte): Long {
        return if (time > 0) {
            NumberUtils.checkTime(time)
        } else if (type == TYPE_SET_SUCCESS.toByte() || type == TYPE_SET_REQUEST.toByte()) {
            System.currentTimeMillis()
        } else {
            0L
        }
    }

    /**
     * Returns null for a null or empty id or property; otherwise it delegates to getPropsMap, so a
     * first lookup can trigger the disk load.
     */
    override fun getProp(did: String?, prop: String?): ValueEntry? {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(prop)) {
            return null
        }
        return getPropsMap(did)?.get(prop)
    }

    /**
     * On a miss it may load the disk cache and look again. Any exception is logged together with
     * the whole map and turned into null, which callers treat like an unknown device.
     */
    override fun getPropsMap(did: String?): MutableMap<String, ValueEntry>? {
        try {
            var devicePropsMap = mPropsMap[did]
            // Only a miss while still in STATE_INIT loads. After a load attempt the state is at
            // least LOADED, so later misses simply return null.
            if (devicePropsMap == null && state == STATE_INIT) {
                loadPropsFromLocal()
                devicePropsMap = mPropsMap[did]
            }
            return devicePropsMap
        } catch (e: Exception) {
            VelvaVioLog.writeLogOnAll(
                LogType.CARD,
                tag,
                mPropsMap.toString() + Log.getStackTraceString(e)
            )
            return null
        }
    }

    override fun loadPropsFromLocal() {
        // The state moves to LOADED before reading, so a missing or unreadable file is never
        // retried and the file is read at most once.
        if (state < STATE_LOADED) {
            state = STATE_LOADED
            val file: File = cacheFile
            val parcel = FileUtils.readParcel(file)
            // The nested layout (a string map of string maps of parcelable ValueEntry) must match
            // what savePropsCache writes. Inner maps are built as synchronized maps because the
            // save task locks each one.
            if (parcel != null) {
                // reads the cached entries straight into mPropsMap
                ParcelUtils.readStringMap(
                    parcel,
                    mPropsMap,
                    ParcelUtils.ValueReader<MutableMap<String, ValueEntry>> { p ->
                        ParcelUtils.readStringMap(
                            p,
                            Collections.synchronizedMap<String, ValueEntry>(HashMap<String, ValueEntry>()),
                            ParcelUtils.ValueReader { p2 ->
                                p2?.readParcelable<ValueEntry>(
                                    ValueEntry::class.java.getClassLoader()
                                )
                            }
                        )
                    }
                )
                VelvaVioLog.onlyLogcat(
                    tag,
                    "loadPropsFromLocal refresh propSize:" + mPropsMap.size + " file:" + file
                )
            } else {
                VelvaVioLog.onlyLogcat(Log.ERROR, tag, "loadPropsFromLocal file:" + file)
            }
        } else {
            // Reached once the state is LOADED or later, for example after a modification, so a
            // repeated call never overwrites values changed in memory.
            VelvaVioLog.writeLogOnAll(
                LogType.DEVICE_CONTROL,
                tag,
                "loadPropsFromLocal " + "skip state " + getStateName(state)
            )
        }
    }

    /**
     * Returns the value cached before this event, or null when no entry existed yet. An empty
     * property is only forwarded; an unknown device or property gets a new entry; a differing
     * value is resolved by event type; an equal value only compares times.
     */
    override fun notifyPropChangedListener(
        did: String?,
        prop: String?,
        value: Any?,
        time: Long,
        type: Byte
    ): Any? {
        var time = time
        // Normalised first, so every time comparison below sees stamped set times and 0 for
        // untimed events.
        time = checkTime(time, type)

        // Events without a property name reach listeners as state changes but are never cached.
        if (TextUtils.isEmpty(prop)) {
            dispatchStateChange(did, prop, value, time, type)
            VelvaVioLog.writeLogOnAll(
                LogType.DEVICE_CONTROL,
                tag,
                "notifyPropChangedListener no prop " + getTypeName(type) + " " + did + ":" + prop + ":" + value
            )
            return null
        }

        //根据did 取出对应的map,
        var map = getPropsMap(did)

        // Unknown device: a new synchronized map holding this one entry is stored. Listeners get a
        // state change if there is a value, a time change if there is only a time, and nothing
        // otherwise.
        if (map == null) {
            map = Collections.synchronizedMap(HashMap<String, ValueEntry>())
            mPropsMap.put(did!!, map)
            map[prop!!] = ValueEntry.create(type, value, time)
            if (value != null) {
                dispatchStateChange(did, prop, value, time, type)
                VelvaVioLog.writeLogOnAll(
                    LogType.DEVICE_CONTROL,
                    tag,
                    "notifyPropChangedListener state " + "no cache device " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                )
            } else if (time > 0) {
                dispatchTimeChange(did, prop, value, time, type)
                VelvaVioLog.writeLogOnAll(
                    LogType.DEVICE_CONTROL,
                    tag,
                    "notifyPropChangedListener time " + "no cache device " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                )
            }
            return null
        }

        //更新单项值信息
        var entry = map[prop]
        // Known device but unknown property: handled the same way. An event with neither a value
        // nor a time is logged as an error but is still stored.
        if (entry == null) {
            map[prop!!] = ValueEntry.create(type, value, time)
            if (value != null) {
                dispatchStateChange(did, prop, value, time, type)
                VelvaVioLog.writeLogOnAll(
                    LogType.DEVICE_CONTROL,
                    tag,
                    "notifyPropChangedListener state " + "no cache prop " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                )
            } else if (time > 0) {
                dispatchTimeChange(did, prop, value, time, type)
                VelvaVioLog.writeLogOnAll(
                    LogType.DEVICE_CONTROL,
                    tag,
                    "notifyPropChangedListener time " + "no cache prop " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                )
            } else {
                VelvaVioLog.writeLogOnAll(
                    LogType.DEVICE_CONTROL,
                    tag,
                    "notifyPropChangedListener error " + getTypeName(
                        type
                    ) + " " + did + ":" + prop + ":" + value
                )
            }
            return null
        }

        // Snapshot of the cached pair. Every branch below compares against these, even after the
        // entry has been changed.
        val curValue: Any? = entry.getValue()
        val curTime: Long = entry.time

        if (curValue != value) {
            // Device reports (GET or PUSH). While a set request is pending, a report that arrives
            // within 10 s of the request's stamp (by the current clock) is only parked in the
            // ignore fields, so the requested value stays visible; after that the report wins.
            // Example: request stamped at 1000 ms, push at 5000 ms is parked; push at 12000 ms is
            // applied.
            if (type == TYPE_GET.toByte() || type == TYPE_PUSH.toByte()) {
                if (entry.type == TYPE_SET_REQUEST.toByte()) {
                    if (System.currentTimeMillis() - curTime > 10 * 1000) {
                        entry.setType(type)
                        entry.setValue(value)
                        entry.time = time
                        entry.typeIgnore = 0
                        entry.valueIgnore = null
                        entry.timeIgnore = 0L
                        dispatchStateChange(did, prop, value, time, type)
                        VelvaVioLog.writeLogOnAll(
                            LogType.DEVICE_CONTROL,
                            tag,
                            "notifyPropChangedListener state " + "error " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                        )
                    } else {
                        entry.typeIgnore = type
                        entry.valueIgnore = value
                        entry.timeIgnore = time
                        VelvaVioLog.writeLogOnAll(
                            LogType.DEVICE_CONTROL,
                            tag,
                            "notifyPropChangedListener state " + "ignore " + curTime + " " + getTypeName(
                                type
                            ) + " " + did + ":" + prop + ":" + value
                        )
                    }
                } else if (time != 0L && curTime > time) {
                    VelvaVioLog.writeLogOnAll(
                        LogType.DEVICE_CONTROL,
                        tag,
                        "notifyPropChangedListener state " + "ignore value because cache bigger " + curTime + " " + getTypeName(
                            type
                        ) + " " + did + ":" + prop + ":" + value
                    )
                } else {
                    // A newer or untimed report replaces the value and clears anything parked.
                    entry.setType(type)
                    entry.setValue(value)
                    entry.time = time
                    entry.typeIgnore = 0
                    entry.valueIgnore = null
                    entry.timeIgnore = 0L
                    dispatchStateChange(did, prop, value, time, type)
                    VelvaVioLog.writeLogOnAll(
                        LogType.DEVICE_CONTROL,
                        tag,
                        "notifyPropChangedListener state " + getTypeName(type) + " " + did + ":" + prop + ":" + value + "/" + curValue
                    )
                }
            } else if (type < 0 || type == TYPE_SET_FAIL.toByte()) {
                // Failure: SET_FAIL or any negative code. With nothing parked, the failure's own
                // value is applied. Otherwise the parked value is restored, which is either the
                // value from before the request or a report received during the pending window.
                entry.setType(type)
                if (entry.valueIgnore == null) {
                    if (curValue != value) {
                        entry.setType(type)
                        entry.setValue(value)
                        entry.time = time
                        dispatchStateChange(did, prop, value, time, type)
                        VelvaVioLog.writeLogOnAll(
                            LogType.DEVICE_CONTROL,
                            tag,
                            "notifyPropChangedListener state old null " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                        )
                    } else {
                        VelvaVioLog.writeLogOnAll(
                            LogType.DEVICE_CONTROL,
                            tag,
                            "notifyPropChangedListener state ignore old null " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                        )
                    }
                } else if (curValue != entry.valueIgnore) {
                    // roll back to the value that was held back while the request was pending
                    entry.setType(entry.typeIgnore)
                    entry.setValue(entry.valueIgnore)
                    entry.time = entry.timeIgnore
                    // Listeners get the restored value but the failure's time and type, while the
                    // entry keeps the parked time and type. The ignore fields are left as they
                    // are.
                    dispatchStateChange(did, prop, entry.getValue(), time, type)
                    VelvaVioLog.writeLogOnAll(
                        LogType.DEVICE_CONTROL,
                        tag,
                        "notifyPropChangedListener state use " + entry.valueIgnore + " " + getTypeName(
                            type
                        ) + " " + did + ":" + prop + ":" + curValue
                    )
                } else {
                    VelvaVioLog.writeLogOnAll(
                        LogType.DEVICE_CONTROL,
                        tag,
                        "notifyPropChangedListener state ignore same " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                    )
                }
            } else if (type == TYPE_SET_REQUEST.toByte()) {
                // keep the previous state so it can be restored if the request fails
                val currentType = entry.type
                // Example: entry {PUSH, "off", t0} receiving a request for "on" becomes
                // {SET_REQUEST, "on", now} with {PUSH, "off", t0} parked, and a later failure
                // restores "off".
                entry.typeIgnore = currentType
                entry.valueIgnore = curValue
                entry.timeIgnore = curTime
                entry.setType(type)
                entry.setValue(value)
                entry.time = time
                if (currentType >= 0 && currentType != TYPE_SET_FAIL.toByte()) {
                    entry.setType(type)
                }
                dispatchStateChange(did, prop, value, time, type)
                VelvaVioLog.writeLogOnAll(
                    LogType.DEVICE_CONTROL,
                    tag,
                    "notifyPropChangedListener state curType " + getTypeName(currentType) + " " + getTypeName(
                        type
                    ) + " " + did + ":" + prop + ":" + value
                )
            } else {
                // Any other type, such as SET_SUCCESS: type and time are taken and parked data is
                // cleared. The value is replaced only when non-null, so a success without a value
                // keeps the requested one.
                entry.setType(type)
                entry.time = time
                entry.typeIgnore = 0
                entry.valueIgnore = null
                entry.timeIgnore = 0L
                if (value != null && value != curValue) {
                    entry.setValue(value)
                    dispatchStateChange(did, prop, value, time, type)
                    VelvaVioLog.writeLogOnAll(
                        LogType.DEVICE_CONTROL,
                        tag,
                        "notifyPropChangedListener state curType " + getTypeName(entry.type) + " " + getTypeName(
                            type
                        ) + " " + did + ":" + prop + ":" + value
                    )
                } else {
                    VelvaVioLog.writeLogOnAll(
                        LogType.DEVICE_CONTROL,
                        tag,
                        "notifyPropChangedListener state ignore curType " + getTypeName(
                            entry.type
                        ) + " " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                    )
                }
            }
        } else {
            // Equal value: only a different, non-zero time is acted on.
            if (time != 0L && curTime != time) {
                // Follows the same report rules as the differing-value case but dispatches time
                // changes instead of state changes.
                if (type == TYPE_GET.toByte() || type == TYPE_PUSH.toByte()) {
                    if (entry.type == TYPE_SET_REQUEST.toByte()) {
                        if (System.currentTimeMillis() - curTime > 10 * 1000) {
                            entry.setType(type)
                            entry.time = time
                            entry.typeIgnore = 0
                            entry.valueIgnore = null
                            entry.timeIgnore = 0L
                            dispatchTimeChange(did, prop, value, time, type)
                            VelvaVioLog.writeLogOnAll(
                                LogType.DEVICE_CONTROL,
                                tag,
                                "notifyPropChangedListener time " + "error " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                            )
                        } else {
                            VelvaVioLog.writeLogOnAll(
                                LogType.DEVICE_CONTROL,
                                tag,
                                "notifyPropChangedListener time " + "ignore " + curTime + " " + getTypeName(
                                    type
                                ) + " " + did + ":" + prop + ":" + value
                            )
                            // Parked even though the value is equal, so a later failure restores
                            // this report's type and time.
                            entry.typeIgnore = type
                            entry.valueIgnore = value
                            entry.timeIgnore = time
                        }
                    } else if (curTime > time) {
                        VelvaVioLog.writeLogOnAll(
                            LogType.DEVICE_CONTROL,
                            tag,
                            "notifyPropChangedListener time ignore value because cache bigger " + curTime + " " + getTypeName(
                                type
                            ) + " " + did + ":" + prop + ":" + value
                        )
                    } else {
                        val tempType = entry.type
                        entry.setType(type)
                        entry.time = time
                        entry.typeIgnore = 0
                        entry.valueIgnore = null
                        entry.timeIgnore = 0L
                        // Here time is later than curTime. A PUSH less than 5000 ms after a cached
                        // SET_SUCCESS updates the entry silently. Example: success at 10000, push
                        // at 13000 sends nothing; push at 16000 dispatches.
                        if (tempType == TYPE_SET_SUCCESS.toByte() && type == TYPE_PUSH.toByte() && time - curTime < 5000) {
                            VelvaVioLog.writeLogOnAll(
                                LogType.DEVICE_CONTROL,
                                tag,
                                "notifyPropChangedListener time ignore set-push " + getTypeName(type) + " " + did + ":" + prop + ":" + value + "/" + curTime + "/" + time
                            )
                        } else {
                            dispatchTimeChange(did, prop, value, time, type)
                            VelvaVioLog.writeLogOnAll(
                                LogType.DEVICE_CONTROL,
                                tag,
                                "notifyPropChangedListener time " + getTypeName(type) + " "
                                        + did + ":" + prop + ":" + value + "/" + curTime + "/" + time
                            )
                        }
                    }
                } else {
                    // Non-report types with an equal value only record their type; time and parked
                    // fields stay unchanged.
                    entry.setType(type)
                    VelvaVioLog.writeLogOnAll(
                        LogType.DEVICE_CONTROL,
                        tag,
                        "notifyPropChangedListener time ignore " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                    )
                }
            } else {
                // Same value with the same time or no time: only the type is recorded.
                entry.setType(type)
                VelvaVioLog.writeLogOnGrey(
                    LogType.DEVICE_CONTROL,
                    tag,
                    "notifyPropChangedListener ignore same " + getTypeName(type) + " " + did + ":" + prop + ":" + value
                )
            }
        }
        // The value from before this event, even when the event was dropped or only parked.
        return curValue
    }

    /**
     * Every dispatch sets STATE_MODIFY, which is what lets savePropsCache write. Iterating indices
     * from the end means a listener that removes itself during its callback does not cause a
     * not-yet-called listener to be skipped.
     */
    private fun dispatchStateChange(
        did: String?,
        prop: String?,
        value: Any?,
        time: Long,
        type: Byte
    ) {
        state = STATE_MODIFY
        for (i in mStateChangedListener.indices.reversed()) {
            mStateChangedListener[i].onStateChanged(did, prop, value, time, type)
        }
    }

    /**
     * Same as dispatchStateChange but calls onTimeChanged; used when only the time of an unchanged
     * value moved.
     */
    private fun dispatchTimeChange(did: String?, prop: String?, value: Any?, time: Long, type: Byte) {
        state = STATE_MODIFY
        for (i in mStateChangedListener.indices.reversed()) {
            mStateChangedListener[i].onTimeChanged(did, prop, value, time, type)
        }
    }

    /**
     * Duplicates are rejected with contains. The death recipient removes the listener once its
     * binder dies; the declared RemoteException comes from linkToDeath.
     */
    @Throws(RemoteException::class)
    override fun registerStateChangedListener(stateChangedListener: OnStateChangedListener?) {
        if (stateChangedListener != null && !mStateChangedListener.contains(stateChangedListener)) {
            mStateChangedListener.add(stateChangedListener)
            val binder = stateChangedListener.asBinder()
            if (binder != null) {
                binder.linkToDeath(
                    { mStateChangedListener.remove(stateChangedListener) },
                    0
                )
            }
        }
    }

    /**
     * Writes only when modified and switches to SAVED before posting, so repeated calls stay
     * no-ops until the next dispatch.
     */
    override fun savePropsCache() {
        if (state == STATE_MODIFY) {
            VelvaVioLog.writeLogOnAll(
                LogType.DEVICE_CONTROL,
                tag,
                "savePropsCache size:" + mPropsMap.size + " state:" + getStateName(state)
            )
            state = STATE_SAVED
            // Serialisation runs on the global worker thread, on a copy of the outer map and with
            // each inner map locked, while other calls may still modify them.
            GlobalHandlerManager.getInstance().getGlobalWorkerHandler().post(Runnable {
                // The parcel is obtained and recycled inside the posted task, so it never leaves
                // the worker thread.
                val parcel = Parcel.obtain()
                ParcelUtils.writeStringMap(
                    parcel, HashMap(mPropsMap),
                    ParcelUtils.ValueWriter { p, map ->
                        synchronized(map) {
                            ParcelUtils.writeStringMap(
                                p, map,
                                ParcelUtils.ValueWriter { p2, entry -> p2.writeParcelable(entry, 0) }
                            )
                        }
                    }
                )
                // Same file that loadPropsFromLocal reads, so the nested map layout must stay
                // identical in both methods.
                FileUtils.writeFile(cacheFile, parcel.marshall())
                parcel.recycle()
            })
        } else {
            VelvaVioLog.writeLogOnAll(
                LogType.DEVICE_CONTROL,
                tag,
                "savePropsCache not modify size:" + mPropsMap.size + " state " + getStateName(state)
            )
        }
    }

    override fun removePropMap(did: String?) {
        // Only the in-memory copy is dropped. The state is not changed, so the file keeps the
        // device until some later dispatch is followed by a save.
        mPropsMap.remove(did)
    }

    companion object {
        private const val TAG = "StateHolder"
        /**
         * Lifecycle values ordered INVALID < INIT < LOADED < CHECK < MODIFY < SAVED;
         * loadPropsFromLocal relies on this order.
         */
        private const val STATE_INVALID: Byte = -1
        private const val STATE_INIT = 0.toByte()
        private const val STATE_LOADED = 1.toByte()
        private const val STATE_CHECK = 2.toByte()
        private const val STATE_MODIFY = 3.toByte()
        private const val STATE_SAVED = 4.toByte()

        //扩展的设置类型
        const val TYPE_SET_REQUEST: Byte = 1 //设置操作,指令已发送
        /**
         * checkTime stamps an untimed SET_SUCCESS with the current clock, just as it does for
         * SET_REQUEST.
         */
        const val TYPE_SET_SUCCESS: Byte = 2 //设置成功
        const val TYPE_SET_FAIL: Byte = 3//设置失败

        //扩展的推送类型
        const val TYPE_PUSH: Byte = 4 // 推送
        /**
         * PUSH and GET are the only types treated as device reports, subject to the
         * pending-request window and to time ordering.
         */
        const val TYPE_GET: Byte = 5 // 获取

        //扩展的错误类型
        const val TYPE_FAIL_OFFLINE: Byte = -1 //设备离线
        /**
         * notifyPropChangedListener treats every negative type, not only these codes, the same way
         * as TYPE_SET_FAIL.
         */
        const val TYPE_FAIL_TIMEOUT: Byte = -2 //设备响应超时
        const val TYPE_FAIL_NODEVICE: Byte = -3//无此设备
        const val TYPE_FAIL_PARAM: Byte = -4//参数错误
        const val TYPE_FAIL_ACCESS: Byte = -5//设备管控

        /**
         * Log label for a lifecycle byte; unknown values print as " type N".
         */
        private fun getStateName(state: Byte): String {
            return if (state == STATE_INVALID.toByte()) {
                " invalid "
            } else if (state == STATE_INIT.toByte()) {
                " init "
            } else if (state == STATE_LOADED.toByte()) {
                " loaded "
            } else if (state == STATE_CHECK.toByte()) {
                " check "
            } else if (state == STATE_MODIFY.toByte()) {
                " modify "
            } else if (state == STATE_SAVED.toByte()) {
                " saved "
            } else {
                " type $state"
            }
        }

        /**
         * Log label for an event type: every negative type prints as set_fail, and 0 or unknown
         * positive types print their number in parentheses.
         */
        private fun getTypeName(type: Byte): String {
            return if (type == TYPE_PUSH) {
                "type_push"
            } else if (type == TYPE_GET) {
                "type_get"
            } else if (type == TYPE_SET_SUCCESS) {
                "set_success"
            } else if (type == TYPE_SET_REQUEST) {
                "set_request"
            } else if (type == TYPE_SET_FAIL || type < 0) {
                "set_fail"
            } else {
                "TYPE_SET_FAIL($type)"
            }
        }

        private val cacheFile: File
            private get() {
                // Rebuilt at every access as "_" + TAG inside the app files directory. A missing
                // file is created empty; a creation failure is only logged, and the File is
                // returned anyway.
                val file =
                    File(FileUtils.getAppFilesDir(VelvaVioEnvironment.getAppContext()).toString() + File.separator + "_" + TAG)
                if (!file.exists()) {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdir()
                    }
                    try {
                        file.createNewFile()
                    } catch (e: Throwable) {
                        VelvaVioLog.writeLogOnAll(LogType.DEVICE_CONTROL, TAG, Log.getStackTraceString(e))
                    }
                }
                return file
            }
    }
}
