// Stand-in for the OneTrack analytics SDK's system crash analysis: there is no system crash-analysis
// service here, so it reports no support and the tracker falls back to its own reporter.
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.api.OneTrackImpl;

public class CrashAnalysis {
    private CrashAnalysis() {
    }

    public static CrashAnalysis getInstance(Context context, OneTrackImpl tracker) {
        return new CrashAnalysis();
    }

    public boolean isSupport() {
        return false;
    }
}
