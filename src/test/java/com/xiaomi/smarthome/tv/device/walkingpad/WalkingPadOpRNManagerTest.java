/*
 * Checks that cloud data polled for a stationary bike allowed in the floating window reaches the
 * tiny-app plugin. setUp starts the test cloud, syncs an empty device list and adds the TV
 * account. The test builds the bike as an AbstractDevice, allows its window and starts
 * WalkingPadOp. It then polls WalkingPadOpRNManager's private fields through reflection until the
 * JS runtime exists and has received a call. That first call must be an RCTDeviceEventEmitter emit
 * of WalkingPadData carrying the distance and calories from the polled props.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.abstractdevice.AbstractDeviceFactory;
import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.parser.DeviceParser;
import com.mi.iot.common.urn.UrnType;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.standin.tinyapp.ShadowRuntime;
import com.xiaomi.smarthome.tv.core.device.walking_pad.YesoulbikeWalkingPad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WalkingPadOpRNManagerTest {
    /**
     * The same URN types the parsed device and is mapped to YesoulbikeWalkingPad in bike(), so
     * both uses must stay one string.
     */
    private static final String YESOUL = "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1";
    private TestCloud cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestClient.start();
        TestClient.syncDevices(Collections.emptyList());
        // the TV's account, which lets the app use its cloud (as the TV's cloud-auth page sets it)
        cloud.addSyncingTvAccount();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Parses a device with no services under did 100008, marks it online, and wraps it in
     * YesoulbikeWalkingPad through a DeviceType for its URN.
     */
    private static AbstractDevice bike() {
        Device device = DeviceParser.parseDevice("{\"type\":\"" + YESOUL + "\",\"description\":\"Exercise bike\","
                + "\"services\":[]}", "100008");
        device.setOnline(true);
        return AbstractDeviceFactory.createDevice(device,
                new DeviceType(UrnType.parse(YESOUL), YesoulbikeWalkingPad.class));
    }

    /**
     * A Yesoul bike the user shows in the floating window: its props polled from the cloud open the
     * tiny-app window and reach the plugin as one WalkingPadData event.
     */
    @Test
    public void polledBikeDataOpensTheWindowAndReachesThePlugin() throws Exception {
        AbstractDevice bike = bike();
        // The device id is allowed to show the floating window before WalkingPadOp starts on it.
        WalkingPadHelper.setFloatWindowEnableShow(bike.getDeviceId());
        WalkingPadOp.initWalkingPad(bike);

        WalkingPadOpRNManager manager = WalkingPadOpRNManager.getInstance();
        ShadowRuntime jsSide = null;
        // Up to 500 rounds of about 10 ms each, roughly 5 s. Each round runs the main looper,
        // reads the private runtime field, and stops once that runtime's shadow has recorded at
        // least one JS call.
        for (int i = 0; i < 500 && (jsSide == null || jsSide.getCalls().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object runtime = field(manager, "runtime");
            // Shadow.extract gives the ShadowRuntime bound to the runtime object, and getCalls
            // lists the calls it recorded into JS.
            jsSide = runtime == null ? null : Shadow.extract(runtime);
            Thread.sleep(10);
        }
        assertNotNull("the tiny-app window was opened", jsSide);
        // The root view field is read only after the loop, so the window has had the same time to
        // open.
        View window = (View) field(manager, "mWalkingPadRootView");
        assertNotNull("the tiny-app window was opened", window);
        assertTrue("the window is shown", window.isAttachedToWindow());

        ShadowRuntime.JSCall event = jsSide.getCalls().get(0);
        assertEquals("RCTDeviceEventEmitter", event.module);
        assertEquals("emit", event.method);
        // The arguments hold the event name at index 0 and its payload map at index 1.
        ReadableNativeArray args = (ReadableNativeArray) event.arguments;
        assertEquals("WalkingPadData", args.getString(0));
        ReadableNativeMap data = args.getMap(1);
        // Both values reach the plugin as strings, and calories keeps its leading zero, as in
        // "0128".
        assertEquals("1.53", data.getString("distance"));
        assertEquals("0128", data.getString("calories"));
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
     * would throw NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
