/*
 * Provides consumable UI state for the current home as a Flow. Server results from the repository
 * are mapped to UI state and cached per home as they are collected, while the local path yields
 * nothing.
 */
package com.xiaomi.smarthome.tv.helper

import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.miio.consumables.ConsumablesRepository
import com.xiaomi.smarthome.miio.consumables.ConsumablesUiState
import com.xiaomi.smarthome.miio.consumables.ConsumablesViewDataHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

object ConsumableDataManager {

    private val consumablesRepository = ConsumablesRepository()

    suspend fun getConsumableFromServer(): Flow<List<ConsumablesUiState>> {
        val currentHomeId = SmartHomeClient.getHomeManger().getCurrentHomeId()
        val curHome = SmartHomeClient.getHomeManger().getHomeByHomeId(currentHomeId)
        // If the current home id resolves to no home, the flow completes without emitting.
        if (curHome == null) {
            return emptyFlow()
        }
        return consumablesRepository.fetchConsumables(
            curHome.id.toLong(),
            curHome.ownerUid
        ).map {
            val response = ConsumablesViewDataHandler.mapToUiState(it)
            // Because map is lazy, each list is cached only when a collector receives it, and it
            // is written before being emitted.
            consumablesRepository.saveConsumablesCache(currentHomeId.toLong(), response.toMutableList())
            response
        }
    }

    /**
     * Returns an empty flow that completes at once without emitting.
     */
    suspend fun getConsumableFromLocal(): Flow<List<ConsumablesUiState>> {
        return emptyFlow()
    }


}
