/*
 * Default usage statistics source that reports a zero count and no per-package usage for any topN.
 */
package mitv.internal;

import mitv.diagnosis.UsageStatsManager;

public class UsageStatsManagerDefaultImpl {
    /**
     * @hide
     */
    public int getUsageStatCount() {
        return 0;
    }

    /**
     * @hide
     */
    public UsageStatsManager.OneDayPkgUsages getAllPkgUsageStats(int topN) {
        return null;
    }
}
