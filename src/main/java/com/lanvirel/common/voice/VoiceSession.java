/*
 * Holds a session token and its lifetime in seconds. It is built from a cloud JSON answer and
 * crosses binder calls as a string and then an int.
 */
package com.lanvirel.common.voice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A voice-control session from the cloud's /voicectrl/start: its token and how many seconds it
 * lasts.
 */
public class VoiceSession implements Parcelable {
    private final String mToken;
    private final int mExpire;

    public VoiceSession(String token, int expire) {
        mToken = token;
        mExpire = expire;
    }

    /**
     * Reads the token and then expire, the order writeToParcel uses.
     */
    protected VoiceSession(Parcel in) {
        mToken = in.readString();
        mExpire = in.readInt();
    }

    /** The session in the cloud's answer ({"token", "expire"}), or null when it has no token. */
    public static VoiceSession createSession(JSONObject json) {
        // optString gives an empty string for a missing key, so a missing token and an empty token
        // both give null.
        String token = json.optString("token");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // A missing or non-numeric expire becomes 0, and a fractional value is truncated, for
        // example 7200.5 gives 7200.
        return new VoiceSession(token, json.optInt("expire"));
    }

    public String getToken() {
        return mToken;
    }

    public int getExpire() {
        return mExpire;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
        dest.writeInt(mExpire);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceSession> CREATOR = new Creator<VoiceSession>() {
        @Override
        public VoiceSession createFromParcel(Parcel in) {
            return new VoiceSession(in);
        }

        @Override
        public VoiceSession[] newArray(int size) {
            return new VoiceSession[size];
        }
    };
}
