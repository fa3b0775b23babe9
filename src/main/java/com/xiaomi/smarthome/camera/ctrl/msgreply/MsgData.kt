/*
 * Holds one reply entry: its display name, optional type and item id.
 */
package com.xiaomi.smarthome.camera.ctrl.msgreply

class MsgData(val name: String) {

    var type: String? = null

    var itemId: Long = 0

}
