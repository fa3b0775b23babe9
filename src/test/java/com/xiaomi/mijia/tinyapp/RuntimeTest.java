/*
 * Checks that an event emitted through the RCTDeviceEventEmitter module reaches the JS side only
 * after the main looper runs. The event arrives as a call with the event name and the data map as
 * arguments. A call still queued when the context is destroyed is never delivered. ShadowRuntime
 * records each call that reaches JS, so the test reads those records instead of running a JS
 * engine.
 */
package com.xiaomi.mijia.tinyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.xiaomi.smarthome.standin.tinyapp.ShadowRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    /** An event emitted to JS reaches the runtime on the main looper; once destroyed, none does. */
    @Test
    public void emittedEventsReachJsUntilDestroy() {
        TinyContext context = new TinyContext(RuntimeEnvironment.getApplication(), "");
        Runtime runtime = context.getRuntime();
        // The shadow attached to this Runtime records the calls that reach JS.
        ShadowRuntime jsSide = Shadow.extract(runtime);

        WritableMap data = Arguments.createMap();
        data.putString("distance", "1.53");
        runtime.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("WalkingPadData", data);
        // Under Robolectric's paused looper, posted work runs only when idle() is called.
        assertTrue("calls into JS wait for the main looper", jsSide.getCalls().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowRuntime.JSCall> calls = jsSide.getCalls();
        assertEquals(1, calls.size());
        assertEquals("RCTDeviceEventEmitter", calls.get(0).module);
        assertEquals("emit", calls.get(0).method);
        // Argument 0 is the event name and argument 1 is the data map.
        ReadableNativeArray args = (ReadableNativeArray) calls.get(0).arguments;
        assertEquals("WalkingPadData", args.getString(0));
        assertEquals("1.53", args.getMap(1).getString("distance"));

        // Queued but not yet run; destroy comes before the looper gets to it.
        runtime.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("late", null);
        context.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a call queued before destroy is dropped", 1, jsSide.getCalls().size());
    }
}
