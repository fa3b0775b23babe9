/*
 * Process-wide entry point, a lazily created singleton that delegates to the GlnkService
 * singleton. init passes the application context, credentials and counts to the service, addGID
 * registers device ids and start starts the service. release tears down the service and clears the
 * instance, so the next getInstance builds a fresh client.
 */
package glnk.client;

import android.app.Application;

import glnk.io.GlnkService;
import glnk.io.OnDeviceStatusChangedListener;

public class GlnkClient{

    /**
     * single
     */
    private static GlnkClient instance = null;
    /**
     * Empty array used only as the monitor guarding creation and clearing of instance.
     */
    private static byte[] slock = new byte[0];

    private static final String cVersion = "b052014";

    private GlnkClient() {
        GlnkService.getInstance();
    }

    /**
     * The first call creates the instance under slock; the constructor also brings GlnkService's
     * singleton into existence.
     */
    public static GlnkClient getInstance() {
        synchronized(slock) {
            if (null == instance) {
                instance = new GlnkClient();
            }
        }
        return instance;
    }

    public int addGID(final String gid) {
        return addGID(gid, "", (short)0, (short)0);
    }

    /**
     * Returns 0 whatever the service's init does, after printing both version strings to standard
     * output.
     */
    public int init(Application app, String username, String password, String userdata,
                    int surl_num, int threads_num) {

        GlnkService.getInstance().init(app.getApplicationContext(),
                username, password, userdata, surl_num, threads_num);

        System.out.println("GlnkCVersion: "+getGlnkCVersion());
        System.out.println("GlnkBuild: " + getGlnkBuildDate());

        return 0;
    }

    public void release() {
        GlnkService.getInstance().release();

        synchronized(slock) {
            if (null == instance) {
                return;
            }
            instance = null;
        }

    }

    /**
     * A null password becomes an empty string before reaching the service. The one-argument
     * overload passes an empty password and zero for the limit flag and the maximum user count.
     */
    public int addGID(final String gid, String pwd, short limitFlag, short maxUserCount) {
        if (null == pwd) {
            pwd = "";
        }
        return GlnkService.getInstance().addGID(gid, pwd, limitFlag, maxUserCount);
    }

    public static final String getGlnkBuildDate() {
        return GlnkService.getGlnkBuildDate();
    }

    /**
     * Joins the IO library version and cVersion with a hyphen; e.g. an IO version of 1.2 gives
     * 1.2-b052014.
     */
    public static final String getGlnkCVersion() {
        return String.format("%s-%s", GlnkService.getGlnkIOVersion(), cVersion);
    }

    public GlnkService getGlnkService() {
        return GlnkService.getInstance();
    }

    public int setNeedKeepHole(boolean flag) {
        return GlnkService.getInstance().setNeedKeepHole(flag);
    }

    public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener l) {
        GlnkService.getInstance().setOnDeviceStatusChangedListener(l);
    }

    /**
     * The flag goes to the service together with a fixed second argument of 60000.
     */
    public int setStatusAutoUpdate(boolean flag) {
        return GlnkService.getInstance().setStatusAutoUpdate(flag, 60000);
    }

    public int start() {
        return GlnkService.getInstance().start();
    }
}
