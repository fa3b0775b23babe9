/*
 * Each collection of the flow runs a new request without a dids filter and emits one value.
 */
package com.xiaomi.smarthome.miio.consumables

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 耗材相关远程数据接口
 */
class ConsumablesRemoteDataSource(private val consumableApi: ConsumablesApi) {

    companion object : SingletonHolder<ConsumablesRemoteDataSource, ConsumablesApi>(::ConsumablesRemoteDataSource)

    internal fun latestNews(homeId: Long, ownerId: Long): Flow<Consumables> = flow {
        /**
         * Any thrown error becomes an empty Consumables, so the flow emits that instead of
         * failing.
         */
        val consumables = try {
            consumableApi.getConsumables(homeId, ownerId)
        } catch (throwable: Throwable) {
            Consumables(ArrayList())
        }
        emit(consumables)
    }
}
