package com.xiaomi.smarthome.core;

import com.xiaomi.smarthome.core.device.DeviceClientManager;
import com.xiaomi.smarthome.core.entity.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.home.HomeClientManager;
import com.xiaomi.smarthome.core.home.SyncAllDataCallback;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.standin.TestCloud;

import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.scene.SceneDataUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support: the stand-in cloud signed in (TestCloud) and a fresh SmartHomeClient with fresh
 * device and home managers on this test's application.
 */
public final class TestClient {
    /**
     * Static helpers only, so there are no instances.
     */
    private TestClient() {
    }

    public static TestCloud start() throws Exception {
        TestCloud cloud = TestCloud.start(null);
        // Cleared together with the manager singletons before initialize below, so the client and
        // its managers are built again for this test's application.
        ReflectionHelpers.setStaticField(SmartHomeClient.class, "sIsInitialized", false);
        ReflectionHelpers.setStaticField(DeviceClientManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(HomeClientManager.class, "sInstance", null);
        // the app-wide home data, scene lists and IoT data, which keep a previous test's data
        ReflectionHelpers.setStaticField(MainDataManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SceneDataUtil.class, "sInstance", null);
        IotHelper.sData = null;
        // The HostApi hooks do nothing, so an unauthorized report is ignored and a token refresh
        // callback is never answered.
        SmartHomeClient.initialize(RuntimeEnvironment.getApplication(), new SmartHomeClient.ClientConfig(), new HostApi() {
            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void refreshServiceToken(String userId, String serviceToken, boolean autoRedirect, String resource,
                                            AsyncCallback<RefreshServiceTokenResult, Error> callback) {
            }
        });
        // Returned to the caller, which must stop it when the test ends.
        return cloud;
    }

    /** Syncs the homes, rooms and devices from the cloud and waits for it to succeed. */
    public static void syncHomes() throws InterruptedException {
        // Holds "ok" or "failed <code> <error>"; any value other than "ok" fails the test with
        // that text.
        final AtomicReference<String> done = new AtomicReference<>();
        SmartHomeClient.getHomeManger().startSyncAllData(new SyncAllDataCallback() {
            @Override
            public void onSuccess() {
                done.set("ok");
            }

            @Override
            public void onFailed(int code, String error) {
                done.set("failed " + code + " " + error);
            }
        });
        String synced = TestCloud.await(done);
        if (!"ok".equals(synced)) {
            throw new AssertionError("home sync: " + synced);
        }
    }

    /** Syncs the device list (the account's, plus the given shared homes') from the cloud and waits for it. */
    @SuppressWarnings("unchecked")
    public static List<Device> syncDevices(List<Home> sharedHomes) throws InterruptedException {
        // Holds the device list on success or a message string on failure; the instanceof check
        // below tells the two apart, so one reference serves both outcomes.
        final AtomicReference<Object> result = new AtomicReference<>();
        SmartHomeClient.getDeviceManager().updateDeviceList(sharedHomes, new Callback<List<Device>>() {
            @Override
            public void onSuccess(List<Device> devices) {
                result.set(devices);
            }

            @Override
            public void onFailure(int code, String message) {
                result.set("device list sync failed: " + code + " " + message);
            }
        });
        Object synced = TestCloud.await(result);
        if (!(synced instanceof List)) {
            throw new AssertionError(synced);
        }
        // This unchecked cast is reached only when onSuccess stored the value, because any other
        // value was thrown above.
        return (List<Device>) synced;
    }
}
