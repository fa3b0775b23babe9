/*
 * Checks that the login log buffer keeps only the newest fifty lines and dumps them oldest first.
 */
package com.xiaomi.smarthome.library.log.logbuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginLogBufferTest {

    @Test
    public void dumpsTheLatestFiftyLoginLinesOldestFirst() {
        LoginLogBuffer buffer = new LoginLogBuffer();
        for (int i = 1; i <= 52; i++) {
            buffer.writeLog(0, null, "login", "step " + i);
        }

        String[] lines = buffer.dump().split("\n");

        assertEquals(50, lines.length);
        // Of 52 writes, 50 are kept, so steps 1 and 2 are dropped and step 3 comes first.
        assertTrue(lines[0].endsWith("login: step 3"));
        assertTrue(lines[49].endsWith("login: step 52"));
    }
}
