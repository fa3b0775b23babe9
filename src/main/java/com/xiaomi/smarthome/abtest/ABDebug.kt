/*
 * Adds a debug-only override layer for A/B experiment configs. It is active only in SDK, debug or
 * dev-channel builds, and only while its switch is on. The switch lives in SharedPreferences,
 * while override entries live in their own DataStore JSON file and in an in-memory map grouped by
 * ConfigDebugOp. open and init load the stored entries into the map, modifyConfig and mockAllExpAs
 * edit the map and write every entry back, and lookupConfig checks the map before falling back to
 * the caller's getter. close and clear empty the map, and buildConfigTree merges given configs
 * with the overrides into a tree keyed by slash-separated path.
 */
package com.xiaomi.smarthome.abtest

import android.content.Context
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import com.xiaomi.smarthome.library.common.util.SharePrefsManager
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.logger
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import kotlin.io.readBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Joins the path of every ancestor below the root, each with a leading slash; the root gives "",
 * so a node "x" under a root child "a" yields "/a/x".
 */
val ConfigTreeNode.expPath: String
    get() {
        val parent = this.parent ?: return ""
        return parent.expPath + "/${this.path}"
    }

/**
 * NB: 内测或内网使用，debug AB

 * - [open] 内存并持久化打开开关
 * - [close] 内存并持久化关闭开关

 * - [modifyConfig] 修改实验配置
 * - [clear] 清除所有配置（内存及持久化）

 * ConfigOp: 为每个实验提供4种选项，可对实验的修改进行组合
 * - Disable/Enable 该实验是否生效
 * - Overwrite/Add 该实验是否有预埋配置，如果没有必须加，有的话则为覆盖
 */
internal object ABDebug {
    private val logger by logger(LogType.GENERAL, "ABDebug")

    /**
     * Evaluated once, when the object is first used; in release builds enable stays false whatever
     * the stored switch says.
     */
    private val NotRelease = VelvaVioEnvironment.isSdkBuildType() || VelvaVioEnvironment.isDebugBuildType() ||
            VelvaVioEnvironment.isDevChannel()

    /**
     * A getter, so a change to switcherOpen takes effect on the next access.
     */
    private val enable get() = NotRelease && switcherOpen

    // 开关状态
    internal var switcherOpen = false

    // 调整AB的配置
    private val debugConfMap = mutableMapOf<ConfigDebugOp, MutableSet<DebugAbConfig>>()
    /**
     * The same expPath can sit under more than one op, because modifyConfig replaces entries only
     * within one op's set. lookupConfig then takes the first match in map insertion order, and
     * buildConfigTree's associateBy keeps the last.
     */
    private val debugConfigs get() = debugConfMap.values.flatten()

    /**
     * Stops init from reloading; close and clear reset it so the next init rereads the store.
     */
    private var init = false

    /**
     * 打开开关（内存并持久化）并初始化
     */
    internal suspend fun open(context: Context) = run {
        // The flag must be set before init, because init returns early while switcherOpen is
        // false.
        switcherOpen = true
        Store.setSwitchOpen(context, true)

        // init rereads the stored switch, which reads back true since it was just written.
        init(context)

        // 调试配置的实验路径
        debugConfigs.map { it.abConfig.expPath }
    }

    /**
     * 关闭开关并清除内存中的ABDebug配置
     */
    internal fun close(context: Context) = run {
        switcherOpen = false
        Store.setSwitchOpen(context, false)

        // Paths are captured before the map is cleared so the caller learns which experiments lose
        // their overrides. The stored file is kept, so a later open reloads them.
        val pre = debugConfigs.map { it.abConfig.expPath }
        debugConfMap.clear()
        init = false

        // 调试配置的实验路径
        pre
    }

    /**
     * 清除所有ABDebug配置
     */
    internal suspend fun clear(context: Context) {
        // Does nothing while disabled, so persisted entries survive until the switch is open.
        if (!enable) return

        synchronized(this) {
            // Resetting init lets the next init reload from the now empty store.
            init = false
        }
        debugConfMap.clear()
        Store.clearDebugConfigs(context)

        with(logger) {
            writeLog("clear")
        }
    }

    /**
     * 初始化
     */
    internal suspend fun init(context: Context) {
        // Outside SDK, debug and dev builds the stored switch is not read, and switcherOpen keeps
        // its in-memory value.
        if (NotRelease) {
            switcherOpen = Store.isSwitchOpen(context)
        }

        if (!switcherOpen) {
            return
        }

        // The check-and-set is locked so only one init call loads. A concurrent second caller logs
        // and returns even if the first has not finished loading, because init is set before
        // loading.
        synchronized(this) {
            if (init) {
                with(logger) { writeLog("reinit return.") }

                return
            }

            init = true
        }

        val grouped = Store.getAllDebugConfigs(context)
            .groupBy { it.op }

        debugConfMap.clear()
        for ((op, confs) in grouped) {
            // Stored entries without an op are skipped.
            if (op == null) continue
            debugConfMap[op] = confs.toMutableSet()
        }

        with(logger) { writeLog("init") }
    }

