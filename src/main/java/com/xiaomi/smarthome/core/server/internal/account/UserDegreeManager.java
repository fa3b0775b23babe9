/*
 * A thread-safe holder of the user's degree JSON; every method synchronizes on the singleton.
 * Callers poll isDirty after updates and call cleanDirty once they have acted, so the next
 * differing degree sets the flag again.
 */
package com.xiaomi.smarthome.core.server.internal.account;

import org.json.JSONObject;

/**
 * The signed-in user's degree, e.g. {"debug": true, "grey": false}, and whether it changed since
 * the last cleanDirty.
 */
public class UserDegreeManager {
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_GREY = "grey";
    private static final UserDegreeManager INSTANCE = new UserDegreeManager();

    private JSONObject mUserDegree = new JSONObject();
    private boolean mDirty;

    public static UserDegreeManager getInstance() {
        return INSTANCE;
    }

    public synchronized JSONObject getUserDegree() {
        return mUserDegree;
    }

    /** null clears it; a degree that differs from the kept one marks it dirty. */
    public synchronized void setUserDegree(JSONObject userDegree) {
        JSONObject degree = userDegree == null ? new JSONObject() : userDegree;
        // Degrees are compared by their serialized text, so key order matters. Only this method
        // sets the flag, and only cleanDirty clears it.
        if (!degree.toString().equals(mUserDegree.toString())) {
            mDirty = true;
        }
        mUserDegree = degree;
    }

    public synchronized boolean isDirty() {
        return mDirty;
    }

    public synchronized void cleanDirty() {
        mDirty = false;
    }
}
