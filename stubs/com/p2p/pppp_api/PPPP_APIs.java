// Stand-in for the vendor PPPP (TNP) P2P library's Java entry (com.p2p.pppp_api; native, not
// available here): it only keeps whether the library is initialised. No P2P session is made.
package com.p2p.pppp_api;

public class PPPP_APIs {
    public static final int ERROR_PPPP_SUCCESSFUL = 0;
    public static final int ERROR_PPPP_NOT_INITIALIZED = -1;
    public static final int ERROR_PPPP_ALREADY_INITIALIZED = -2;
    /** The stand-in's own version number, 1.0.0.0. */
    private static final int API_VERSION = 0x01000000;
    private static boolean sInitialized;

    public static synchronized int PPPP_Initialize(byte[] parameter, int maxSessions) {
        if (sInitialized) {
            return ERROR_PPPP_ALREADY_INITIALIZED;
        }
        sInitialized = true;
        return ERROR_PPPP_SUCCESSFUL;
    }

    public static synchronized int PPPP_DeInitialize() {
        if (!sInitialized) {
            return ERROR_PPPP_NOT_INITIALIZED;
        }
        sInitialized = false;
        return ERROR_PPPP_SUCCESSFUL;
    }

    public static int PPPP_GetAPIVersion() {
        return API_VERSION;
    }
}
