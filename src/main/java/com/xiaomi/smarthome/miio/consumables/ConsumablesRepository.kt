/*
 * Fetches consumables for a home from a remote source as a Flow, and keeps a per-home JSON cache
 * of UI state lists. Saving encodes the list on the IO dispatcher and logs any failure rather than
 * throwing. Reading decodes the cached string and falls back to an empty list.
 */
package com.xiaomi.smarthome.miio.consumables

import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.VelvaVioLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ConsumablesRepository {
    private val remoteDataSource = ConsumablesRemoteDataSource.getInstance(service = ConsumablesApi)
    private val localDataSource: ConsumablesLocalDataSource = ConsumablesLocalDataSource

    suspend fun fetchConsumables(homeId: Long, ownerId: Long): Flow<Consumables> {
        // transform re-emits each value unchanged, so callers get exactly what latestNews
        // produces.
        return remoteDataSource.latestNews(homeId, ownerId).transform { value ->
            emit(value)
        }
    }

    suspend fun saveConsumablesCache(homeId: Long, list: MutableList<ConsumablesUiState>) {
        withContext(Dispatchers.IO) {
            // Any Throwable from encoding or writing is logged and swallowed, so callers never see
            // a save failure.
            try {
                val result: String = Json.encodeToString(list)
                localDataSource.saveCache(homeId, result)
                VelvaVioLog.writeLogOnGrey(LogType.MAIN_PAGE, "Consumables", "Repository 缓存数据 $result $homeId")
            } catch (e: Throwable) {
                VelvaVioLog.writeLogOnAll(LogType.GENERAL, "tag", "saveConsumablesCache: ${e.message}")
            }
        }
    }

    suspend fun readConsumablesCache(homeId: Long): Flow<MutableList<ConsumablesUiState>> = flow {
        // A missing cache becomes an empty string; if decoding throws, data stays the empty list.
        val result: String = localDataSource.getCache(homeId) ?: ""
        var data: MutableList<ConsumablesUiState> = mutableListOf()
        try {
            data = Json.decodeFromString(result)
            VelvaVioLog.writeLogOnGrey(LogType.MAIN_PAGE, "Consumables", "Repository 读缓存 $result $homeId")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Emits exactly one list per collection.
        emit(data)
    }
}
