/*
 * Checks how the server choice stored in the legacy preferences file is read. A code in the old
 * "server" key becomes a ServerBean with a country code and a machine code, and that bean maps
 * back to the old code. A bean in the "server_new" key with country IR is read back as country SG
 * with the same machine code.
 */
package com.xiaomi.smarthome.core.server.internal.globaldynamicsetting;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.smarthome.frame.server_compact.ServerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerChooseCacheManagerTest {

    @Test
    public void migratesALegacyServerCodeAndReplacesABannedCountry() {
        Context context = RuntimeEnvironment.getApplication();
        ServerChooseCacheManager manager = ServerChooseCacheManager.getInstance();
        // The legacy preferences file; writes use commit, which is synchronous, so they are done
        // before parseCurrentServerFromMMKV reads.
        SharedPreferences old = context.getSharedPreferences("com.xiaomi.smarthome.globaldynamicsetting", Context.MODE_PRIVATE);

        old.edit().putString("server", "tw").commit();
        ServerBean taiwan = manager.parseCurrentServerFromMMKV(context);
        assertEquals("TW", taiwan.countryCode);
        assertEquals("sg", taiwan.machineCode);
        // The round trip: lower-case "tw" in, upper-case "TW" in the bean, and "tw" again from
        // getCompatOldCountryCode.
        assertEquals("tw", manager.getCompatOldCountryCode(taiwan));

        // Saving null comes before the second write, after which the test expects the server_new
        // value alone to decide the result.
        manager.saveServer(context, null);
        old.edit().putString("server_new", ServerBean.fromCountryAndMachineCode("IR", "sg").toJson()).commit();
        ServerBean replaced = manager.parseCurrentServerFromMMKV(context);
        assertEquals("SG", replaced.countryCode);
        assertEquals("sg", replaced.machineCode);
    }
}
