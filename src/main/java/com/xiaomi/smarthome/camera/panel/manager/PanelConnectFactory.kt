/*
 * Abstract source of PanelConnectManager instances; subclasses decide how each is built.
 */
package com.xiaomi.smarthome.camera.panel.manager

abstract class PanelConnectFactory {

    abstract fun create(): PanelConnectManager
}