    /**
     * 将所有实验 mock 为指定类型，type 为空时清除所有配置
     */
    suspend fun mockAllExpAs(context: Context, exps: List<String>, type: String) {
        // The in-memory map is cleared first, even when the later clear returns early because
        // debugging is disabled.
        debugConfMap.clear()
        // An empty type removes every override. Otherwise each path gets an Overwrite entry built
        // from the path and type, and each modifyConfig call rewrites the whole store.
        if (type == "") {
            clear(context)

            return
        }

        exps.forEach {
            modifyConfig(context, ConfigDebugOp.Overwrite, ABConfig(0L, it, "mock", type, emptyMap()))
        }
    }

    /**
     * 是否所有实验均已 mock 为指定类型
     */
    fun isMockAllExpAs(context: Context, exps: List<String>, type: String): Boolean = run {
        (exps - debugConfMap.values.flatMap { confs -> confs.map { it.abConfig.expPath } }.toSet())
            .isEmpty()
            .let { if (!it) return false }

        // Reached only when every requested path has some override. It is then true only if every
        // override in the map, including those for other paths, has this type. Example: exps [/a]
        // with overrides /a type b and /c type a, checked against type b, gives false.
        debugConfMap.values.flatMap { confs ->
            confs.map { it.abConfig.type == type }
        }.all { it }
    }

    /**
     * 查找实验配置
     * - 未开启时直接使用 getter
     * - Disable 时返回 null，其他调试配置优先
     */
    internal fun lookupConfig(
        expPath: String,
        getter: () -> ABConfig?,
    ) = if (!enable) {
        // Disabled: the getter's value is returned unchanged.
        getter()
    } else {
        val debugConfig = debugConfigs.firstOrNull { it.abConfig.expPath == expPath }
        when {
            debugConfig == null -> getter()
            // Enable entries defer to the getter; modifyConfig never adds them, but the stored
            // file may contain them.
            debugConfig.op == ConfigDebugOp.Enable -> getter()
            debugConfig.op == ConfigDebugOp.Disable -> {
                with(logger) { writeLog("lookup intercept $expPath is disable.") }

                null
            }
            else -> {
                with(logger) { writeLog("lookup intercept $expPath with ${debugConfig.abConfig}") }

                // Add and Overwrite entries both replace the real config with the stored one.
                debugConfig.abConfig
            }
        }
    }

    /**
     * 修改实验配置并持久化
     */
    internal suspend fun modifyConfig(context: Context, op: ConfigDebugOp, abConfig: ABConfig) {
        // Enable works by deleting this path's Disable and Overwrite entries and leaves any Add
        // entry in place. Any other op replaces the path's entry in its own set only.
        if (op == ConfigDebugOp.Enable) {
            debugConfMap[ConfigDebugOp.Disable]?.removeAll { it.abConfig.expPath == abConfig.expPath }
            debugConfMap[ConfigDebugOp.Overwrite]?.removeAll { it.abConfig.expPath == abConfig.expPath }
        } else {
            debugConfMap.getOrPut(op) { mutableSetOf() }.apply {
                removeAll { it.abConfig.expPath == abConfig.expPath }
                add(DebugAbConfig(op, abConfig))
            }
        }

        // The full flattened list is rewritten on every change, and the save result is ignored.
        Store.saveDebugConfigs(context, debugConfigs)
    }

    /**
     * 构建配置树结构
     */
    internal fun buildConfigTree(patchTo: List<ABConfig>): ConfigTreeNode {
        // 1. 构建 path -> DebugAbConfig 映射
        val patchedMap = patchTo.map { DebugAbConfig(
            null, it
        ) }.associateByTo(mutableMapOf()) {
            it.abConfig.expPath
        }

        val pathToConf = debugConfigs.associateBy {
            it.abConfig.expPath
        }

        // Add always inserts, and Overwrite of a path missing from patchTo is shown as Add.
        // Disable and Enable only retag an existing config, so they are dropped for paths not in
        // patchTo.
        pathToConf.forEach { (path, debugConf) ->
            when (debugConf.op) {
                ConfigDebugOp.Add -> patchedMap[path] = debugConf
                ConfigDebugOp.Overwrite -> patchedMap[path] =
                    if (patchedMap[path] == null) debugConf.copy(op = ConfigDebugOp.Add) else debugConf
                else -> patchedMap[path]?.let {
                    patchedMap[path] = it.copy(op = debugConf.op)
                }
            }
        }

        // 2. 构建树
        val root = ConfigTreeNode("ExpInfos", 0, null)
        // Paths are split on '/' with empty segments removed, so "/a/b" and "a/b" reach the same
        // node. A path with no segments writes onto the root itself.
        patchedMap.forEach { (path, debugConf) ->
            path.split("/").filter { it.isNotEmpty() }.let {
                dfs(root, it, 0, debugConf)
            }
        }

        return root
    }

