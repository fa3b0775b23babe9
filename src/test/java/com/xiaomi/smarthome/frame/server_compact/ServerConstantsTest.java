package com.xiaomi.smarthome.frame.server_compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConstantsTest {

    @Test
    public void templatesAreHandedOutAsCopies() {
        ServerBean server = ServerConstants.SG_SERVER();
        server.countryCode = "IR";
        assertEquals("SG", ServerConstants.SG_SERVER().countryCode);
    }

    @Test
    public void classifiesRegions() {
        assertTrue(ServerConstants.isChinaMainLand(ServerConstants.CN_SERVER()));
        assertFalse(ServerConstants.isInternationalServer(ServerConstants.CN_SERVER()));
        assertFalse(ServerConstants.isInternationalServer(ServerConstants.ST_SERVER()));
        assertTrue(ServerConstants.isInternationalServer(ServerConstants.TW_SERVER()));
        // Europe is any server on machine "de"; the country only matters for isInRegion.
        assertTrue(ServerConstants.isEurope(new ServerBean("de", "FR", "")));
        assertFalse(ServerConstants.isEurope(new ServerBean("DE", "DE", "")));
        assertTrue(ServerConstants.isEuropeServer(new ServerBean("DE", "DE", "")));
    }
}
