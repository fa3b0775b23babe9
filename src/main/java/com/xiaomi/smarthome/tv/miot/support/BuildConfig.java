package com.xiaomi.smarthome.tv.miot.support;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.smarthome.tv.miot.support";
  public static final String BUILD_TYPE = "releaseGP";
}
