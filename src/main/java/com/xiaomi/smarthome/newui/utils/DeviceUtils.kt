/*
 * Helpers that read identifiers, spec URNs and "split" settings from Device objects and format
 * device info as text. Split values come from the JSON object under "split" in a device's extra
 * data. getSpecDid combines getParentId with the device's did. hasOnline uses isIRDevice to ignore
 * dids ending in "_ir", the same suffix getIRDeviceDid appends to Build.MODEL.
 */
package com.xiaomi.smarthome.newui.utils

import android.os.Build
import android.text.TextUtils
import android.util.Pair
import com.xiaomi.smarthome.device.Device
import org.json.JSONArray

object DeviceUtils {

    /**
     * Each pair whose second is a non-empty String becomes "first second", or just the second when
     * the first is null or blank; both parts are trimmed of spaces and control characters. E.g.
     * [("Temp"," 25 "),(null,"On"),("Mode","")] gives "Temp 25 On". Pairs whose first is a
     * non-String are skipped, and an empty list gives an empty string.
     */
    @JvmStatic
    fun getDeviceStatus(statusRenderData: List<Pair<*, *>>?): String? {
        if (statusRenderData == null) return null
        val n = statusRenderData.size
        val sb = StringBuilder()
        for (item in 0 until n) {
            val sd: Pair<*, *> = statusRenderData[item]
            if (sd.first is String?) {
                if (sd.second is String) {
                    if (!TextUtils.isEmpty(sd.second as String?)) {
                        val first = (sd.first as String?)?.trim { it <= ' ' }
                        if (!TextUtils.isEmpty(first)) {
                            sb.append(first).append(" ")
                            sb.append((sd.second as String).trim { it <= ' ' })
                        } else {
                            sb.append((sd.second as String?)?.trim { it <= ' ' })
                        }
                        sb.append(" ")
                    }
                }
            }
        }
        // Drops the space appended after the last entry.
        return sb.toString().trim { it <= ' ' }
    }

    /**
     * Prefers the parent id from the split data and falls back to the device's own did when that
     * is null or empty.
     */
    @JvmStatic
    fun getSpecDid(device: Device?): String? {
        var spec = getParentId(device)
        if (TextUtils.isEmpty(spec)) {
            spec = device?.did
        }
        return spec
    }

    @JvmStatic
    fun getUrns(allDevices: Map<String, Device>): HashSet<String> {
        val urnSet = HashSet<String>()
        for (e in allDevices.entries) {
            e.value?.specUrn?.let { urnSet.add(it) }
        }
        return urnSet
    }

    /**
     * Infrared entries do not count, so a map holding only online "_ir" devices yields false.
     */
    @JvmStatic
    fun hasOnline(allDevices: Map<String, Device>?): Boolean {
        if (allDevices == null) return false
        for (e in allDevices.entries) {
            val device = e.value
            if (device.isOnline) {
                if (!isIRDevice(device.did)) return true
            }
        }
        return false
    }

    @JvmStatic
    fun isIRDevice(did: String): Boolean {
        if (TextUtils.isEmpty(did)) return false
        return did.endsWith("_ir")
    }

    @JvmStatic
    fun getEnableModuleId(device: Device?): String? {
        if (device == null) return null
        return device.extra?.optJSONObject("split")?.optString("moduleId")
    }

    @JvmStatic
    fun getIRDeviceDid(): String {
        return Build.MODEL + "_ir"
    }

    @JvmStatic
    fun getParentId(device: Device?): String? {
        if (device == null) return null
        return device.extra?.optJSONObject("split")?.optString("parentId")
    }

    @JvmStatic
    fun getSubDids(device: Device?): JSONArray? {
        if (device == null) return null
        return device.extra?.optJSONObject("split")?.optJSONArray("subDids")
    }

    @JvmStatic
    fun getUrn(device: Device?): String? {
        if (device == null) return null
        return device.specUrn
    }

    @JvmStatic
    fun toString(device: Device?): String {
        if (device == null) return "null"
        return device.did + " " + device.model
    }
}
