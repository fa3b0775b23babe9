/*
 * Binder-side implementation of ILogHelperInterface, inheriting all behavior from its Stub.
 */
package com.lanvirel.service;

import com.lanvirel.api.ILogHelperInterface;

public class LogHelperImp extends ILogHelperInterface.Stub {
}
