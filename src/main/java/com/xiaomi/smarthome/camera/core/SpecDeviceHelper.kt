/*
 * Resolves one spec property of a camera device, which the code calls its power property, and
 * reads and writes it through the device card APIs. Construction picks the service and property
 * names by switch-camera status. It then finds the spec instance by URN, from the cache or after
 * an async load, and records the property's ids as a PropertyParam and as a "prop.siid.piid" key.
 * getDeviceSpec and setDeviceProp fail at once until that lookup has succeeded. The isSpecDevice
 * flag is set on lookup and cleared on a failed read; it decides which key powerPropParam returns
 * and which manager refreshPowerStatus notifies.
 */
package com.xiaomi.smarthome.camera.core

import android.text.TextUtils
import app.av.CameraSdkConfig
import com.xiaomi.smarthome.camera.ctrl.core.ISpecDeviceCallback
import com.xiaomi.smarthome.camera.ctrl.core.ISpecDeviceHelper
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.ctrl.core.logd
import com.xiaomi.smarthome.device.api.DeviceStat
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty
import com.xiaomi.smarthome.device.api.spec.instance.SpecService
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam
import com.xiaomi.smarthome.frame.AsyncCallback
import com.xiaomi.smarthome.frame.Error
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager
import com.xiaomi.smarthome.newui.card.DeviceCardApi
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager
import com.xiaomi.smarthome.setting.ServerRouteUtil
import org.json.JSONObject

class SpecDeviceHelper(val deviceStat: DeviceStat) : ISpecDeviceHelper {

    /**
     * Single request object reused for both reads and writes. It stays null until initSpec finds a
     * match, and while it is null both getDeviceSpec and setDeviceProp fail immediately.
     */
    private var mSpecParam: PropertyParam? = null
    private var mSpecDevice: SpecDevice? = null
    /**
     * Key in "prop.siid.piid" form; for example, service iid 2 and property iid 1 give "prop.2.1".
     */
    private var mSpecPowerPropKey: String? = null
    /**
     * Name in "service_property" form that selects which matched entry is the power key.
     */
    var mSpecPowerPropKeyName = ""
    /**
     * True once initSpec has run; cleared when a read fails or returns no matching value.
     */
    private var isSpecDevice = false
    /**
     * Maps "service_property" names to "prop.siid.piid" keys for every matched property.
     */
    private var mSpecPropertyKeyMap = HashMap<String, String>()


    init {
        // The name is chosen first, so initSpec can compare keys against it when the spec is
        // already cached.
        mSpecPowerPropKeyName = if (CameraInfoUtils.isSwitchCamera(deviceStat)) {
            "other-functions_hl-camera-switch"
        } else {
            "camera-control_on"
        }
        initSpecPre()
    }

    /**
     * Marks the device as spec first, then scans every service for the one wanted type name and
     * each of its properties for the one wanted property name. If several properties match, the
     * last one visited becomes mSpecParam.
     */
    private fun initSpec() {
        setSpecDevice(true)
        val serviceSet = hashSetOf<String>()
        val serviceProperties = hashMapOf<String, Set<String>>()
        if (CameraInfoUtils.isSwitchCamera(deviceStat)) {
            serviceSet.add("hl-camera-switch")
            serviceProperties["other-functions"] = serviceSet
        } else {
            serviceSet.add("on")
            serviceProperties["camera-control"] = serviceSet
        }
        // Non-null here, because initSpecPre calls this only after a non-null cache lookup.
        val specDevice = mSpecDevice!!
        specDevice.services.forEach { serviceEntry ->
            val oService: SpecService? = serviceEntry.value
            if (oService != null) {
                val serviceName: String? = oService.typeName
                if (serviceProperties.containsKey(serviceName)) {
                    val propertyNames = serviceProperties[serviceName]!!
                    oService.properties.forEach { propertyEntry ->
                        val oProperty: SpecProperty = propertyEntry.value
                        val propertyName: String? = oProperty.propertyDefinition.typeName
                        if (propertyNames.contains(propertyName)) {
                            mSpecParam = PropertyParam(deviceStat.did, oService.iid, oProperty.iid)
                            // For example, "camera-control" + "_" + "on" gives
                            // "camera-control_on", the default mSpecPowerPropKeyName.
                            val key = serviceName + "_" + propertyName
                            val value = "prop." + oService.iid + "." + oProperty.iid
                            if (TextUtils.equals(key, mSpecPowerPropKeyName)) {
                                mSpecPowerPropKey = value
                            }
                            mSpecPropertyKeyMap[key] = value
                        }
                    }
                }
            }
        }
    }

