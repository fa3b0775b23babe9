/*
 * Checks that UpdateWatcher stops delivering to a listener once its LifecycleOwner is destroyed.
 * The test drives a LifecycleRegistry by hand from created to destroyed, with one update sent
 * before and one after.
 */
package com.xiaomi.smarthome.utils;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateWatcherTest {
    private LifecycleRegistry registry;

    @Test
    public void dropsAListenerOnceItsOwnerIsDestroyed() {
        // The lambda reads the registry field only when called, so the owner can exist before the
        // registry that needs it; a local would not be usable here before assignment.
        LifecycleOwner owner = () -> registry;
        registry = new LifecycleRegistry(owner);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        UpdateWatcher<String> watcher = new UpdateWatcher<>();
        List<String> seen = new ArrayList<>();

        watcher.registUpdateListener(owner, seen::add);
        watcher.dispatchUpdate("first");
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        watcher.dispatchUpdate("second");

        assertEquals(List.of("first"), seen);
    }
}
