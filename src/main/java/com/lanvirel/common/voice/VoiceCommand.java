/*
 * Parcels an empty command: writing adds no bytes and reading consumes none, so only the 1/0
 * presence marker that callers write before it shows whether one was sent.
 */
package com.lanvirel.common.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice command a client hands to IVoiceAssistant.voiceInvoke; the service reads none of it.
 */
public class VoiceCommand implements Parcelable {

    public VoiceCommand() {
    }

    /**
     * Reads nothing, which keeps any later fields in the parcel aligned with what writeToParcel
     * wrote.
     */
    protected VoiceCommand(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceCommand> CREATOR = new Creator<VoiceCommand>() {
        @Override
        public VoiceCommand createFromParcel(Parcel in) {
            return new VoiceCommand(in);
        }

        @Override
        public VoiceCommand[] newArray(int size) {
            return new VoiceCommand[size];
        }
    };
}
