/*
 * Process-wide singleton that forwards usage-stat queries to an implementation object chosen by
 * PolicyFactory. The two nested classes are plain holders for the per-package and per-day results
 * that the implementation returns.
 */
package mitv.diagnosis;

import java.util.Map;

import mitv.internal.PolicyFactory;
import mitv.internal.UsageStatsManagerDefaultImpl;

public final class UsageStatsManager {
    private static final String TAG = "MiTv-Intf-UsageStatsManager";

    private static UsageStatsManager mUsageStatsManager = null;

    private UsageStatsManagerDefaultImpl mManagerImpl;

    private UsageStatsManager() {
        // The implementation is fetched once here and kept for the instance's lifetime; both query
        // methods delegate to it.
        mManagerImpl = PolicyFactory.getPolicy().makeUsageStatsManager();
    }

    /**
     * Get the UsageStatsManager instance. <br>
     *
     * @return the UsageStatsManager
     *
     * @hide
     */
    public static UsageStatsManager getInstance() {
        // The unlocked check skips locking once the instance exists; the check inside the lock
        // stops racing first callers from building two instances.
        if (mUsageStatsManager == null) {
            synchronized (UsageStatsManager.class) {
                if (mUsageStatsManager == null) {
                    mUsageStatsManager = new UsageStatsManager();
                }
            }
        }
        return mUsageStatsManager;
    }

    public static class PkgUsageStat {
        public String packageName;
        public int launchCount;
        public long usageTime;
        public Map<String, Long> componentResumeTimes;
    }

    public static class OneDayPkgUsages {

        /** @hide for internal usage */
        public OneDayPkgUsages(final String usageDate,final PkgUsageStat[] stats) {
            this.usageDate = usageDate;
            // The array is stored as given, not copied, so later changes to it show through
            // pkgStats.
            pkgStats = stats;
        }

        public final String usageDate;
        public final PkgUsageStat[] pkgStats;
    }

    /**
     * @hide for internal usage
     */
    public OneDayPkgUsages getAllPkgUsageStats(int days) {
        return mManagerImpl.getAllPkgUsageStats(days);
    }

    /**
     * @hide for internal usage
     */
    public int getUsageStatCount() {
        return mManagerImpl.getUsageStatCount();
    }
}
