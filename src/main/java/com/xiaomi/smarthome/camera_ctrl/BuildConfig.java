package com.xiaomi.smarthome.camera_ctrl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.smarthome.camera_ctrl";
  public static final String BUILD_TYPE = "sdk";
}
