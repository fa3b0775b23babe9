/*
 * Brings up and tears down the camera's native peer-to-peer stacks. init loads the native
 * libraries first, because the Glnk and PPPP calls that follow go through them. It then starts the
 * Glnk client singleton and initializes the PPPP API. unint releases Glnk and deinitializes PPPP.
 * Both entry points are static and keep no state of their own beyond those library singletons.
 */
package com.syvolin.camera.util;

import android.app.Application;
import android.util.Log;

import com.p2p.pppp_api.PPPP_APIs;
import com.syvolin.log.AntsLog;

import glnk.client.GlnkClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyvoLinUtil {

    private static final String TAG = "SyvoLinUtil";


    private static void deinitTNPClient() {
        // The return code is only logged, not checked, so a failed deinitialization does not stop
        // unint.
        int ret = PPPP_APIs.PPPP_DeInitialize();
        AntsLog.i("SyvoLinUtil", "TNP version:0x" + Integer.toHexString(PPPP_APIs.PPPP_GetAPIVersion()) + "; init ret:" + ret);
    }

    private static void initGlnkClient(Application app) {
        GlnkClient.getInstance().init(app, "yicamera", "20141229", app.getPackageName(), 1, 1);
        GlnkClient.getInstance().setStatusAutoUpdate(false);
        GlnkClient.getInstance().start();
        AntsLog.i("SyvoLinUtil", "Glnk version:" + GlnkClient.getInstance().getGlnkCVersion()
                + ";build date:" + GlnkClient.getInstance().getGlnkBuildDate());
    }

    private static void initTNPClient() {
        int ret = PPPP_APIs.PPPP_Initialize("".getBytes(), 12);
        AntsLog.i("SyvoLinUtil", "TNP version:0x" + Integer.toHexString(PPPP_APIs.PPPP_GetAPIVersion()) + "; init ret:" + ret);
    }

    private static void loadSo() {
        List<String> libs = new ArrayList<>(Arrays.asList("miio_PPPP_API", "miio_faad", "miio_webrtc_aecm", "PPCS_API"));
        // Each library is loaded on its own: a load failure is logged and the loop moves on, so
        // init does not throw here even if a library is absent.
        for (String lib : libs) {
            try {
                System.loadLibrary(lib);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.e(TAG, "loadSo: ", e);
            }
        }
    }

    public static void unint() {
        GlnkClient.getInstance().release();
        deinitTNPClient();
    }

    public static void init(Application app) {
        loadSo();
        initGlnkClient(app);
        initTNPClient();
    }
}
