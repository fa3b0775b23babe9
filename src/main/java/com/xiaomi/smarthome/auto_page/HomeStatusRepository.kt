/*
 * Wraps the callback-based HomeStatusListModuleApi.getPageModules in a suspend function and keeps
 * the last successful result, tagged with its home id, for getStatusRenderData to read later.
 */
package com.xiaomi.smarthome.auto_page

import com.xiaomi.smarthome.auto_page.model.api.HomeStatusListModuleApi
import com.xiaomi.smarthome.auto_page.model.bean.HomeStatusListState
import com.xiaomi.smarthome.frame.AsyncCallback
import com.xiaomi.smarthome.frame.Error
import com.xiaomi.smarthome.mainpage.auto_page.StatusItemModule

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object HomeStatusRepository {
    const val TAG = "HomeStatusRepository"
    suspend fun refreshStatusData(currentHomeId: String): List<StatusItemModule>? =
        suspendCoroutine { continuation ->
            HomeStatusListModuleApi.getPageModules(
                currentHomeId,
                object :
                    AsyncCallback<List<StatusItemModule>, Error>() {
                    override fun onSuccess(result: List<StatusItemModule>) {
                        // The cache is replaced before resuming, so code that continues after the
                        // suspend sees the new data.
                        mStatusRenderData = HomeStatusListState.RenderDevice(
                            currentHomeId,
                            result
                        )
                        continuation.resume(result)
                    }

                    override fun onFailure(error: Error?) {
                        // Failure yields null and leaves the previous cache untouched; resuming
                        // twice would throw IllegalStateException from suspendCoroutine.
                        continuation.resume(null)
                    }
                })
        }

    /**
     * Null until the first successful refresh.
     */
    private var mStatusRenderData: HomeStatusListState.RenderDevice? = null

    fun getStatusRenderData(): HomeStatusListState.RenderDevice? {
        return mStatusRenderData
    }
}
