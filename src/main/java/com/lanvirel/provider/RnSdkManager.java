/*
 * Lazily created singleton that sets up the React Native SDK from a host-supplied injection
 * dependency. Calling init stores that dependency and first prepares the base layer: MMKV storage,
 * the debug and release flags copied into GlobalSetting, the environment built from those flags,
 * and the plugin package manager. It then builds a framework dependency from five provider
 * implementations and passes it to RnFrameworkInitManager. The three API getters only forward to
 * the stored dependency, so they need init to have run.
 */
package com.lanvirel.provider;

import android.app.Application;
import android.content.Context;

import com.lanvirel.provider.inject.RnInjectApiDependency;
import com.lanvirel.provider.inject.api.ICommonInjectApi;
import com.lanvirel.provider.inject.api.IDeviceInjectApi;
import com.lanvirel.provider.inject.api.IRuntimeInjectApi;
import com.lanvirel.provider.internal.impl.MRnAppProxyProviderImpl;
import com.lanvirel.provider.internal.impl.RnBluetoothProviderImpl;
import com.lanvirel.provider.internal.impl.RnPluginHostApiProviderImpl;
import com.lanvirel.provider.internal.impl.RnRuntimeProviderImpl;
import com.lanvirel.provider.internal.impl.StandPluginProviderImpl;
import com.xiaomi.smarthome.cache.MMKVInitHelper;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkDependency;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.globalsetting.GlobalSetting;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.lanvirel.packagemanager.plugin.server.PluginPackageManager;

import java.util.List;

public class RnSdkManager {
  /**
   * volatile lets a thread that skips the lock still see a fully built instance, which
   * double-checked locking needs.
   */
  private static volatile RnSdkManager sInstance;
  /**
   * Assigned only in init; the getters and exportAppBuildConfig read it, so calling them before
   * init fails.
   */
  private RnInjectApiDependency mRnInjectApiDependency;

  private RnSdkManager() {

  }


  private void exportAppBuildConfig() {
    // 导出宿主变量
    GlobalSetting.IS_DEBUG_BUILD_TYPE = mRnInjectApiDependency.getIsDebug();
    // The release flag is always the negation of the debug flag, so exactly one of the two is
    // true.
    GlobalSetting.IS_RELEASE_BUILD_TYPE = !mRnInjectApiDependency.getIsDebug();
  }

  public ICommonInjectApi getCommonInjectApi() {
    return mRnInjectApiDependency.getCommonInjectApi();
  }

  public IDeviceInjectApi getDeviceInjectApi() {
    return mRnInjectApiDependency.getDeviceInjectApi();
  }

  public IRuntimeInjectApi getRuntimeInjectApi() {
    return mRnInjectApiDependency.getRuntimeInjectApi();
  }

  public static RnSdkManager getInstance() {
    // The outer check avoids locking once the instance exists; the inner check stops two threads
    // that both saw null from each creating one.
    if (sInstance == null) {
      synchronized (RnSdkManager.class) {
        if (sInstance == null) {
          sInstance = new RnSdkManager();
        }
      }
    }
    return sInstance;
  }

  private void initRnFrameworkCoreProvider() {
    RnFrameworkDependency dependency = new RnFrameworkDependency.Builder()
      .addRnPluginHostApiProvider(new RnPluginHostApiProviderImpl())
      .addRnRuntimeProvider(new RnRuntimeProviderImpl())
      .addRnBluetoothProvider(new RnBluetoothProviderImpl())
      .addStandPluginProvider(new StandPluginProviderImpl())
      .addRnAppProxyProvider(new MRnAppProxyProviderImpl())
      .build();
    RnFrameworkInitManager.getInstance().init(dependency);
  }

  /**
   * 初始化base sdk
   *
   * @param application 上下文
   */
  private void initUnderlyingRepository(Application application) {
    MMKVInitHelper.initialize(application);
    // Runs after MMKV is initialized and before the package manager is initialized.
    setVelvaVioEnvironment(application);
    // 初始化包管理
    PluginPackageManager.getInstance().init();
  }

  /**
   * 设置米家环境变量
   *
   * @param context 上下文
   */
  private void setVelvaVioEnvironment(Context context) {
    // Writes the GlobalSetting flags first, because the builder below reads them; without this
    // step it would get whatever values they held before.
    exportAppBuildConfig();
    VelvaVioEnvironment.setEnvironment(new VelvaVioEnvironment.Builder().setContext(context)
      .setIsDebugBuildType(GlobalSetting.IS_DEBUG_BUILD_TYPE)
      .setIsReleaseBuildType(GlobalSetting.IS_RELEASE_BUILD_TYPE));
  }

  public void init(Application application, RnInjectApiDependency mRnInjectApiDependency) {
    // A null dependency is rejected here because every later step reads it.
    if (mRnInjectApiDependency == null) {
      throw new RuntimeException("init application is null");
    }
    this.mRnInjectApiDependency = mRnInjectApiDependency;
    // The base layer is set up before the framework providers are registered.
    initUnderlyingRepository(application);
    initRnFrameworkCoreProvider();
  }

  public void initSpecCacheManager(List<Device> newDeviceList) {
  }

}
