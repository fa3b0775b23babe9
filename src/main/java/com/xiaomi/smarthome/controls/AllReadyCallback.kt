/*
 * Tracks the readiness of numbered items that depend on other items. Each item's IReadyCallback is
 * built only once its dependencies succeed, and the result goes out to every waiter. putInstance
 * registers an id, its dependency ids and a factory. check and isReady wrap a request in an
 * AllReadyCallback and hand it to isDependencyReady, which asks the private isReady about each id.
 * Each InstanceHolder guards a status and a waiter list: the first request starts the work, and
 * later ones queue until setReadyCallback stores the result. clearReady returns an item and its
 * dependents to the initial state.
 */
package com.xiaomi.smarthome.controls

import android.os.Handler
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.xiaomi.smarthome.IReadyCallback
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import com.xiaomi.smarthome.library.common.util.CommonUtil
import com.xiaomi.smarthome.library.util.GlobalHandlerManager
import com.xiaomi.smarthome.newui.utils.NumberUtils
import com.xiaomi.smarthome.utils.Watcher

/**
 * A request object that acts as the final watcher for isDependencyReady and posts results to
 * handler, or to the global handler when handler is null.
 */
class AllReadyCallback private constructor(
    private val autoRequest:Int,
    private val allCheckType: Int
) : IReadyCallback, Function1<Int, Boolean> , DefaultLifecycleObserver {

    /**
     * Set by the isReady factories and receives each result that invoke accepts.
     */
    private var listener: Watcher<Int>? = null
    /**
     * Set by check and posted only for result 0.
     */
    private var runnable:Runnable? = null

    private var handler: Handler? = null

    private val debug = !VelvaVioEnvironment.isReleaseBuildType()

    /**
     * Only detaches the receivers; the holders still call invoke, which then has nothing to
     * deliver. A runnable that was already posted still runs, because the post holds its own
     * reference.
     */
    fun cancel() {
        runnable = null
        listener = null
    }

    override fun isReadyListener(autoRequest: Boolean, runnable: Watcher<Int>) {

    }

    /**
     * Accepts 0 always, but accepts a failure only when autoRequest is non-zero. check() uses 0,
     * so it keeps waiting: returning false leaves isDependencyReady's pending count intact. The
     * holder still keeps this waiter, so a retry that later yields 0 can still complete the set.
     */
    override fun invoke(type: Int): Boolean {
        if (type == 0 || autoRequest != 0) {
            if (debug) Log.i(TAG, "accept ${this.runnable} ${this.listener} $type")
            val globalHandler = GlobalHandlerManager.getInstance().globalHandler
            listener?.let {
                CommonUtil.runOnThread(handler ?: globalHandler) {
                    // read again on the target thread, cancel() may have cleared it
                    listener?.accept(type)
                }
            }
            this.runnable?.let {
                if (type == 0) {
                    CommonUtil.runOnThread(handler ?: globalHandler, it)
                }
            }
            return true
        } else {
            if (debug) Log.i(TAG, "accept error wait ${this.runnable} ${this.listener} $type")
            return false
        }
    }

    /**
     * addObserver is posted to the main thread, as androidx Lifecycle requires; with a null
     * lifecycle, cancel must be called by hand.
     */
    fun observer(lifeCycle:Lifecycle?) {
        CommonUtil.runMainThread {
            lifeCycle?.addObserver(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancel()
    }

    /**
     * Per-item entry in allAvailable. status is INIT, WAIT, READY or a stored failure code, and
     * each waiter in callback is paired with the autoRequest it registered with.
     */
    private class InstanceHolder(val creater:()->IReadyCallback,val type:Int,val deps:Array<Int>) {

        var status = STATUS_INIT
        var callback = ArrayList<Pair<Function1<Int, Boolean>, Int>>()

        /**
         * Under the lock, INIT or a positive stored failure becomes WAIT and returns STATUS_INIT,
         * so exactly one caller starts the work and a failure is retried on the next request. WAIT
         * queues the waiter; READY returns without queuing.
         */
        fun checkAndSet(autoRequest:Int,runnable: Function1<Int, Boolean>) : Int {
            synchronized(this) {
                if (status == STATUS_INIT || status > 0) {
                    status = STATUS_WAIT
                    callback.add(runnable to autoRequest)
                    return STATUS_INIT
                }
                if (status == STATUS_WAIT) {
                    callback.add(runnable to autoRequest)
                }
                return status
            }
        }

        /**
         * A waiter counts when its autoRequest is neither 0 nor -1 and holds every bit of type.
         * For example, autoRequest 6 with type 2 gives 6 and 2 = 2, which is true, while type 1
         * gives 0, which is false.
         */
        fun isAutoRequest() : Boolean {
            synchronized(this) {
                callback.forEach {
                    if (it.second != 0 && -1 != it.second && (it.second and this.type) == this.type) {
                        return true
                    }
                }
                return false
            }
        }

        /**
         * Returns true only if the status actually changed; queued waiters are kept.
         */
        fun resetStatus() : Boolean {
            synchronized(this) {
                val init = status == STATUS_INIT
                status = STATUS_INIT
                return init.not()
            }
        }

        /**
         * On 0 the waiter list is emptied. On a failure every waiter still hears, but the non -1
         * waiters stay and hear again after a retry. The calls run after the lock is released and
         * see the status already updated.
         */
        fun setReadyCallback(result: Int){
            val call = synchronized(this) {
                val dispatch : List<Function1<Int, Boolean>> = if (result == 0) {
                    val list = ArrayList<Function1<Int, Boolean>>(callback.size)
                    callback.forEach {
                        list.add(it.first)
                    }
                    callback.clear()
                    list
                } else {
                    // walk backwards so removing by index stays valid; callbacks registered with -1 are dropped
                    val list = ArrayList<Function1<Int, Boolean>>()
                    callback.withIndex().reversed().forEach { (index, item) ->
                        if (item.second == -1) {
                            list.add(item.first)
                            callback.removeAt(index)
                        } else {
                            list.add(item.first)
                        }
                    }
                    list
                }
                status = result
                dispatch
            }
            call.forEach {
                it.invoke(result)
            }
        }
    }

    companion object {
        const val TAG = "AllReadyCallback"
        /**
         * Registry keyed by item id, filled by putInstance and read by every lookup.
         */
        private val allAvailable = HashMap<Int,InstanceHolder>()
        /**
         * STATUS_READY is also the success code passed to callbacks; any other stored status is a
         * failure code.
         */
        private const val STATUS_READY = 0
        private const val STATUS_WAIT = -2
        private const val STATUS_INIT = -3

        @JvmStatic
        fun check(runnable: Runnable?) : AllReadyCallback {
            return check(608, runnable)
        }

        @JvmStatic
        fun check(check: Int, runnable: Runnable?) : AllReadyCallback {
            return AllReadyCallback(0, check).apply {
                this.runnable = runnable
                isDependencyReady(
                    this.autoRequest,
                    NumberUtils.split(allCheckType).toTypedArray(),
                    this
                )
            }
        }

        @JvmStatic
        fun isReady(listener: Watcher<Int>?) : AllReadyCallback{
            return isReady(608, listener)
        }

        @JvmStatic
        fun isReady(check: Int, listener: Watcher<Int>?) : AllReadyCallback{
            return isReady(2047, check, listener)
        }

        @JvmStatic
        fun isReady(autoRequest: Int, check: Int, listener: Watcher<Int>?) : AllReadyCallback{
            return isReady(autoRequest, check, null, listener)
        }

        @JvmStatic
        fun isReady(autoRequest: Int, check: Int, handler: Handler?, listener: Watcher<Int>?) : AllReadyCallback{
            return AllReadyCallback(autoRequest, check).apply {
                this.listener = listener
                this.handler = handler
                isDependencyReady(
                    this.autoRequest,
                    NumberUtils.split(allCheckType).toTypedArray(),
                    this
                )
            }
        }

        fun putInstance(type: Int, deps: Array<Int>, creater:()->IReadyCallback) {
            allAvailable[type] = InstanceHolder(creater, type, deps)
        }

        @JvmStatic
        fun isReadyItem(cta: Int) : Boolean {
            val get = allAvailable[cta]
            val code = get?.run {
                return@run status
            }
            if (code == STATUS_INIT) {
                isReady(-1, cta, null)
            }
            return code == STATUS_READY
        }

        @JvmStatic
        fun clearReady(type: Int) {
            val get = allAvailable[type]
            if (get == null) return
            val ret = get.resetStatus()
            if (!ret) return
            Log.i(TAG, "clearReady $type")
            allAvailable.forEach map@{
                val dep = it.value.deps
                if (dep.contains(type)) {
                    clearReady(it.key)
                }
            }
        }

        /**
         * An unregistered id is logged and reported as ready.
         */
        private fun isReady(autoRequest: Int, index: Int, runnable: Function1<Int, Boolean>) {
            val holder = allAvailable[index]
            if (holder == null) {
                Log.e(TAG,
                    "isReady fatal $index ${allAvailable.toString()} ${Exception().stackTraceToString()}")
                runnable(0)
                return
            }
            val waiting = holder.checkAndSet(autoRequest, runnable)
            when(waiting) {
                // This caller won the start: the item's deps are resolved first, and then creater
                // builds the item.
                STATUS_INIT -> {
                    Log.i(TAG, "start dep index $index ${holder.deps.joinToString { "," }} autoRequest $autoRequest")
                    isDependencyReady(autoRequest, holder.deps) callback@{ code ->
                        if (code == 0) {
                            val readyCallback = holder.creater()
                            Log.i(TAG, "start index $index $readyCallback autoRequest $autoRequest")
                            readyCallback.isReadyListener(holder.isAutoRequest()) {
                                // A null or non-zero answer is stored as the item's own id, so
                                // waiters learn which item failed.
                                if (it == null || it != 0) {
                                    Log.i(TAG, "end index $index fail $it error code ${it}")
                                    holder.setReadyCallback(index)
                                } else {
                                    Log.i(TAG, "end index $index $it")
                                    holder.setReadyCallback(it)
                                }
                            }
                        } else {
                            holder.setReadyCallback(code)
                            Log.i(TAG, "end index $index dep fail $code")
                        }
                        // true lets isDependencyReady drop its pending count after a failure.
                        return@callback true
                    }
                }
                // Already queued by checkAndSet.
                STATUS_WAIT -> {}
                // Any status other than INIT, WAIT and READY goes to runnable as a failure code.
                STATUS_READY -> run {
                    runnable(0)
                }
                else ->runnable(waiting)
            }
        }

        /**
         * Reports 0 to watcher when the last pending dep reports 0, and passes each failure on. An
         * empty deps array is ready at once. count holds the pending ids under its own lock. Once
         * watcher accepts a failure, count is emptied, so remove() can no longer return true and
         * no 0 follows.
         */
        private fun isDependencyReady(autoRequest: Int, deps: Array<Int>, watcher: Function1<Int, Boolean>) {
            if (deps.isEmpty()) {
                watcher.invoke(STATUS_READY)
                return
            }
            val count = deps.toMutableList()
            deps.forEach { dep ->
                isReady(autoRequest, dep) hit@{ code ->
                    if (code == 0) {
                        val notDep = synchronized(count) {
                            count.remove(dep) && count.isEmpty()
                        }
                        if (notDep) {
                            watcher(code)
                        }
                    } else {
                        val invoke = watcher(code)
                        if (invoke) {
                            synchronized(count) {
                                count.clear()
                            }
                        }
                    }
                    return@hit true
                }
            }
        }
    }

    /**
     * Log lines that print this object show its listener.
     */
    override fun toString(): String {
        return listener?.toString() ?: super.toString()
    }
}