    private fun initSpecPre() {
        logd("initSpecPre : ${deviceStat.specUrn}")
        // Without a URN nothing is resolved: the flag stays false and mSpecParam stays null.
        if (TextUtils.isEmpty(deviceStat.specUrn)) return
        mSpecDevice = MiotSpecCardManager.getInstance().getSpecInstance(deviceStat.specUrn)
        if (mSpecDevice != null) {
            initSpec()
        } else {
            MiotSpecCardManager.getInstance().loadSpecConfig(
                ServerRouteUtil.buildSpecInstanceUrl(CameraSdkConfig.appContext()),
                deviceStat.specUrn, object : AsyncCallback<JSONObject, Error>() {
                    // Ignores the JSON and repeats the cache lookup, so resolution always goes
                    // through getSpecInstance.
                    override fun onSuccess(result: JSONObject?) {
                        initSpecPre()
                    }

                    // A failed load leaves the helper unresolved.
                    override fun onFailure(error: Error?) {
                    }
                })
            // Logged as soon as the load starts, before either callback runs.
            logd("initSpecPre is null: ${deviceStat.specUrn}")
        }
    }


    /**
     * 获取电源状态
     */
    override fun getDeviceSpec(callback: ISpecDeviceCallback) {
        if (mSpecParam == null) {
            callback.onFailed()
            loga("getDeviceSpec spec is null")
            return
        }
        val param = arrayListOf<PropertyParam>()
        mSpecParam?.let { param.add(it) }
        DeviceCardApi.getDeviceSpecProp(CameraSdkConfig.appContext(), param,
            object : AsyncCallback<List<PropertyParam>, Error>() {
                override fun onFailure(error: Error) {
                    logd("onFailure: $error")
                    // Clearing the flag switches powerPropParam to "prop.power" and sends
                    // refreshPowerStatus to ControlCardInfoManager.
                    setSpecDevice(false)
                    callback.onFailed()
                }

                override fun onSuccess(result: List<PropertyParam>) {
                    logd("onSuccess: $result")
                    result.forEach { temp ->
                        if (TextUtils.isEmpty(mSpecPowerPropKey)) {
                            // Falls back to the map when initSpec left the key empty, for instance
                            // after mSpecPowerPropKeyName was changed.
                            mSpecPowerPropKey = mSpecPropertyKeyMap[mSpecPowerPropKeyName]
                        }
                        if (TextUtils.equals(mSpecPowerPropKey, "prop." + temp.siid + "." + temp.piid) &&
                            temp.value != null
                        ) {
                            // Only the first entry whose key matches and whose value is non-null
                            // is reported. The return leaves onSuccess, so the failure path below
                            // is skipped.
                            callback.onSuccess(temp.value)
                            refreshPowerStatus(mSpecPowerPropKey, temp.value)
                            return
                        }
                    }
                    // Reached when no returned entry matched the key or every match had a null
                    // value.
                    logd("not result")
                    setSpecDevice(false)
                    callback.onFailed()
                }
            })
    }

    /**
     * Returns the literal "prop.power" when not spec; when spec, the result can be null if no key
     * matched.
     */
    override val powerPropParam: String? get() {
        return if (isSpecDevice()) {
            mSpecPowerPropKey
        } else {
            "prop.power"
        }
    }

    /**
     * Uses the same flag as powerPropParam, so the key and the notified manager stay consistent.
     */
    override fun refreshPowerStatus(key: String?, value: Any?) {
        if (isSpecDevice()) {
            MiotSpecCardManager.getInstance()
                .notifyPropChangedListener(deviceStat.did, key, value)
        } else {
            ControlCardInfoManager.getInstance()
                .notifyPropChangedListener(deviceStat.did, key, value)
        }
    }

    /**
     * 设置电源
     */
    override fun setDeviceProp(did: String, value: Int, callback: ISpecDeviceCallback) {

        // Fails without calling the API when no property was resolved.
        if (mSpecParam == null) {
            callback.onFailed()
            loga("setDeviceProp spec is null")
            return
        }
        // The value is stored on the shared param, so later reads send this same object still
        // carrying it.
        mSpecParam?.value = value
        DeviceCardApi.SpecPropertyApi.instance
            .setDeviceSpecProp(
                CameraSdkConfig.appContext(),
                mSpecParam!!,
                object : AsyncCallback<PropertyParam, Error>() {
                    override fun onSuccess(result: PropertyParam) {
                        logd("setDeviceProp onSuccess:$result")
                        // Reports the value echoed in the result. Unlike getDeviceSpec, this
                        // neither notifies listeners nor changes the flag.
                        callback.onSuccess(result.value)
                    }

                    override fun onFailure(error: Error) {
                        loga("setDeviceProp onFailure$error")
                        callback.onFailed()
                    }
                })
    }

    override fun isSpecDevice(): Boolean = isSpecDevice

    /**
     * Called with true by initSpec and with false by getDeviceSpec on failure.
     */
    override fun setSpecDevice(isSpec: Boolean) {
        isSpecDevice = isSpec
    }


}
