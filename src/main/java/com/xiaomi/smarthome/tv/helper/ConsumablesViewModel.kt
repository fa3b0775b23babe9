/*
 * Keeps the latest consumables list in uiState, fed by a server flow and a local flow that are
 * read off the main thread.
 */
package com.xiaomi.smarthome.tv.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.xiaomi.smarthome.miio.consumables.ConsumablesUiState
import com.xiaomi.smarthome.miio.consumables.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsumablesViewModel : ViewModel() {

    val uiState: MutableLiveData<State> = MutableLiveData()

    /**
     * 从服务器和本地获取消耗品信息，合并后在主线程更新 uiState
     */
    fun readAndFetchConsumables() {
        // Running in viewModelScope cancels the collection when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val consumablesFromServerFlow: Flow<List<ConsumablesUiState>> =
                ConsumableDataManager.getConsumableFromServer()
            val consumablesFromLocalFlow: Flow<List<ConsumablesUiState>> =
                ConsumableDataManager.getConsumableFromLocal()
            // merge passes on each list as either flow emits it, so each list replaces the whole
            // state and whichever flow emits last wins.
            listOf(consumablesFromServerFlow, consumablesFromLocalFlow).merge().collect { list ->
                withContext(Dispatchers.Main) {
                    // The value setter requires the main thread.
                    uiState.value = State.Consumables(list)
                }
            }
        }
    }
}
