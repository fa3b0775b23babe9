/*
 * Default factory that builds a new PanelConnectManager on each create call.
 */
package com.xiaomi.smarthome.camera.panel.manager

class DefaultPanelConnectFactory : PanelConnectFactory() {
    override fun create(): PanelConnectManager {
        return PanelConnectManager()
    }
}
