/*
 * Holds a network request's method, path and list of key-value query parameters, and moves it
 * between processes as an Android Parcel. The nested Builder collects the fields, and build()
 * passes them to the public constructor. writeToParcel and the Parcel constructor must use the
 * same field order: method, then path, then the typed list, which is read back through
 * BleKeyValuePair.CREATOR. Each Builder setter throws on null and returns the builder, so calls
 * can be chained.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BleNetRequest implements Parcelable {
    private String mPath;
    private String mMethod;
    private List<BleKeyValuePair> mQueryParams;
    /**
     * The list is assigned, not copied, so it is the same object the builder held. Method and path
     * stay null if the builder never set them.
     */
    public BleNetRequest(Builder builder) {
        mMethod = builder.method;
        mPath = builder.path;
        mQueryParams = builder.queryParams;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMethod);
        dest.writeString(mPath);
        // This write order must match the Parcel constructor's read order, or the fields come back
        // swapped.
        dest.writeTypedList(mQueryParams);
    }


    protected BleNetRequest(Parcel in) {
        mMethod = in.readString();
        mPath = in.readString();
        // The list is rebuilt from the parcel with the element creator, so it is a new list
        // holding new elements.
        mQueryParams = in.createTypedArrayList(BleKeyValuePair.CREATOR);
    }

    public static final Creator<BleNetRequest> CREATOR = new Creator<BleNetRequest>() {
        @Override
        public BleNetRequest createFromParcel(Parcel in) {
            return new BleNetRequest(in);
        }

        @Override
        public BleNetRequest[] newArray(int size) {
            return new BleNetRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getPath() {
        return mPath;
    }


    public List<BleKeyValuePair> getQueryParams() {
        return mQueryParams;
    }



    public String toString() {
        return "path:"+mPath + " method:" + mMethod + " params:" + mQueryParams;
    }

    public static class Builder {
        /**
         * Starts empty so that build() without addQueries gives an empty list rather than null.
         * addQueries replaces this list instead of appending to it.
         */
        private List<BleKeyValuePair> queryParams = new ArrayList<>(8);
        private String method;
        private String path;


        public Builder path(String url) {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            } else {
                this.path = url;
                return this;
            }
        }


        public Builder addQueries(List<BleKeyValuePair> queries) {
            if (queries == null) {
                throw new IllegalArgumentException("queries == null");
            } else {
                this.queryParams = queries;
                return this;
            }
        }

        public Builder method(String s) {
            if (s == null) {
                throw new IllegalArgumentException("method == null");
            } else {
                this.method = s;
                return this;
            }
        }


        public BleNetRequest build() {
            return new BleNetRequest(this);
        }
    }

    /**
     * Values intended for method(), although method() accepts any non-null string.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
}
