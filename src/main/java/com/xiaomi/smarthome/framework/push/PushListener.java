/*
 * PushManager offers pass-through messages to its listeners in order and stops at the first that
 * returns true.
 */
package com.xiaomi.smarthome.framework.push;

/**
 * Receives push messages of one kind; true when the listener handled the message.
 */
public abstract class PushListener {

    public abstract boolean onReceiveMessage(String key, String message);

    public abstract boolean onReceiveNotifiedMessage(String key, String message);
}
