/*
 * Holds one replaceable connect factory, starting with DefaultPanelConnectFactory.
 */
package com.xiaomi.smarthome.camera.panel.manager

object PanelConnectObject {
    var connectFactory: PanelConnectFactory = DefaultPanelConnectFactory()
}
