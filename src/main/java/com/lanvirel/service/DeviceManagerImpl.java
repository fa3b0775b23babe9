/*
 * Binder-side implementation of IDeviceManager, inheriting all behavior from its Stub.
 */
package com.lanvirel.service;

import com.lanvirel.api.IDeviceManager;

public class DeviceManagerImpl extends IDeviceManager.Stub {
}
