// Stand-in for Facebook SoLoader (com.facebook.soloader:soloader), which unpacks native libraries
// from an APK: on a desktop JVM there is none, so it only records which libraries were asked for.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public class SoLoader {
    private static final Set<String> sRequested = new LinkedHashSet<>();

    public static void init(Context context, int flags) throws IOException {
    }

    /**
     * True the first time a library is asked for.
     */
    public static synchronized boolean loadLibrary(String shortName) {
        return sRequested.add(shortName);
    }
}
