/*
 * Binder-side implementation of IDeviceConnection, inheriting all behavior from its Stub.
 */
package com.lanvirel.service;

import com.lanvirel.api.IDeviceConnection;

public class DeviceConnectionImpl extends IDeviceConnection.Stub {
}
