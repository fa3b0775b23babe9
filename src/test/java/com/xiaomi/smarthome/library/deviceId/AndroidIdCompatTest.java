package com.xiaomi.smarthome.library.deviceId;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;


import com.xiaomi.smarthome.cache.MMKVInitHelper;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidIdCompatTest {

    @Test
    public void keepsTheFirstAndroidIdItRead() {
        Context context = RuntimeEnvironment.getApplication();
        VelvaVioEnvironment.setEnvironment(new VelvaVioEnvironment.Builder().setContext(context));
        MMKVInitHelper.initialize(context);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");

        assertEquals("a1b2", AndroidIdCompat.getAndroidId());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff");

        assertEquals("a1b2", AndroidIdCompat.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
