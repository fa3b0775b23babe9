/*
 * Parcelable holder for a single BleConnectOptions that can be passed across Binder. The
 * constructors and the setter are private, so outside code obtains instances from Builder or from
 * CREATOR when unmarshalling.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;

public class SecureConnectOptions implements Parcelable {
    public static final Parcelable.Creator<SecureConnectOptions> CREATOR = new Parcelable.Creator<SecureConnectOptions>() {

        @Override // android.os.Parcelable.Creator
        public SecureConnectOptions createFromParcel(Parcel parcel) {
            return new SecureConnectOptions(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SecureConnectOptions[] newArray(int size) {
            return new SecureConnectOptions[size];
        }
    };
    private BleConnectOptions connectOptions;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    private SecureConnectOptions() {
    }

    protected SecureConnectOptions(Parcel parcel) {
        // Must mirror writeToParcel. Passing BleConnectOptions' class loader lets the nested
        // parcelable be recreated, and a null value written by writeParcelable comes back as null.
        this.connectOptions = (BleConnectOptions) parcel.readParcelable(BleConnectOptions.class.getClassLoader());
    }

    private void setConnectOptions(BleConnectOptions bleConnectOptions) {
        this.connectOptions = bleConnectOptions;
    }

    public BleConnectOptions getConnectOptions() {
        return this.connectOptions;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.connectOptions, flags);
    }

    public static class Builder {
        private BleConnectOptions connectOptions;

        /**
         * Returns the same builder so calls can be chained; if this is never called, build yields
         * options holding null.
         */
        public Builder setConnectOptions(BleConnectOptions bleConnectOptions) {
            this.connectOptions = bleConnectOptions;
            return this;
        }

        public SecureConnectOptions build() {
            // Each build makes a new instance that holds the builder's BleConnectOptions reference
            // directly, not a copy.
            SecureConnectOptions secureConnectOptions = new SecureConnectOptions();
            secureConnectOptions.setConnectOptions(this.connectOptions);
            return secureConnectOptions;
        }
    }
}
