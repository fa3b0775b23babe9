package com.xiaomi.smarthome;

/**
 * The app-state notifier CommonApplication hands out; its callers use no members of it.
 */
public class AppStateNotifier {
}
