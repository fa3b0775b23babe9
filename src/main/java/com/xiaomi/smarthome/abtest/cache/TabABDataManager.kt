/*
 * Keeps one experiment config both in SharedPreferences as JSON and as an in-memory copy loaded on
 * demand. getTabAbConfig loads from preferences whenever the copy is null, and preInit starts the
 * same load early on a background coroutine. saveExchangeConfig stores a config only when its
 * expId is in supportList, otherwise removing the stored entry. Saving never updates the in-memory
 * copy, so an already loaded config is returned until the process restarts.
 */
package com.xiaomi.smarthome.abtest.cache

import android.content.Context
import android.util.Log
import com.xiaomi.smarthome.abtest.ABConfig
import com.xiaomi.smarthome.library.common.util.SharePrefsManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object TabABDataManager {
    private var tabABConfig: ABConfig? = null

    private const val SP_TAB_AB_CACHE_DATA = "sp_tab_ab_cache_data"
    private const val KEY_FIND_SHOP_CONFIG = "key_find_shop_config"

    var takeEffect: Boolean = false

    // 支持的实验 ID
    private var supportList = longArrayOf(
        1083429,
        1083430
    )

    private fun readFromCache(context: Context) {
        try {
            val sp = context.getSharedPreferences(SP_TAB_AB_CACHE_DATA, Context.MODE_PRIVATE)
            val setting = SharePrefsManager.getSettingString(sp, KEY_FIND_SHOP_CONFIG, "")
            // Any read or decode failure is logged, and tabABConfig keeps its previous value.
            tabABConfig = Json.decodeFromString<ABConfig?>(setting)
        } catch (t: Exception) {
            Log.d("TabABDataStore", "initExchangeConfig: err: ${t.message}")
        }
    }

    fun clear(context: Context) {
        val sp = context.getSharedPreferences(SP_TAB_AB_CACHE_DATA, Context.MODE_PRIVATE)
        SharePrefsManager.removePreference(sp, KEY_FIND_SHOP_CONFIG)
    }

    fun getTabAbConfig(context: Context): ABConfig? {
        // Stays null after a failed read, so each call tries the preference read again.
        if (tabABConfig == null) {
            readFromCache(context)
        }

        return tabABConfig
    }

    @JvmStatic
    fun preInit(context: Context) {
        GlobalScope.launch {
            readFromCache(context)
        }
    }

    @JvmStatic
    fun saveExchangeConfig(context: Context, config: ABConfig?) {
        GlobalScope.launch {
            // A null config changes nothing, neither saving nor clearing.
            config?.run {
                if (supportTabAbExp(this)) {
                    val sp = context.getSharedPreferences(SP_TAB_AB_CACHE_DATA, Context.MODE_PRIVATE)
                    SharePrefsManager.setSettingStringAsync(sp, KEY_FIND_SHOP_CONFIG, Json.encodeToString(this))
                } else {
                    clear(context)
                }
            }
        }
    }

    fun supportTabAbExp(config: ABConfig?): Boolean {
        // A null config or a null expId becomes 0L, which is not in supportList, so the result is
        // false.
        return supportList.contains(config?.expId ?: 0L)
    }
}
