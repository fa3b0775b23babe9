/*
 * Holds a single lazily created instance, built under double-checked locking on a volatile field,
 * through which callers reach the sound setup, open and close playback, and teardown calls.
 */
package com.xiaomi.smarthome.lite;

public class LiteSoundManager {

    private static volatile LiteSoundManager sInstance;

    private LiteSoundManager() {
    }

    public static LiteSoundManager getInstance() {
        if (sInstance == null) {
            synchronized (LiteSoundManager.class) {
                if (sInstance == null) {
                    sInstance = new LiteSoundManager();
                }
            }
        }
        return sInstance;
    }

    public void initSoundPool() {

    }

    /**
     * Operate close
     */
    public void playClose() {
    }

    /**
     * Operate turn on
     */
    public void playOpen() {
    }

    public void destroy() {
    }
}
