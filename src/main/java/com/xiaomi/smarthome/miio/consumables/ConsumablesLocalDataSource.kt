/*
 * Stores one cached string per home in the preferences store, under the key "consumables" followed
 * by the home id, so home 42 uses the key consumables42.
 */
package com.xiaomi.smarthome.miio.consumables

import com.xiaomi.smarthome.library.common.util.PreferencesDataStoreManager
import com.xiaomi.smarthome.utils.AppContext

/**
 * 耗材数据的本地缓存，按家庭保存
 */
object ConsumablesLocalDataSource {

    suspend fun getCache(homeId: Long): String? {
        return PreferencesDataStoreManager.getString(AppContext.getAppContext(), "consumables$homeId")
    }

    suspend fun saveCache(homeId: Long, data: String) {
        PreferencesDataStoreManager.putString(AppContext.getAppContext(), key = "consumables$homeId", data)
    }

}
