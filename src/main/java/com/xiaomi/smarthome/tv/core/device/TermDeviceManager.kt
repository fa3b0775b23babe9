/*
 * Detects which device this TV corresponds to, tags that device on the server as a term device,
 * and keeps its did and hashed token in private shared preferences. checkTvChange drives the flow:
 * getCurrentTvDid reads a did from a content provider on an IO thread, the device manager resolves
 * it, and setDeviceExtraData is posted only when the did or hashed token differs from the stored
 * pair. On server success the stored pair is replaced and the device and home data are refreshed.
 * Box products skip all of this, and incoming "term_show_change" pushes trigger a refresh through
 * isTermChangePush.
 */
package com.xiaomi.smarthome.tv.core.device

import android.database.Cursor
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.core.entity.net.Crypto
import com.xiaomi.smarthome.core.entity.net.KeyValuePair
import com.xiaomi.smarthome.core.entity.net.NetRequest
import com.xiaomi.smarthome.core.server.internal.util.LogUtil
import com.xiaomi.smarthome.frame.AsyncCallback
import com.xiaomi.smarthome.frame.Error
import com.xiaomi.smarthome.frame.JsonParser
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager
import com.xiaomi.smarthome.library.common.util.MD5
import com.xiaomi.smarthome.library.common.util.SharePrefsManager
import com.xiaomi.smarthome.tv.baselib.BaseActivity
import com.xiaomi.smarthome.tv.core.helper.IotHelper
import org.json.JSONObject

object TermDeviceManager {
    private const val TAG = "FamilyDeviceManager"
    private const val PREF_NAME = "family_device_info"
    private const val KEY_DEVICE_ID = "key_device_id"
    private const val KEY_DEVICE_TOKEN = "key_device_token"

    private val sharedPref: SharedPreferences =
        SmartHomeClient.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Both values are read once when the object initializes, and both default to an empty string.
     * The token is stored as its MD5_16 hash, never raw.
     */
    private var currentDeviceDid: String? = SharePrefsManager.getSettingString(sharedPref, KEY_DEVICE_ID, "")
    private var currentDeviceToken: String? = SharePrefsManager.getSettingString(sharedPref, KEY_DEVICE_TOKEN, "")

    private var isBoxProduct = false

    /**
     * Any Throwable from the platform build check is swallowed, so isBoxProduct stays false in
     * that case.
     */
    init {
        try {
            isBoxProduct = mitv.os.Build.isBoxProduct()
        } catch (th: Throwable) {
        }
    }

    /**
     * Calls back on the IO pool thread, not the caller's. Success needs the first column of the
     * first row to be non-empty. A null cursor, an empty result or an exception all end in
     * onFailure with code -1.
     */
    private fun getCurrentTvDid(callback: AsyncCallback<String, Error>?) {
        ThreadPoolManager.executeIoTask {
            var cursor: Cursor? = null
            try {
                cursor = SmartHomeClient.getAppContext().contentResolver.query(
                    Uri.parse("content://com.xiaomi.iot.device.provider/partner_id"),
                    null, null, null, null
                )
                if (cursor != null && cursor!!.moveToFirst()) {
                    val did = cursor!!.getString(0)
                    if (!TextUtils.isEmpty(did)) {
                        callback?.onSuccess(did)
                        // This return skips the failure callback, but finally still closes the
                        // cursor once onSuccess has returned.
                        return@executeIoTask
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            callback?.onFailure(Error(-1, "get did failed"))
        }
    }

    /**
     * Sends {"did": newDid, "extra_data": {"is_term": "1"}} as the "data" query, RC4-encrypted.
     * Local state changes only after the server accepts it, so a failed request keeps the old pair
     * and the next checkTvChange tries again.
     */
    private fun setDeviceExtraData(newDid: String, newToken: String) {
        val queries = mutableListOf<KeyValuePair>()
        val extraDataObj = JSONObject()
        try {
            extraDataObj.put("did", newDid)
            val dataObj = JSONObject()
            dataObj.put("is_term", "1")
            extraDataObj.put("extra_data", dataObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        queries.add(KeyValuePair("data", extraDataObj!!.toString()))

        val req = NetRequest.Builder()
            .method("POST")
            .path("/v2/device/set_extra_data")
            .addQueries(queries)
            .build()

        val parser = JsonParser { it }
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(
            SmartHomeClient.getAppContext(),
            req,
            parser,
            Crypto.RC4,
            object : AsyncCallback<JSONObject,Error>() {
                override fun onSuccess(result: JSONObject?) {
                    currentDeviceDid = newDid
                    // Hashed the same way checkTvChange hashes device.token, so the two values can
                    // be compared directly.
                    currentDeviceToken = MD5.MD5_16(newToken)
                    SharePrefsManager.setSettingString(sharedPref, KEY_DEVICE_ID, currentDeviceDid)
                    SharePrefsManager.setSettingString(sharedPref, KEY_DEVICE_TOKEN, currentDeviceToken)
                    // Runs after the new pair is persisted, so the refreshed data sees this TV's
                    // current device.
                    updateDeviceListData()
                }
                override fun onFailure(error: Error?) {
                    LogUtil.e(TAG, "setDeviceExtraData failed: $error")
                }
            }
        )
    }

    /**
     * Does nothing for box products or when no did is found. On a first run the stored did is "",
     * so any known device counts as a change and triggers the request.
     */
    fun checkTvChange() {
        if (isBoxProduct) {
            return
        }
        getCurrentTvDid(object : AsyncCallback<String,Error>(){
            override fun onSuccess(result: String?) {
                if (!TextUtils.isEmpty(result)) {
                    val device = SmartHomeClient.getDeviceManager().getDeviceByDid(result)
                    if (device != null) {
                        if (!TextUtils.equals(device.did, currentDeviceDid)
                            || !TextUtils.equals(MD5.MD5_16(device.token), currentDeviceToken)
                        ) {
                            setDeviceExtraData(device.did, device.token)
                        }
                    }
                }
            }

            override fun onFailure(error: Error?) {
            }

        })
    }

    /**
     * Returns true for every "term_show_change" message, even when the body is empty or fails to
     * parse, and false otherwise. A refresh happens only while the app is in the foreground and
     * isTermDevice holds.
     */
    fun isTermChangePush(msgType: String?, msyBody: String?): Boolean {
        if (TextUtils.equals(msgType, "term_show_change")) {
            LogUtil.d(TAG, "isTermChangePush：收到push了：$msgType")
            try {
                if (!TextUtils.isEmpty(msyBody)) {
                    val json = JSONObject(msyBody)
                    val currentHomeId = json.optString("home_id")
                    if (BaseActivity.isAppOnForeground(SmartHomeClient.getAppContext())
                        && isTermDevice(currentHomeId)
                    ) {
                        updateDeviceListData()
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            return true
        }
        return false
    }

    /**
     * The result depends only on the product type and the stored did. It is true when a did is
     * stored and the device manager currently knows that device.
     */
    fun isTermDevice(currentHomeId: String?): Boolean {
        if (isBoxProduct) {
            return false
        }
        if (TextUtils.isEmpty(currentDeviceDid)) {
            return false
        }
        val device = SmartHomeClient.getDeviceManager().getDeviceByDid(currentDeviceDid)
        return device != null
    }

    /**
     * Forces a full data refresh, and both outcomes of the callback are ignored.
     */
    private fun updateDeviceListData() {
        IotHelper.refreshAllData(true, true,
            object : AsyncCallback<String, Error>() {
                override fun onSuccess(homeId: String?) {
                }

                override fun onFailure(error: Error?) {
                }
            })
    }
}
