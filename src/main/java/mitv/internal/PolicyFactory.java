/*
 * Process-wide singleton, built eagerly in a static field, that hands out default implementations;
 * every make call builds a new object, so a caller must keep the one it wants to share.
 */
package mitv.internal;

import mitv.tv.TvContext;

/**
 * Chooses the implementations behind the TV framework's entry points: here the default ones.
 */
public class PolicyFactory {
    private static final PolicyFactory sPolicy = new PolicyFactory();

    public static PolicyFactory getPolicy() {
        return sPolicy;
    }

    public TvContext makeTvContext() {
        return new TvContextDefaultImpl(true);
    }

    public UsageStatsManagerDefaultImpl makeUsageStatsManager() {
        return new UsageStatsManagerDefaultImpl();
    }
}
