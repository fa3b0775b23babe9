/*
 * Carries BLE connection settings as a Parcelable so they can cross process boundaries. A Builder
 * sets the five values, the private constructor copies them, and writeToParcel and the Parcel
 * constructor move them in one fixed order. Nothing here sets defaults, so an options object built
 * with no setter calls has zero retries, zero timeouts and reporting left on.
 */
package com.xiaomi.smarthome.library.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a BLE connection is tried: connect and service-discovery retries and timeouts (ms), and
 * whether the device's BLE info is reported after login. Parcel order as the fields.
 */
public class BleConnectOptions implements Parcelable {
    private int connectRetry;
    private int serviceDiscoverRetry;
    private int connectTimeout;
    private int serviceDiscoverTimeout;
    /**
     * true means the report is skipped. The negated name makes false, and so reporting, the
     * default.
     */
    private boolean noReportBleInfo;

    private BleConnectOptions(Builder builder) {
        connectRetry = builder.connectRetry;
        serviceDiscoverRetry = builder.serviceDiscoverRetry;
        connectTimeout = builder.connectTimeout;
        serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
        noReportBleInfo = builder.noReportBleInfo;
    }

    /**
     * Reads must follow writeToParcel's order exactly. The parcel carries no field names, so
     * swapping two reads would silently put a value into the wrong field.
     */
    protected BleConnectOptions(Parcel in) {
        connectRetry = in.readInt();
        serviceDiscoverRetry = in.readInt();
        connectTimeout = in.readInt();
        serviceDiscoverTimeout = in.readInt();
        // Booleans travel as ints: 1 for true and 0 for false, and any non-zero value reads back
        // as true.
        noReportBleInfo = in.readInt() != 0;
    }

    /**
     * The static CREATOR that Android's Parcelable machinery uses to rebuild instances from a
     * parcel or to make typed arrays.
     */
    public static final Creator<BleConnectOptions> CREATOR = new Creator<BleConnectOptions>() {
        @Override
        public BleConnectOptions createFromParcel(Parcel in) {
            return new BleConnectOptions(in);
        }

        @Override
        public BleConnectOptions[] newArray(int size) {
            return new BleConnectOptions[size];
        }
    };

    public int getConnectRetry() {
        return connectRetry;
    }

    public int getServiceDiscoverRetry() {
        return serviceDiscoverRetry;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getServiceDiscoverTimeout() {
        return serviceDiscoverTimeout;
    }

    public boolean isNoReportBleInfo() {
        return noReportBleInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectRetry);
        dest.writeInt(serviceDiscoverRetry);
        dest.writeInt(connectTimeout);
        dest.writeInt(serviceDiscoverTimeout);
        dest.writeInt(noReportBleInfo ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Every field starts at 0 or false. The setters take any int, including negatives, without
     * checks.
     */
    public static class Builder {
        private int connectRetry;
        private int serviceDiscoverRetry;
        private int connectTimeout;
        private int serviceDiscoverTimeout;
        private boolean noReportBleInfo;

        public Builder setConnectRetry(int retry) {
            connectRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            serviceDiscoverTimeout = timeout;
            return this;
        }

        public Builder setNoReportBleInfo(boolean noReport) {
            noReportBleInfo = noReport;
            return this;
        }

        public BleConnectOptions build() {
            // Each call makes a new instance, so one builder can produce several independent
            // option objects.
            return new BleConnectOptions(this);
        }
    }
}
