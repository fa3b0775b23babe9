/*
 * Turns a consumables response into a list of UI states, one per item in input order, choosing a
 * builder by the item's state: enough, not enough, or any other value as unknown. Each builder
 * walks the item's devices and their details. For each device it builds a DevUiState carrying the
 * room text, status and plugin icon, and one ConsumeItemUiState per detail. Each detail also gets
 * a JSON string from generateConsumeDetailData. All builders share the lazily created app context
 * and date formatter, and they use the top-level percent and left-time helpers for remaining-life
 * text.
 */
package com.xiaomi.smarthome.miio.consumables

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.library.common.util.StringUtil
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.VelvaVioLog
import com.xiaomi.smarthome.smarthome_consumables.R
import com.xiaomi.smarthome.utils.AppContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import org.json.JSONObject

object ConsumablesViewDataHandler {
    /**
     * Resolved on first use, so AppContext must already be set up before any builder or helper
     * here runs.
     */
    private val context: Context by lazy { AppContext.getAppContext() }

    /**
     * Built once on first use, so it keeps the default locale of that moment for all later
     * update_time text.
     */
    private val simpleDateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    }

    /**
     * Serialised by every builder into the item's detail payload; consume_state is the status text
     * that the caller picked. Optional keys are only put when their source is non-empty, so
     * readers must cope with absent keys. If a put throws, the exception is printed and the partly
     * filled object is still returned.
     */
    private fun generateConsumeDetailData(consumeDev: ConsumesData, detail: Detail,consume_state:String): JSONObject {
        val itemDetail = JSONObject()
        try {
            itemDetail.put("state", detail.state)
            itemDetail.put("did", consumeDev.did)
            itemDetail.put("id", detail.id)
            itemDetail.put("page_title", consumeDev.name)
            // Only the first picture URL is kept, stored as a plain string rather than an array.
            if (detail.pic_urls.isNotEmpty()){
                itemDetail.put("pic_urls", detail.pic_urls[0])
            }

            itemDetail.put("consume_name", detail.description)
            itemDetail.put("consume_state", consume_state)
            // Online wins; when offline, the BLE gateway flag picks the gateway-disconnected text
            // over the plain offline text. This is the same order getDevSecondLineText uses.
            val resId=if (consumeDev.is_online) R.string.device_online else {
                if (consumeDev.ble_gateway) R.string.consume_blegatway_disconnect else R.string.list_device_offline
            }
            itemDetail.put("dev_state", context.getString(resId))
            // Zero is treated as never reported and shows a placeholder; otherwise the value is
            // taken as seconds, so 1,000 becomes Date(1,000,000 ms).
            if (detail.update_time == 0L) {
                itemDetail.put("update_time", context.getString(R.string.consume_update_time_empty))
            } else {
                itemDetail.put("update_time", simpleDateFormat.format(Date(detail.update_time*1000L)))
            }
            if (!TextUtils.isEmpty(detail.consumable_type)) {
                itemDetail.put("consume_model", detail.consumable_type)
            }
            if (!TextUtils.isEmpty(detail.total_life)) {
                // total_life is read as hours and shown as whole days rounded up, for example "50"
                // becomes ceil(50/24) = 3 days.
                itemDetail.put("average_life", generateTotalTime(detail.total_life))
            }
            if (detail.change_instruction!=null && detail.change_instruction.isNotEmpty()) {
                itemDetail.put("change_teaching", detail.change_instruction)
            }
            if (!TextUtils.isEmpty(detail.intro)) {
                itemDetail.put("feature", detail.intro)
            }
            itemDetail.put("reset_state", detail.reset_state)
            // A reset_state of zero or below adds no reset key; 2 sends reset_method, and any
            // other positive value sends prop.
            if (detail.reset_state > 0) {
                itemDetail.put("reset", if (detail.reset_state == 2) detail.reset_method else detail.prop)
            }

            if (!TextUtils.isEmpty(detail.extra_url)) {
                itemDetail.put("buy_url", detail.extra_url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return itemDetail
    }

    /**
     * A null item gives count 0, ignore count 0 and an empty device list. Only this builder sets
     * text and progress colours; the other two pass 0 for both.
     */
    private fun generateEnoughUiData(item: Item?): ConsumablesUiState {
        val enoughTxt = StringUtil.getQuantityString(
            context,
            R.plurals.consumables_enough,
            item?.count ?: 0,
            item?.count ?: 0
        )
        val txtBgColor = context.resources.getColor(R.color.mj_color_black_60_transparent)
        val progressBarColor = context.resources.getColor(R.color.mj_color_green_normal)

        val devList = arrayListOf<DevUiState>()

        item?.consumes_data?.forEach { consumeDev ->
            val devName = consumeDev.name

            val devSecondLineText = getDevSecondLineText(consumeDev)

            val devLists = arrayListOf<ConsumeItemUiState>()
            consumeDev.details?.forEach { detail ->
                val consumeItemUiState: ConsumeItemUiState = if (TextUtils.isEmpty(detail.value)) {
                    val countText=context.getString(R.string.consume_enough);
                    ConsumeItemUiState(
                        detail.description, countText,
                        0, R.drawable.icon_consume_ok,generateConsumeDetailData(consumeDev,detail,countText).toString(),detail.extra_url?:""
                    )
                } else {
                    val leftTime = generateLeftTime(detail.left_time)
                    val percent: String = generateLeftPercent(detail.value)
                    // The detail JSON gets the percent text plus the left time joined by a comma,
                    // or the percent alone when the left time is empty. The list row itself shows
                    // only the left time.
                    val subText = percent + if (leftTime.isNotEmpty()) "," + leftTime else ""
                    // Progress is the value parsed as a double and truncated, so "87.6" gives 87
                    // and a non-numeric value gives 0.
                    ConsumeItemUiState(
                        detail.description,
                        leftTime,
                        detail.value.toDoubleOrNull()?.toInt() ?: 0,
                        0,
                        generateConsumeDetailData(consumeDev,detail,subText).toString(),
                        detail.extra_url ?:""
                    )
                }

                devLists.add(consumeItemUiState)
            }
            // Falls back to an empty string when there is no plugin config or it returns no icon.
            val icon = SmartHomeClient.getPluginConfig()?.getRealIcon(consumeDev.model) ?: ""
            devList.add(
                DevUiState(
                    consumeDev.model,
                    consumeDev.did, icon,
                    devName, devSecondLineText, devLists, consumeDev.is_ignore,getRoomName(consumeDev),consumeDev.is_online,consumeDev.ble_gateway
                )
            )
        }


        // The leading 1 marks this group; the not-enough builder passes 3 and the unknown builder
        // passes 2.
        val consumablesUiState = ConsumablesUiState(
            1,
            enoughTxt, txtBgColor, progressBarColor, devList, item?.count?:0, item?.ignore_count?: 0
        )
        return consumablesUiState
    }

    /**
     * Input is in hours. A non-integer string throws inside the try block and yields "", and so
     * does an empty input. Rounding is up: 24 gives 1 day and 25 gives 2.
     */
    private fun generateTotalTime(totalTime: String?): String {
        if (TextUtils.isEmpty(totalTime)) {
            return ""
        }
        try {
            // The isEmpty check above also returns on null, so the !! here is not reached with
            // null.
            val timeDay_i = ceil(totalTime!!.toInt() / 24f).toInt()

            return StringUtil.getQuantityString(
                context,
                R.plurals.consumables_totle_time_day,
                timeDay_i, timeDay_i
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The heading comes from formatConsumableQuantityString rather than a plurals resource, so a
     * count of 1 shows the bare text.
     */
    private fun generateUnEnoughUiData(item: Item?): ConsumablesUiState {
        val resources: Resources = context.resources
        val enoughTxt = formatConsumableQuantityString(
            resources.getString(R.string.consumables_unenough),
            item?.count ?: 0
        )
        val devList = arrayListOf<DevUiState>()

        item?.consumes_data?.forEach { consumeDev ->
            val devName = consumeDev.name
            val devSecondLineText = getDevSecondLineText(consumeDev)

            val devLists = arrayListOf<ConsumeItemUiState>()
            consumeDev.details?.forEach { detail ->
                val consumeItemUiState: ConsumeItemUiState = if (TextUtils.isEmpty(detail.value)) {
                    // countText goes into the detail JSON and shareCountText into the list row.
                    // For a used-up detail the two differ: the JSON gets the details text and the
                    // row gets the short text.
                    val (countText,shareCountText)= if (detail.state == Classify.Useup.value) {
                        context.getString(R.string.consume_useup_details) to context.getString(R.string.consume_useup)
                    } else {
                        context.getString(R.string.consume_unenough) to context.getString(R.string.consume_unenough)
                    }
                    ConsumeItemUiState(
                        detail.description, shareCountText,
                        0, R.drawable.icon_consume_warning,generateConsumeDetailData(consumeDev,detail,countText).toString(),detail.extra_url?:""
                    )
                } else {
                    // The used-up state takes priority over a present value, so no percent or left
                    // time is shown for it.
                    val (countText,shareCountText)=if (detail.state == Classify.Useup.value) {
                        context.getString(R.string.consume_useup_details) to context.getString(R.string.consume_useup)
                    } else {
                        val leftTime = generateLeftTime(detail.left_time)
                        val percent: String = generateLeftPercent(detail.value)
                        val tempTxt = percent + if (leftTime.isNotEmpty()) "," + leftTime else ""
                        // Not used up: the JSON gets the percent plus left time, while the row
                        // shows only the left time.
                        tempTxt to leftTime
                    }

                    ConsumeItemUiState(
                        detail.description,
                        shareCountText,
                        detail.value.toDoubleOrNull()?.toInt() ?: 0,
                        0,
                        generateConsumeDetailData(consumeDev,detail,countText).toString(),
                        detail.extra_url ?:""
                    )
                }

                devLists.add(consumeItemUiState)
            }

            val icon = SmartHomeClient.getPluginConfig()?.getRealIcon(consumeDev.model) ?: ""
            devList.add(
                DevUiState(
                    consumeDev.model,
                    consumeDev.did, icon,
                    devName, devSecondLineText, devLists, consumeDev.is_ignore,getRoomName(consumeDev),consumeDev.is_online,consumeDev.ble_gateway
                )
            )
        }


        val consumablesUiState = ConsumablesUiState(
            3,
            enoughTxt, 0, 0, devList, item?.count?: 0, item?.ignore_count?: 0
        )
        return consumablesUiState
    }

    /**
     * Takes a non-null item because mapToUiState only passes elements of its items list.
     */
    private fun generateUnKnowUiData(item: Item): ConsumablesUiState {
        val enoughTxt = StringUtil.getQuantityString(
            context,
            R.plurals.consumables_unknow,
            item.count,
            item.count
        )
        val devList = arrayListOf<DevUiState>()

        item.consumes_data?.forEach { consumeDev ->
            val devName = consumeDev.name

            val devSecondLineText = getDevSecondLineText(consumeDev)

            val devLists = arrayListOf<ConsumeItemUiState>()
            // Every detail gets the same unknown text, icon and progress 0, whatever its value is.
            consumeDev.details?.forEach { detail ->
                val strTemp=context.getString(R.string.consume_unknow_details)
                val consumeItemUiState = ConsumeItemUiState(
                    detail.description,
                    context.getString(R.string.consume_unknow),
                    0,
                    R.drawable.icon_consume_unknow,
                    generateConsumeDetailData(consumeDev,detail,strTemp).toString(),
                    detail.extra_url ?:""
                )
                devLists.add(consumeItemUiState)
            }

            val icon = SmartHomeClient.getPluginConfig()?.getRealIcon(consumeDev.model) ?: ""
            devList.add(
                DevUiState(
                    consumeDev.model,
                    consumeDev.did, icon,
                    devName, devSecondLineText, devLists, consumeDev.is_ignore,getRoomName(consumeDev),consumeDev.is_online,consumeDev.ble_gateway
                )
            )
        }


        val consumablesUiState = ConsumablesUiState(
            2,
            enoughTxt, 0, 0, devList,item.count , item.ignore_count
        )
        return consumablesUiState
    }

    /**
     * The room name comes from getRoomNameByDid, falling back to the room object's name when that
     * is null or empty. For an offline device, " | " and the gateway-disconnected or offline text
     * are appended.
     */
    private fun getDevSecondLineText(consumeDev: ConsumesData):String{
        var devSecondLineText =
            SmartHomeClient.getHomeManger().getRoomNameByDid(consumeDev.did);
        if (devSecondLineText.isNullOrEmpty()) {
            SmartHomeClient.getHomeManger().getRoomByDid(consumeDev.did)?.let {
                devSecondLineText = it.name
            }
        }
        if (!consumeDev.is_online) {
            if(consumeDev.ble_gateway){
                devSecondLineText += " | ${context.getString(R.string.consume_blegatway_disconnect)}"
            }else{
                devSecondLineText += " | ${context.getString(R.string.list_device_offline)}"
            }
        }
        return devSecondLineText
    }

    /**
     * Same room lookup as getDevSecondLineText but without the status suffix, and passed to
     * DevUiState as its own field.
     */
    private fun getRoomName(consumeDev: ConsumesData):String{
        var devSecondLineText =
            SmartHomeClient.getHomeManger().getRoomNameByDid(consumeDev.did);
        if (devSecondLineText.isNullOrEmpty()) {
            SmartHomeClient.getHomeManger().getRoomByDid(consumeDev.did)?.let {
                devSecondLineText = it.name
            }
        }
        return devSecondLineText
    }


    /**
     * A null argument or null items list yields an empty list, and the log line still runs. Any
     * state other than Enough or UnEnough is routed to the unknown builder.
     */
    fun mapToUiState(it: Consumables?): List<ConsumablesUiState> {
        val consumablesUiStateList = arrayListOf<ConsumablesUiState>()
        it?.items?.forEach { item ->
            when (item.state) {
                //enough
                Classify.Enough.value -> {
                    consumablesUiStateList.add(generateEnoughUiData(item))
                }
                //unenough
                Classify.UnEnough.value -> {
                    consumablesUiStateList.add(generateUnEnoughUiData(item))
                }
                //unknow
                else -> {
                    consumablesUiStateList.add(generateUnKnowUiData(item))
                }

            }
        }
        // Logs the whole input through its string form on every call.
        VelvaVioLog.writeLogOnAll(LogType.MAIN_PAGE, "Consumables", "ViewModel mapToUiState $it")
        return consumablesUiStateList
    }
    /**
     * Appends the count in parentheses unless it is exactly 1: ("X", 3) gives "X (3)", ("X", 1)
     * gives "X", and ("X", 0) gives "X (0)".
     */
    fun formatConsumableQuantityString(txt:String,number :Int):String{
        return if(number!=1){
            txt+" (${number})"
        }else{
            txt
        }
    }

}

fun generateLeftPercent(percent: String): String {
    if (percent.isEmpty()) return ""
    try {
        return AppContext.getAppContext().getString(
            R.string.consumables_left_percent,
            percent.toInt()
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Input is remaining hours. A non-integer string is caught and yields "", and values below 24,
 * including 0 and negatives, take the hour form.
 */
fun generateLeftTime(leftTime: String): String {
    if (leftTime.isEmpty()) return ""
    try {
        val lifetime = leftTime.toInt()
        if (lifetime < 24) {// less than a day: shown in hours
            return StringUtil.getQuantityString(
                AppContext.getAppContext(),
                R.plurals.consumables_left_time_hour,
                lifetime,
                lifetime
            )

        } else {// a day or more: shown in days, rounded up
            // For example 25 hours gives ceil(1.04) = 2 days, and 48 hours gives exactly 2 days.
            val timeDay_i = ceil(lifetime / 24f).toInt()
            return StringUtil.getQuantityString(
                AppContext.getAppContext(),
                R.plurals.consumables_left_time_day_new,
                timeDay_i,
                timeDay_i
            )
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}
