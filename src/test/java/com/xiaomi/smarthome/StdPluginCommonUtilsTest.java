package com.xiaomi.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.xiaomi.smarthome.cache.MMKVInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StdPluginCommonUtilsTest {

    @Test
    public void remembersTheChosenHomePagePerPluginAndModel() {
        MMKVInitHelper.initialize(RuntimeEnvironment.getApplication());
        assertFalse(StdPluginCommonUtils.isPreferCustomPlugin("p1", "lumi.lamp"));

        StdPluginCommonUtils.setHomePageType("p1", "lumi.lamp", StdPluginCommonUtils.HOMEPAGE_TYPE_CUSTOM_PLUGIN);

        assertTrue(StdPluginCommonUtils.isPreferCustomPlugin("p1", "lumi.lamp"));
        assertEquals(StdPluginCommonUtils.HOMEPAGE_TYPE_STD_PLUGIN, StdPluginCommonUtils.getHomePageType("p1", "lumi.fan"));
    }
}
