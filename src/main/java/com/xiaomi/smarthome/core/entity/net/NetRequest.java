/*
 * Immutable request description, assembled by the nested Builder and rebuilt on the far side of a
 * binder from its parcel. Builder collects the method, an optional prefix, the path and two lists.
 * build passes the builder itself to the private constructor, which takes over those lists. Parcel
 * layout is method, prefix, path, query list, header list, in the same order in writeToParcel and
 * the parcel constructor.
 */
package com.xiaomi.smarthome.core.entity.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud request (method, optional host prefix, path, query params, headers), built with Builder
 * and passed across processes as a Parcelable.
 */
public class NetRequest implements Parcelable {
    private final String mMethod;
    private final String mPrefix;
    private final String mPath;
    private final List<KeyValuePair> mQueryParams;
    private final List<KeyValuePair> mHeaders;

    private NetRequest(Builder builder) {
        mMethod = builder.method;
        mPrefix = builder.prefix;
        mPath = builder.path;
        // The lists are taken by reference, not copied, so further adds on the same builder also
        // show up in requests it has already built.
        mQueryParams = builder.queryParams;
        mHeaders = builder.headers;
    }

    protected NetRequest(Parcel in) {
        mMethod = in.readString();
        mPrefix = in.readString();
        mPath = in.readString();
        // Builder-built requests always have non-null lists, since the builder starts both of them
        // empty.
        mQueryParams = in.createTypedArrayList(KeyValuePair.CREATOR);
        mHeaders = in.createTypedArrayList(KeyValuePair.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMethod);
        // The prefix may be null; writeString preserves that.
        dest.writeString(mPrefix);
        dest.writeString(mPath);
        dest.writeTypedList(mQueryParams);
        dest.writeTypedList(mHeaders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetRequest> CREATOR = new Creator<NetRequest>() {
        @Override
        public NetRequest createFromParcel(Parcel in) {
            return new NetRequest(in);
        }

        @Override
        public NetRequest[] newArray(int size) {
            return new NetRequest[size];
        }
    };

    public String getMethod() {
        return mMethod;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getPath() {
        return mPath;
    }

    public List<KeyValuePair> getQueryParams() {
        return mQueryParams;
    }

    public List<KeyValuePair> getHeaders() {
        return mHeaders;
    }

    @Override
    public String toString() {
        // e.g. "method:POST prefix:null path:/v2/home/device_list params:[data={...}] headers:[]".
        return "method:" + mMethod + " prefix:" + mPrefix + " path:" + mPath + " params:" + mQueryParams
                + " headers:" + mHeaders;
    }

    public static class Builder {
        private String method;
        private String prefix;
        private String path;
        /**
         * Both lists start empty, so a request without queries or headers has empty lists, never
         * null.
         */
        private List<KeyValuePair> queryParams = new ArrayList<>();
        private List<KeyValuePair> headers = new ArrayList<>();

        public Builder method(String method) {
            // Method and path are required, and a null value throws at once rather than at send
            // time.
            if (method == null) {
                throw new IllegalArgumentException("method == null");
            }
            this.method = method;
            return this;
        }

        public Builder prefix(String prefix) {
            // Optional; null is accepted without a check.
            this.prefix = prefix;
            return this;
        }

        public Builder path(String path) {
            if (path == null) {
                throw new IllegalArgumentException("path == null");
            }
            this.path = path;
            return this;
        }

        public Builder addQueries(List<KeyValuePair> queries) {
            // A null list is ignored; entries are appended in order, so two calls with one pair
            // each give two parameters.
            if (queries != null) {
                queryParams.addAll(queries);
            }
            return this;
        }

        public Builder addHeaders(List<KeyValuePair> headers) {
            // Same rule as addQueries: a null list is ignored and entries accumulate.
            if (headers != null) {
                this.headers.addAll(headers);
            }
            return this;
        }

        public NetRequest build() {
            // The new request shares this builder's lists rather than copying them.
            return new NetRequest(this);
        }
    }
}
