/*
 * Binder-side implementation of IDeviceManipulator, inheriting all behavior from its Stub.
 */
package com.lanvirel.service;

import com.lanvirel.api.IDeviceManipulator;

public class DeviceManipulatorImpl extends IDeviceManipulator.Stub {
}
