/*
 * Opens a device's plugin page through PluginApiManager and checks that the page's native modules
 * answer for the right device and pass a spec prop read on to the cloud. setUp starts a TestCloud
 * and clears the plugin singletons and the auto-download task's started flag, so init runs anew on
 * this test's application. The test syncs devices, runs RnInitManager.init, waits for the built-in
 * package to install, opens the plugin, builds the started MainActivity and takes the
 * ShadowRuntime of its runtime. It then calls modules as JS would, by module name and method
 * index, and waits for the callback id to come back.
 */
package com.xiaomi.smarthome.rn.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.lanvirel.packagemanager.plugin.PluginAutoDownloadTask;
import com.lanvirel.packagemanager.plugin.server.PluginPackageManager;
import com.lanvirel.packagemanager.plugin.server.PluginUpdateManager;
import com.xiaomi.mijia.tinyapp.Runtime;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.rn.plugin.demo.MainActivity;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.standin.tinyapp.ShadowRuntime;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginApiManagerTest {
    private static final int CALLBACK_ID = 7;
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        // the plugin SDK starts once per process; this test starts it on its own application
        ReflectionHelpers.setStaticField(RnInitManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PluginPackageManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PluginUpdateManager.class, "sInstance", null);
        // The task instance outlives the cleared singletons, so its started flag is reset here as
        // well.
        ReflectionHelpers.setField(PluginAutoDownloadTask.getInstance(), "mStarted", false);
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void openPluginShowsTheDevicePageWhoseModulesAnswerFromTheCloud() throws Exception {
        Device device = null;
        for (Device d : TestClient.syncDevices(Collections.emptyList())) {
            if ("100002".equals(d.did)) {
                device = d;
            }
        }
        RnInitManager.getInstance().init(RuntimeEnvironment.getApplication());
        // the built-in plugin package is installed by the start's auto-download task
        for (int i = 0; i < 1000 && PluginPackageManager.getInstance().getInstallPackageInfo("miot.switch.spec") == null; i++) {
            Thread.sleep(10);
        }
        // The loop above allows up to 1000 rounds of 10 ms; the package id checks that the
        // installed package is the expected one.
        assertEquals(1391992L, PluginPackageManager.getInstance().getInstallPackageInfo("miot.switch.spec").getPackageId());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // openPlugin only starts an activity from home; the test builds that activity itself from
        // the captured intent.
        PluginApiManager.getInstance().openPlugin(home, device, "", "", false, true);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity page = Robolectric.buildActivity(MainActivity.class, started).setup().get();

        // The page's runtime field holds the JS runtime; its shadow records the registered modules
        // and every call back into JS.
        Runtime runtime = ReflectionHelpers.getField(page, "runtime");
        ShadowRuntime js = Shadow.extract(runtime);
        JavaModuleWrapper deviceModule = module(js, "MIOTDevice");
        // currentDevice in the module's constants tells the page's JS which device it was opened
        // for.
        ReadableNativeMap current = ((ReadableNativeMap) deviceModule.getConstants()).getMap("currentDevice");
        assertEquals("100002", current.getString("did"));
        assertEquals("zhimi.airpurifier.ma2", current.getString("model"));

        // what the plugin's JS does to read a spec prop: MIOTService.callSmartHomeAPI with a callback id
        JavaModuleWrapper service = module(js, "MIOTService");
        String params = new JSONObject().put("params", new JSONArray()
                .put(new JSONObject().put("did", "100002").put("siid", 3).put("piid", 6))).toString();
        // The arguments follow the method's parameters: the API path, the params JSON and the
        // callback id.
        service.invoke(methodId(service, "callSmartHomeAPI"),
                (ReadableNativeArray) Arguments.makeNativeArray(Arrays.asList("/miotspec/prop/get", params, CALLBACK_ID)));

        // Up to 1000 rounds of 10 ms, draining the main looper and scanning every recorded JS call
        // for CALLBACK_ID.
        ShadowRuntime.JSCall answer = null;
        for (int i = 0; i < 1000 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowRuntime.JSCall call : js.getCalls()) {
                if (call.callbackId == CALLBACK_ID) {
                    answer = call;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull("the callback reached JS", answer);
        ReadableNativeArray args = (ReadableNativeArray) answer.arguments;
        // The first argument is the success flag, the second the cloud's response as a JSON
        // string.
        assertTrue(args.getBoolean(0));
        JSONObject prop = new JSONObject(args.getString(1)).getJSONArray("result").getJSONObject(0);
        assertEquals(12, prop.getInt("value"));
    }

    /**
     * Finds a registered module by the name it exposes to JS.
     */
    private static JavaModuleWrapper module(ShadowRuntime js, String name) {
        for (JavaModuleWrapper module : js.getModules()) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /**
     * A method's id is its index in the wrapper's mMethods list, the number invoke takes.
     */
    private static int methodId(JavaModuleWrapper module, String name) {
        List<Method> methods = ReflectionHelpers.getField(module, "mMethods");
        for (int i = 0; i < methods.size(); i++) {
            if (name.equals(methods.get(i).getName())) {
                return i;
            }
        }
        throw new AssertionError("no method " + name);
    }
}
