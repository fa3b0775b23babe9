/*
 * Keeps an in-memory table of A/B experiment configs keyed by experiment path, fills it from the
 * local store at init, then replaces it with the server list and tells observers of each changed
 * path through per-path LiveData. init launches a load job, plus a second job that waits for it
 * before calling startUpdate, so server data is applied after the cache. applyNewConfigs merges
 * fetched configs under the object lock, posts changes through notifyChange and persists both the
 * configs and the activated-ID list. Most accesses to configs, configChangeDispatcher, activeIdRaw
 * and inited happen inside synchronized(this), and reads through getConfig pass through
 * debugger.lookupConfig.
 */
package com.xiaomi.smarthome.abtest

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.xiaomi.smarthome.abtest.cache.TabABDataManager
import com.xiaomi.smarthome.library.common.util.PreferencesDataStoreManager
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.logger
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ABModule {
    private val logger by logger(LogType.GENERAL, "ABModule")

    /**
     * 可供测试用例访问
     * @suppress
     */
    @VisibleForTesting
    internal var executor: GlobalScope = GlobalScope

    /**
     * 可供测试用例访问
     * @suppress
     */
    @VisibleForTesting
    internal var store: ABConfigStore = ABConfigStore

    /**
     * 可供测试用例访问
     * @suppress
     */
    @VisibleForTesting
    internal var api: ABConfigApi = ABConfigApi

    /**
     * 可供测试用例访问
     * @suppress
     */
    @VisibleForTesting
    internal var debugger: ABDebug = ABDebug

    /**
     * Maps expPath to its config; written by init's load job, applyNewConfigs and clear.
     */
    internal val configs: MutableMap<String, ABConfig> = mutableMapOf()
    /**
     * One LiveData per expPath, created on first request by getConfigChangeLiveData and never
     * removed; clear posts null to each.
     */
    private val configChangeDispatcher = mutableMapOf<String, MutableLiveData<ABConfig?>>()

    /**
     * Experiment IDs, as expId strings, recorded by activeABTestByPath; persisted comma-joined
     * under active_id_list and trimmed in applyNewConfigs to IDs still sent by the server.
     */
    private var activeIdRaw: MutableSet<String> = mutableSetOf()

    /**
     * clear resets this flag inside its launched job, so init can load again only once that job
     * has run.
     */
    private var inited = false

    /**
     * 核心业务的初始化
     */
    @JvmStatic
    fun init(context: Context) {
        // The check and the set happen under one lock, so two concurrent init calls launch the
        // load only once.
        synchronized(this) {
            if (inited) {
                logger.logAll("already init.")
                return
            }
            inited = true
        }
        val loadJob = executor.launch {
            debugger.init(context)
            // associateBy keeps the last config for a repeated expPath.
            val cached = getCacheWrap(context).associateBy { it.expPath }
            synchronized(this@ABModule) {
                configs.clear()
                configs.putAll(cached)
            }
            // The key list is copied under the lock so notifyChange iterates a snapshot rather
            // than the live map.
            notifyChange(synchronized(this@ABModule) { configs.keys.toList() })
            PreferencesDataStoreManager.getString(context, "active_id_list").let {
                // A stored string such as "12,34" becomes the IDs "12" and "34"; an empty string
                // is skipped so no empty ID is added.
                if (it.isNotEmpty()) {
                    synchronized(this@ABModule) {
                        activeIdRaw.addAll(it.split(","))
                    }
                }
            }
            logger.logAll("init down.")
        }
        // 默认开始更新
        executor.launch {
            // Waiting for loadJob stops the cached configs from overwriting server configs that
            // were applied first.
            loadJob.join()
            startUpdate(context.applicationContext)
        }
    }

    /**
     * 清除本地的实验配置与激活记录
     */
    @JvmStatic
    fun clear(context: Context) {
        // IDs are cleared at once, so activeIds reads empty immediately, while the store, debug
        // state and map are cleared later in the launched job.
        synchronized(this) {
            activeIdRaw.clear()
        }
        executor.launch {
            store.clear(context)
            debugger.clear(context)
            synchronized(this@ABModule) {
                configs.clear()
                configChangeDispatcher.values.forEach {
                    // Observers keep their LiveData but receive null for their path.
                    it.postValue(null)
                }
                inited = false
            }
            try {
                // Writes an empty list, which init later skips as having no IDs.
                PreferencesDataStoreManager.putString(context, "active_id_list", "")
            } catch (ex: Exception) {
                logger.logAll { "clear hidIds exception: ex $ex" }
            }
            logger.logAll("clear")
        }
    }

    /**
     * start update
     */
    private suspend fun startUpdate(context: Context) {
        try {
            val serverList = reqAllExpWrap()
            // evict is true here, so paths missing from the server list are dropped from the map
            // and from the saved cache.
            applyNewConfigs(context, serverList.toList(), evict = true)
            applyCacheTabABData(context)
            logger.logGreyAndUnknown { "startUpdate $serverList" }
        } catch (e: Exception) {
            logger.logAll { "startUpdate ${e.message}" }
            val error = e.message
            // Only a message containing "not loggedin" wipes local state through clear; any other
            // failure leaves the cached configs in place.
            if (error != null && error.contains("not loggedin")) {
                clear(context)
            }
        }
    }

    private fun applyCacheTabABData(context: Context) {
        // Looks up one fixed experiment path; the config is saved to TabABDataManager only if it
        // exists and supportTabAbExp accepts it, otherwise the saved tab data is cleared.
        val config = configs["/MiHome/ExpLayer/ExpDomain/\u5546\u57ce\u5bfc\u6d41\u4e13\u7528\u5c42"]
        if (config != null && TabABDataManager.supportTabAbExp(config)) {
            TabABDataManager.saveExchangeConfig(context, config)
        } else {
            TabABDataManager.clear(context)
        }
    }

    /**
     * 根据expPath查询AB实验信息
     *
     * @param expPath 实验路径
     * @return AB实验信息 或者noDebugLookup结果
     */
    internal fun getConfig(expPath: String) = debugger.lookupConfig(expPath) {
        // The block reads the stored config under the lock and is handed to debugger.lookupConfig.
        synchronized(this) {
            configs[expPath]
        }
    }

    internal fun activeABTestByPath(context: Context, expPath: String) {
        // Set.add returns true only for a new ID, and an unknown path yields false, so repeated
        // activation or a missing config skips the write.
        val needUpload = synchronized(this) {
            configs[expPath]?.let {
                activeIdRaw.add(it.expId.toString())
            } ?: false
        }

        if (needUpload) {
            executor.launch {
                try {
                    // activeIds is read when the job runs, so the saved string includes every ID
                    // added by then.
                    PreferencesDataStoreManager.putString(context, "active_id_list", activeIds)
                } catch (ex: Exception) {
                    logger.logAll { "activeABTestByPath hidIds exception: ex $ex" }
                }
            }
        }
    }

    /**
     * 获取上报的一串ID
     *
     * @return 使用"," 连接的ID
     */
    internal val activeIds: String
        get() = synchronized(this) {
            if (activeIdRaw.isEmpty()) {
                ""
            } else {
                // Order follows the set's insertion order; adding IDs 7 then 3 gives "7,3".
                activeIdRaw.joinToString(",", transform = {
                    it
                })
            }
        }

    /**
     * 获取激活的AB实验序列
     * @return AB实验的集合
     */
    internal val activeIdSet: Set<String>
        get() = synchronized(this) {
            // Returns a fresh copy that callers can iterate without holding the lock.
            mutableSetOf<String>().apply {
                if (activeIdRaw.isNotEmpty()) {
                    addAll(activeIdRaw)
                }
            }
        }

    /**
     * 实验配置的实时刷新
     * @param context Context
     * @param expPath String
     * @param params Map<String, String>
     * @return LiveData<ABConfig>
     */
    internal fun refreshConfig(
        context: Context, expPath: String, params: Map<String, String>,
    ): LiveData<ABConfig?> {
        executor.launch {
            // Merges without evict, so other experiments stay untouched; a null result leaves the
            // map as it is.
            reqExpByPathWrap(expPath, params)?.let {
                applyNewConfigs(context, listOf(it), evict = false)
            }
        }
        // The returned LiveData gets the fetched config through notifyChange, but only if it
        // differs from the stored one.
        return getConfigChangeLiveData(expPath)
    }

    internal fun getConfigChangeLiveData(exp: String) = synchronized(this) {
        configChangeDispatcher.getOrPut(exp) {
            MutableLiveData<ABConfig?>().apply {
                // The first value is posted, so it reaches observers asynchronously.
                postValue(configs[exp])
            }
        }
    }

    internal val allConfigList: List<ABConfig>
        get() = synchronized(this) {
            configs.map { it.value }
        }

    /**
     * 设置调试开关状态
     * @param open Boolean
     */
    @JvmStatic
    suspend fun setDebugStatus(context: Context, open: Boolean) {
        logger.logAll { "setDebugStatus $open" }
        val exps = if (!open) {
            debugger.close(context)
        } else {
            debugger.open(context)
        }
        // Each path in the list returned by the debugger is re-notified with its current lookup
        // result.
        notifyChange(exps)
    }

    /**
     * 应用某个操作到指定配置
     */
    suspend fun applyDebugOp(context: Context, op: ConfigDebugOp, abConfig: ABConfig) {
        logger.logAll { "applyDebugOp : $op on  ${abConfig.expPath}" }
        debugger.modifyConfig(context, op, abConfig)
        notifyChange(listOf(abConfig.expPath))
    }

    /**
     * 通知变化
     */
    private fun notifyChange(exps: List<String>) {
        exps.forEach {
            // The posted value is whatever debugger.lookupConfig returns, which may differ from
            // the stored map entry.
            val config = getConfig(it)
            getConfigChangeLiveData(it).postValue(config)
            logger.logAll { "notifyChange $config" }
        }
    }

    /**
     * 应用新的实验配置
     *
     * @param newConfigs 新的实验配置
     * @param evict 是否移除不在新配置中的实验
     */
    private suspend fun applyNewConfigs(
        context: Context, newConfigs: List<ABConfig>, evict: Boolean,
    ) {
        var changed = false
        var hitChanged = false
        val toNotifyChanges = mutableSetOf<String>()
        synchronized(this) {
            newConfigs.forEach { config ->
                if (configs[config.expPath] != config) {
                    configs[config.expPath] = config
                    toNotifyChanges.add(config.expPath)
                    changed = true
                }
            }
            if (evict) {
                // Paths stored but absent from newConfigs; stored {a,b,c} with new {a,c} gives
                // [b].
                val toFilter = configs.values.map { it.expPath } - newConfigs.map { it.expPath }.toSet()
                toFilter.forEach {
                    if (configs.remove(it) != null) {
                        toNotifyChanges.add(it)
                    }
                    changed = true
                }

                val hitChanges = newConfigs.map { it.expId.toString() }
                // retainAll returns true only if something was removed; active {1,2} with new IDs
                // [2,5] leaves {2} and sets hitChanged.
                hitChanged = activeIdRaw.retainAll(hitChanges)
            }
        }

        logger.logAll("applyNewConfigs $changed ${toNotifyChanges.isNotEmpty()}")
        // Notification runs after leaving the lock.
        notifyChange(toNotifyChanges.toList())

        //数据有变更保存到缓存
        if (changed) {
            logger.logAll { "applyConfigs with new: $newConfigs" }
            // The whole map is saved, not just newConfigs, from a snapshot taken under the lock.
            store.save(context.applicationContext, synchronized(this) { configs.values.toList() })
        } else {
            logger.logAll { "applyConfigs not changed" }
        }

        if (hitChanged) {
            try {
                PreferencesDataStoreManager.putString(context, "active_id_list", activeIds)
            } catch (ex: Exception) {
                logger.logAll { "applyNewConfigs hidIds exception: ex $ex" }
            }
        }
    }

    private suspend fun getCacheWrap(context: Context): Set<ABConfig> {
        // Fixed configs come after the stored ones, so in init's associateBy a fixed config
        // replaces a stored one with the same path.
        return store.getAll(context).toSet() + fixedConfigsValue
    }

    private suspend fun reqAllExpWrap(): Set<ABConfig> {
        // When this list is applied, the later entry for a repeated path is the one left in
        // configs.
        return api.getExpList().toSet() + fixedConfigsValue
    }

    private suspend fun reqExpByPathWrap(expPath: String, params: Map<String, String>): ABConfig? {
        // A fixed config with this path skips the network call.
        return fixedConfigsValue.firstOrNull { it.expPath == expPath }
            ?: api.getExpInfoByPath(expPath, params = params)
    }

    private val fixedConfigsValue: Set<ABConfig> by lazy {
        // The set is empty, so the unions above add nothing.
        emptySet<ABConfig>()
    }

    /**
     * 通过expPath 获取本地存储的配置信息
     *
     * @param expPath 实验地址
     * @return 实验相关信息
     */
    @JvmStatic
    fun getConfigNoDebugLookup(expPath: String) = configs[expPath]

    /**
     * 构建实验树 给 debug 工具使用
     *
     * @return 根节点
     */
    @JvmStatic
    fun buildConfigTree() = debugger.buildConfigTree(configs.values.toList())

    suspend fun mockAllExpAs(context: Context, type: String) {
        // Paths come from ABTestingConfigProvider, not configs, so the mock and notification cover
        // every path it lists, whether configs holds that path or not.
        val allExpPaths = ABTestingConfigProvider.getAllExpPaths()
        debugger.mockAllExpAs(context, allExpPaths, type)
        notifyChange(allExpPaths)
    }

    fun isMockAllExpAs(context: Context, type: String) =
        debugger.isMockAllExpAs(context, ABTestingConfigProvider.getAllExpPaths(), type)

    /**
     * 查询是否 debug
     * @return Boolean
     */
    @JvmStatic
    val isDebugOpen: Boolean get() = debugger.switcherOpen

    /**
     * to 类似.toString()
     * @suppress
     * @return String
     */
    override fun toString(): String {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        // dump writes the debugger state, init flag, known paths and configs between START and END
        // marker lines.
        dump(printWriter)
        printWriter.flush()
        return stringWriter.toString()
    }

    /**
     * for dump info
     */
    private fun dump(pw: PrintWriter) {
        pw.println("DUMP 'ABTesting' START ............................")
        debugger.dump(pw)
        pw.println("ABTesting is init: $inited")
        pw.println("ABTesting all exps : ${ABTestingConfigProvider.getAllExpPaths().joinToString()}")
        pw.println("ABTesting server configs: ${configs.values.joinToString()}")
        pw.println("ABTesting fixed configs: ${fixedConfigsValue.joinToString()}")
        pw.println("DUMP 'ABTesting' END ..............................")
    }

}