    /**
     * Walks or creates one child per segment, reusing a child with the same path name, and writes
     * op and config onto the node at depth paths.size. Each node's level is its depth, with the
     * root at 0.
     */
    private fun dfs(root: ConfigTreeNode, paths: List<String>, level: Int, conf: DebugAbConfig) {
        if (level == paths.size) {
            root.op = conf.op
            root.config = conf.abConfig
            return
        }
        paths[level].let { path ->
            root.children.firstOrNull {
                it.path == path
            }?.let { child ->
                dfs(child, paths, level + 1, conf)
            } ?: ConfigTreeNode(path, level + 1, root).let {
                // Reached only when no child matches, because the let above returns Unit, not
                // null, after recursing.
                root.children.add(it)
                dfs(it, paths, level + 1, conf)
            }
        }
    }

    // dump
    internal fun dump(pw: PrintWriter) {
        // Override entries are printed only while enabled, as one set per op.
        with(pw) {
            println("DUMP 'ABDebug' START ............................")
            println("ABDebug is enable: $enable")

            if (!enable) {
                println("DUMP 'ABDebug' END ............................")

                return
            }

            println("debug configs: ${debugConfMap.values.joinToString()}")
            println("DUMP 'ABDebug' END ............................")
        }
    }

    /*
     * Data Store part
     */
    private object Store {
        /**
         * The switch is stored in SharedPreferences apart from the DataStore file, so close can
         * turn it off without touching the stored overrides.
         */
        private const val MJABDebugPrefs = "MJABDebugPrefs"
        private const val SwitcherKeyName = "isSwitchOpen"

        private val logger by logger(LogType.GENERAL, "ABDebugStore")

        /**
         * A DataStore file separate from ABConfigStore's, holding only debug entries.
         */
        private val Context.configStore by dataStore(
            fileName = "smarthome_abconfig_debug.json",
            serializer = ConfigSerializer,
        )

        object ConfigSerializer : Serializer<List<DebugAbConfig>> {
            override val defaultValue: List<DebugAbConfig>
                get() = emptyList()

            override suspend fun readFrom(input: InputStream): List<DebugAbConfig> {
                return try {
                    // Only SerializationException falls back to an empty list; other read errors
                    // reach the DataStore caller.
                    Json.decodeFromString(input.readBytes().decodeToString())
                } catch (exception: SerializationException) {
                    with(logger) { writeLog("readFrom: err: ${exception.message}") }

                    defaultValue
                }
            }

            override suspend fun writeTo(t: List<DebugAbConfig>, output: OutputStream) {
                try {
                    // Write errors are logged and swallowed.
                    withContext(Dispatchers.IO) {
                        output.write(Json.encodeToString(t).encodeToByteArray())
                    }
                } catch (e: Exception) {
                    with(logger) { writeLog("writeTo: ${e.message}") }
                }
            }
        }

        /**
         * Read failures give an empty list, which init then loads as no overrides.
         */
        suspend fun getAllDebugConfigs(context: Context): List<DebugAbConfig> = try {
            context.configStore.data.first()
        } catch (e: Exception) {
            with(logger) { writeLog("getPageCache: ${e.message}") }

            emptyList()
        }

        suspend fun clearDebugConfigs(context: Context) {
            saveDebugConfigs(context, emptyList())
        }

        /**
         * Replaces the whole stored list and returns true only when updateData completes.
         */
        suspend fun saveDebugConfigs(context: Context, configs: List<DebugAbConfig>) = try {
            context.configStore.updateData {
                configs
            }

            with(logger) { writeLog("save success") }

            true
        } catch (e: Exception) {
            with(logger) { writeLog("save failed: ${e.message}") }

            false
        }

        fun setSwitchOpen(context: Context, value: Boolean) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so isSwitchOpen sees the new value straight away.
            SharePrefsManager.getSharedPrefs(context, MJABDebugPrefs).edit()
                .putBoolean(SwitcherKeyName, value)
                .apply()
        }

        fun isSwitchOpen(context: Context): Boolean {
            val sp = SharePrefsManager.getSharedPrefs(context, MJABDebugPrefs)
            // Reads as closed when the key was never written.
            return sp.getBoolean(SwitcherKeyName, false)
        }
    }
}
