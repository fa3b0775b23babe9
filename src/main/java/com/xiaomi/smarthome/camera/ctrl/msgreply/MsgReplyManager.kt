/*
 * Loads preset replies and then custom replies for one device and hands the caller a single list
 * with preset entries first. The two fetches run one after the other. The custom fetch starts only
 * after the preset fetch succeeds. Both lists are read from the caches held in MsgReplyRequest,
 * not from the callback results. clear() empties those caches, so the next getReplyList call goes
 * back to the network.
 */
package com.xiaomi.smarthome.camera.ctrl.msgreply

import com.xiaomi.smarthome.device.api.Callback

object MsgReplyManager {


    fun getReplyList(did: String?, callback: Callback<List<MsgData>>?) {
        // A null did returns at once, and neither onSuccess nor onFailure is called.
        did ?: return

        MsgReplyRequest.getPresetReply(did, object : Callback<List<MsgData>> {
            override fun onSuccess(result: List<MsgData>?) {
                // The result parameters are ignored. callbackMsgData reads both lists from the
                // MsgReplyRequest cache, which each fetch fills before calling back.
                MsgReplyRequest.getCustomReply(did, object : Callback<List<MsgData>> {
                    override fun onSuccess(result: List<MsgData>?) {
                        // With a null callback the fetches still run and fill the caches.
                        callback ?: return
                        callbackMsgData(callback)
                    }

                    override fun onFailure(error: Int, errorInfo: String?) {
                        callback?.onFailure(error, errorInfo)
                    }

                })
            }

            override fun onFailure(error: Int, errorInfo: String?) {
                callback?.onFailure(error, errorInfo)
            }

        })
    }

    /**
     * Concatenates the two cached lists in order. For example, 4 presets and 2 custom replies give
     * 6 items, with the custom ones at indices 4 and 5. Both caches must already be set.
     */
    fun callbackMsgData(callback: Callback<List<MsgData>>) {

        val list = arrayListOf<MsgData>()
        list.addAll(MsgReplyRequest.presetList!!)
        list.addAll(MsgReplyRequest.customList!!)

        callback.onSuccess(list)
    }


    fun clear() {
        MsgReplyRequest.presetList = null
        MsgReplyRequest.customList = null
    }
}
