/*
 * A per-process singleton that lets one process of the app own the CacheData implementations while
 * the other processes use proxies to them. initData runs on a single-thread dispatcher and takes
 * an exclusive lock on a shared file that stores the owner's pid. If that pid still belongs to a
 * running process, it broadcasts a request; otherwise it records its own pid, creates the
 * implementations and broadcasts them. The receiver answers requests only when it holds TYPE_IMPL
 * data. On a response it stores proxies and links to their deaths, so binderDied can clear the
 * cache and start a new election.
 */
package com.xiaomi.process

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.Process
import android.os.RemoteException
import android.util.Log
import com.xiaomi.smarthome.frame.process.ProcessUtil
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import com.xiaomi.smarthome.library.common.util.CloseUtils
import com.xiaomi.smarthome.library.common.util.InjectUtils
import com.xiaomi.smarthome.utils.LiveUpdateWatcher
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class ProcessDataShareManager private constructor() : LiveUpdateWatcher<CacheData>(), IBinder.DeathRecipient {

    companion object {
        private const val TAG = "ProcessDataShareManager"
        private const val ACTION_RESPONSEBINDER = "ProcessDataShareManager_binder"
        private const val ACTION_REQUESTPROXY = "ProcessDataShareManager_create"

        @JvmStatic
        val instance: ProcessDataShareManager by lazy {
            ProcessDataShareManager()
        }
    }

    /**
     * A single thread keeps initData attempts in this process from overlapping.
     */
    private val singleDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Runs when an owner binder linked in onReceive dies. Clearing mCache lets initData pass its
     * null check and choose a new owner.
     */
    override fun binderDied() {
        Log.i(
            TAG,
            "binderDied " + ProcessUtil.getCurrentProcessName(VelvaVioEnvironment.getAppContext())
        )
        mCache = null
        initData()
    }

    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_RESPONSEBINDER)
        intentFilter.addAction(ACTION_REQUESTPROXY)
        val appContext = VelvaVioEnvironment.getAppContext()
        // Both actions go to this receiver: a request is answered by the owner, and a response is
        // taken up by processes that have no data.
        InjectUtils.registerReceiver(appContext, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == ACTION_REQUESTPROXY) {
                    val value = mCache
                    // Only a process holding implementations answers, so proxy holders never pass
                    // proxies on.
                    if (value != null && value.type == CacheData.TYPE_IMPL) {
                        appContext.sendBroadcast(
                            Intent(ACTION_RESPONSEBINDER).putExtra(TAG, value)
                                .setPackage(appContext.packageName)
                        )
                        Log.i(
                            TAG,
                            "response binderImpl ${mCache?.cache?.size} " + ProcessUtil.getCurrentProcessName(
                                appContext
                            )
                        )
                    }
                } else if (intent.action == ACTION_RESPONSEBINDER) {
                    // Only a process that has no data yet takes in a response, so repeated
                    // responses do not replace data already held.
                    if (mCache == null) {
                        try {
                            val data = intent.getParcelableExtra<CacheData>(TAG)
                            dispatchUpdate(data)
                            mCache?.run {
                                cache.forEach {
                                    try {
                                        // Registers this manager as the death recipient, so
                                        // binderDied fires when the owning process dies.
                                        it.value.asBinder().linkToDeath(this@ProcessDataShareManager, 0)
                                    } catch (e: RemoteException) {
                                        Log.e(
                                            TAG,
                                            "onReceive binderProxy " + Log.getStackTraceString(e) + " " + ProcessUtil.getCurrentProcessName(
                                                appContext
                                            )
                                        )
                                    }
                                }
                            }
                            Log.i(
                                TAG,
                                "onReceive binderProxy ${mCache?.cache?.size} " + ProcessUtil.getCurrentProcessName(
                                    appContext
                                )
                            )
                        } catch (e: Throwable) {
                            Log.e(TAG, "onReceive error $intent", e)
                        }
                    }
                }
            }
        }, intentFilter)
        // The receiver is registered before initData starts, so a response to this process's own
        // request cannot arrive unheard.
        initData()
    }

    private fun initData() {
        CoroutineScope(singleDispatcher).launch {
            if (mCache == null) {
                kotlin.runCatching {
                    val appContext = VelvaVioEnvironment.getAppContext()
                    // All processes of the app share the same cacheDir, so they all contend for
                    // this one file.
                    val file = File(appContext.cacheDir, "$TAG.lock")
                    try {
                        if (!file.exists()) {
                            if (file.createNewFile()) {
                                Log.i(TAG, "create file lock")
                            }
                        }
                    } catch (e: IOException) {
                        Log.e(TAG, "fatal", e)
                    }
                    var lock: FileLock? = null
                    var randomAccessFile: RandomAccessFile? = null
                    var fileChannel: FileChannel? = null
                    try {
                        // In "rwd" mode, writes to the file content are made synchronously to
                        // storage before returning.
                        randomAccessFile = RandomAccessFile(file, "rwd")
                        fileChannel = randomAccessFile.channel
                        // Blocks until this process holds the exclusive lock, so processes decide
                        // ownership one at a time.
                        lock = fileChannel.lock()
                        Log.i(TAG, "createData flock $file")
                    } catch (e: Exception) {
                        Log.e(TAG, "fatal", e)
                        CloseUtils.closeIO(fileChannel, lock, randomAccessFile)
                        return@launch
                    }
                    // The lock file holds the pid of the process owning the implementations;
                    // if that process is still alive, ask it for proxies instead.
                    val pid = if (randomAccessFile.length() == 0L) -1 else randomAccessFile.readInt()
                    val p = ProcessUtil.getCurrentProcessName(appContext)
                    val runningAppProcesses =
                        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                    for (runningProcessInfo in runningAppProcesses) {
                        if (pid == runningProcessInfo.pid) {
                            // The lock is released before the request, so the owner and other
                            // processes are not kept waiting.
                            CloseUtils.closeIO(fileChannel, lock, randomAccessFile)
                            Log.i(
                                TAG,
                                "request type_proxy $pid $p ${runningProcessInfo.importance} ${mCache != null}"
                            )
                            // A response may have filled mCache while this coroutine waited for
                            // the lock, and in that case no request is needed.
                            if (mCache == null) {
                                appContext.sendBroadcast(
                                    Intent(ACTION_REQUESTPROXY).setPackage(appContext.packageName)
                                )
                            }
                            return@launch
                        }
                    }
                    // readInt moved the file pointer past the old pid, so seek back and overwrite
                    // those 4 bytes.
                    randomAccessFile.seek(0)
                    randomAccessFile.writeInt(Process.myPid())
                    // The implementations are created before the lock is released. A process that
                    // then reads this pid finds an owner that can already answer.
                    val data = CacheData()
                    CloseUtils.closeIO(fileChannel, lock, randomAccessFile)
                    Log.i(TAG, "createData success $pid $p")
                    dispatchUpdate(data)
                    // The broadcast reaches processes that are waiting, so they get proxies
                    // without sending their own request.
                    appContext.sendBroadcast(
                        Intent(ACTION_RESPONSEBINDER).putExtra(TAG, data)
                            .setPackage(appContext.packageName)
                    )
                }.onFailure {
                    Log.e(TAG, "fatal", it)
                }
            }
        }
    }

    /**
     * Looks up by Class.name, for example IStateHolder's class name. Returns null before any data
     * arrives or for an unregistered class; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> select(k: Class<T>): T? = mCache?.cache?.get(k.name) as T?
}
