/*
 * Binder-side implementation of IBluetoothCaller, inheriting all behavior from its Stub.
 */
package com.lanvirel.service;

import com.lanvirel.api.IBluetoothCaller;

public class MiotBluetoothImpl extends IBluetoothCaller.Stub {
}
