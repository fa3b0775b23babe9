package mitv.diagnosis;

import android.app.AppGlobals;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.DropBoxManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import mitv.internal.ITvService;
import mitv.internal.TvUtils;

/**
 * DiagnoseManager provides diagnosing service for applications. Applications can do network
 * diagnosis, get video player states, and report application events with this manager.
 *
 * @smartdoc DiagnoseManager diagnose
 *
 */
public final class DiagnoseManager {
    private static final String TAG = "MiTv-Intf-DiagnoseManager";

    /**
     * Not volatile, so double-checked locking in getInstance() relies on platform memory
     * semantics.
     */
    private static DiagnoseManager mDiagnoseManager = null;

    private PlayerStateInfo mInfo = new PlayerStateInfo();
    /**
     * Construct a new DiagnoseManager instance. <br>
     */
    private DiagnoseManager() {
    }

    /**
     * Get the DiagnoseManager
     * @return the DiagnoseManager
     */
    public static DiagnoseManager getInstance() {
        if (mDiagnoseManager == null) {
            synchronized (DiagnoseManager.class) {
                if (mDiagnoseManager == null) {
                    mDiagnoseManager = new DiagnoseManager();
                }
            }
        }
        return mDiagnoseManager;
    }

    /**
     * Blocks the caller for up to 200 ms while the query runs on an AsyncTask thread. The monitor
     * on mInfo serializes concurrent refreshes so each call starts from freshly reset data.
     */
    private void refreshVideoPlayerState() {
        synchronized (mInfo) {
            mInfo.resetData();
            // The query runs off the caller thread, so a slow or hung media service cannot block
            // the caller past the 200 ms wait.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final IBinder player = ServiceManager.getService("media.player");
                        if (player != null) {
                            final Parcel data = Parcel.obtain();
                            final Parcel reply = Parcel.obtain();
                            final String durToken = "android.media.IMediaPlayerService";
                            data.writeInterfaceToken(durToken);
                            // Transaction code 5000 and the four ints read back must match the
                            // reply layout written by the media player service: surface flag, uid,
                            // pid, paused flag, in that order.
                            if (player.transact(5000, data, reply, 0)) {
                                mInfo.isPlayingWithSurface = (reply.readInt() == 1) ? true : false;
                                mInfo.uid = reply.readInt();
                                mInfo.pid = reply.readInt();
                                mInfo.isPausing = (reply.readInt() == 1) ? true : false;
                            }
                            data.recycle();
                            reply.recycle();
                            // workDone is set under Lock before notifyAll, so a waiter that wakes
                            // or times out sees a consistent flag.
                            synchronized(mInfo.Lock) { // let's sync
                                // This is reached even when transact returns false, so workDone
                                // then means "finished" with the reset defaults, not "data
                                // received".
                                mInfo.workDone = true;
                                mInfo.Lock.notifyAll();
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "query media player info fail " + e);
                    }
                }
            });

            synchronized(mInfo.Lock) { // just wait for an answer
                try {
                    // A notify that fires before wait() begins is lost, and the caller then waits
                    // the full 200 ms. A late worker may still write into mInfo after this method
                    // returns. Spurious wakeups are not looped on.
                    mInfo.Lock.wait(200); // wait for 200ms
                    if (!mInfo.workDone) {
                        Log.d(TAG, "get data timeout ...");
                    }
                } catch (InterruptedException ex) {

                }
            }
        }
    }

    /**
     * Begin diagnosing network
     * @param flags diagnosis flags
     * @smartdoc diagnoseNetwork(1)
     */
    public void diagnoseNetwork(int flags) {
        ITvService tvService = TvUtils.checkService();
        if (tvService != null) {
            try {
                tvService.diagnoseNetwork(flags);
            } catch (RemoteException ex) {
                Log.e(TAG, "diagnoseNetwork find error " + ex);
            }
        }
    }

    /**
     * Get video player state
     * @return PlayerStateInfo The instance wraps video player's states
     * @smartdoc getVideoPlayerState(1)
     */
    public PlayerStateInfo getVideoPlayerState() {
        refreshVideoPlayerState();
        // Returns a copy so callers never see the shared instance that a later refresh mutates.
        return mInfo.clone();
    }

    /**
     * To check if there is a video being played
     * @return Return true if there's a video being played, otherwise false is returned
     * @smartdoc isPlayingVideo(1)
     */
    public boolean isPlayingVideo() {
        refreshVideoPlayerState();
        // This reads the shared field after the refresh has released its lock, so a concurrent
        // refresh can change it before it is read.
        return mInfo.isPlayingWithSurface;
    }

    /**
     * To check if there is a third party video being played
     * @return Return true if there's a third party video being played, otherwise false is returned
     * @smartdoc isThirdPartyPlayingVideo(1)
     */
    public boolean isThirdPartyPlayingVideo() {
        int uid = -1;
        // The monitor is re-entrant, so the nested refresh in isPlayingVideo can lock mInfo again.
        // Holding it here keeps the uid consistent with the playing check.
        synchronized (mInfo) {
            if (!isPlayingVideo()) return false;
            uid = mInfo.uid;
        }

        try {
            Context ctx = AppGlobals.getInitialApplication();
            if (ctx != null) {
                // Only the first package of a shared uid is checked. A null result throws and is
                // swallowed, which yields false.
                String[] pkgName = ctx.getPackageManager().getPackagesForUid(uid);
                if (pkgName.length > 0) {
                    PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(pkgName[0], 0);
                    // Any app without FLAG_SYSTEM counts as third party.
                    if (pkgInfo != null && ((pkgInfo.applicationInfo.flags & pkgInfo.applicationInfo.FLAG_SYSTEM)) == 0) {
                        return true;
                    }
                }
            } else {
                Log.w(TAG, "no context find here");
            }
        } catch (Exception ex) { /* ignore */ }
        return false;
    }

    /**
     * The instance contains video player's states
     */
    public static class PlayerStateInfo {
        /**
         * If there's a video playing with surface to show
         */
        public boolean isPlayingWithSurface;

        /**
         * Player's uid
         */
        public int uid;

        /**
         * Player's pid
         */
        public int pid;

        /**
         * Playing state
         */
        public boolean isPausing;

        boolean workDone;
        /**
         * Separate from the mInfo monitor so the worker can signal completion while the refreshing
         * thread still holds mInfo.
         */
        Object Lock = new Object(); // for notification

        /** @hide for internal usage */
        public PlayerStateInfo() {

        }

        /** @hide for internal usage */
        public void resetData() {
            isPlayingWithSurface = false;
            pid = -1;
            uid = -1;
            isPausing = false;

            // workDone and Lock are not copied by clone(), so a clone always starts with workDone
            // false.
            workDone = false;
        }

        /** @hide for internal usage */
        public PlayerStateInfo clone() {
            PlayerStateInfo info = new PlayerStateInfo();
            info.isPlayingWithSurface = this.isPlayingWithSurface;
            info.uid = this.uid;
            info.pid = this.pid;
            info.isPausing = this.isPausing;

            return info;
        }
    }

    /**
     * To report app event to DropBox
     * @param context The caller's context
     * @param processName a valid process name of a starting app
     * @param reason error reason. NULL means not used
     * @param log error log for report. NULL means not to report log
     * @param reportLog if process's log need to be report
     * @return if format is valid, return true. otherwise false.
     * @smartdoc reportAppEventsText(1)
     */
    public boolean reportAppEventsText(Context context, String processName, String reason, String log,  boolean reportLog) {
        // A report needs a non-empty process name plus at least a reason or a log. An entry with
        // neither is rejected.
        if (context == null || processName == null || processName.length() == 0
            || ((reason == null || reason.length() == 0) && (log == null || log.length() == 0))) {
            return false;
        }

        // The name is put into a system property command and a file path, so only the characters
        // letters, digits, '.', '_', ':' and '-' are allowed.
        if (!isValidProcessName(processName)) {
            return false;
        }

        DropBoxManager dropbox = (DropBoxManager) context.getSystemService(Context.DROPBOX_SERVICE);
        if (dropbox == null) {
            return false;
        }

        StringBuilder sb = new StringBuilder(1024);
        sb.append("Process: ");
        sb.append(processName);
        sb.append("\n");

        if (reason != null && reason.length() != 0) {
            sb.append("Reason: ");
            sb.append(reason);
            sb.append("\n");
        }

        if (reportLog) {
            // start misysdiagnose to bugreport
            ITvService tvService = TvUtils.checkService();
            if (tvService != null) {
                try {
                    // Starts the misysdiagnose service via the init ctl.start property. The
                    // archive path written below is the service's output location. It is recorded
                    // even if this call fails or the service is absent.
                    tvService.systemPropertiesSet("ctl.start", "misysdiagnose:-b name=" + processName+",trace=true");
                } catch (RemoteException ex) {
                    Log.e(TAG, "set property find error " + ex);
                }
            }

            sb.append("Log: ");
            sb.append("/data/diagnosis/" + processName + ".tar.gz");
            sb.append("\n");
        }

        // The blank line separates the header fields from the free-form log body.
        sb.append("\n");

        if (log != null && log.length() != 0) {
            sb.append(log);
            sb.append("\n");
        }

        dropbox.addText("app_report_events", sb.toString());
        return true;
    }

    private static boolean isValidProcessName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == ':' || c == '-')) {
                return false;
            }
        }
        // Also rejects a leading dot and any "..", so the name cannot climb out of
        // /data/diagnosis.
        return !name.startsWith(".") && !name.contains("..");
    }
}
