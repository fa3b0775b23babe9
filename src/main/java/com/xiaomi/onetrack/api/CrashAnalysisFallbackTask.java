/*
 * Asks CrashAnalysis whether crash analysis is supported and, only when it is not, sets up a
 * FallbackReporter on the tracker instead.
 */
package com.xiaomi.onetrack.api;

import android.content.Context;

import com.xiaomi.onetrack.CrashAnalysis;

class CrashAnalysisFallbackTask implements Runnable {

    final Context context;
    final OneTrackImpl tracker;

    CrashAnalysisFallbackTask(OneTrackImpl oneTrack, Context application) {
        this.tracker = oneTrack;
        this.context = application;
    }

    @Override
    public void run() {

        // 不支持崩溃分析时，改用备用上报器
        CrashAnalysis crashAnalysis = CrashAnalysis.getInstance(context,tracker);
        if(!crashAnalysis.isSupport()){
            // The reporter is stored on the tracker before start(), so the tracker keeps a
            // reference to the running reporter.
            tracker.fallbackReporter = new FallbackReporter(tracker);
            tracker.fallbackReporter.start();
        }

    }

}
