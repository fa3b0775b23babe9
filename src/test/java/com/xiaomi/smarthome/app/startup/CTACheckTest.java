/*
 * Checks that the startup check shows its disclaimer page once, reports nothing until the user
 * responds, and then reports 0 and passes after a confirm broadcast. The broadcast receiver runs
 * on the main looper, so the looper has to be idled before results are read.
 */
package com.xiaomi.smarthome.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTACheckTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Done before each test so that CTACheck has the Robolectric application as its context.
        VelvaVioEnvironment.setEnvironment(new VelvaVioEnvironment.Builder().setContext(context));
    }

    @Test
    public void startupWaitsForTheUserToConfirmTheDisclaimer() {
        List<Integer> pages = new ArrayList<>();
        // Records only the page type of each page requested.
        CTACheck.INSTANCE.setCtaPage((type, msg, title, showStatis, version) -> pages.add(type));
        List<Integer> results = new ArrayList<>();

        // At this point the page is requested, but the listener must not be called yet.
        CTACheck.INSTANCE.isReadyListener(true, results::add);
        assertEquals(1, pages.size());
        assertTrue(results.isEmpty());

        // The ACTION_COMPLETE broadcast with the confirm value stands for the user pressing
        // confirm.
        context.sendBroadcast(new Intent(CTACheck.ACTION_COMPLETE)
                .putExtra(CTACheck.RETURN_PARAM_KEY, CTACheck.RETURN_PARAM_VAL_CONFIRM));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one result, 0; a second delivery would make the list longer.
        assertEquals(List.of(0), results);
        assertTrue(CTACheck.isPassCTA());
    }
}
