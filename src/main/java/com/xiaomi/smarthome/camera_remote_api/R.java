package com.xiaomi.smarthome.camera_remote_api;

public final class R {
  private R() {}
}
