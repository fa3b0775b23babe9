package com.xiaomi.smarthome.account_base;

public final class R {

    private R() {
    }
}
