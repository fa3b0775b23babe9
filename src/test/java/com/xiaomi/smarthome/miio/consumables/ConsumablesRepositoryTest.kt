/*
 * Fetches a home's consumables through the repository against a TestCloud and checks both the
 * parsed model and the UI state mapped from it. The fetch runs on its own thread inside
 * runBlocking and hands its value over through an AtomicReference that TestCloud.await waits on.
 * The cloud is stopped in finally, so a failed assertion still stops it.
 */
package com.xiaomi.smarthome.miio.consumables

import com.xiaomi.smarthome.core.TestClient
import com.xiaomi.smarthome.standin.TestCloud
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ConsumablesRepositoryTest {

    @Test
    fun theHomesConsumablesComeWithTheirRemainingPercent() {
        val cloud = TestClient.start()
        try {
            val got = AtomicReference<Consumables>()
            // first() collects only the flow's first emission, so the test does not wait for any
            // later one.
            thread { runBlocking { got.set(ConsumablesRepository().fetchConsumables(1, 1001).first()) } }
            val consumables = TestCloud.await(got)
            // the purifier's filter at 8% is running low; the lamp's bulb is ignored, only counted
            val low = consumables.items!!.first { it.state == Classify.UnEnough.value }
            val filter = low.consumes_data!!.single().details!!.single()
            assertEquals("Filter", filter.description)
            assertEquals("8", filter.value)
            assertEquals(1, consumables.items!!.first { it.state == Classify.Enough.value }.ignore_count)

            // The group with classify 3 is the one whose single item carries the filter's 8 as its
            // progress.
            val item = ConsumablesViewDataHandler.mapToUiState(consumables).first { it.groupClassify == 3 }
                .consumeDev.single().consumeItemUiStates.single()
            assertEquals(8, item.progress)
            assertEquals("8% left,5 days left", JSONObject(item.detail).getString("consume_state"))
        } finally {
            cloud.stop()
        }
    }
}
