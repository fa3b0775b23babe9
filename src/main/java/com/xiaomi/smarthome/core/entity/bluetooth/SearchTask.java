/*
 * Mutable value for one search step that crosses processes as a Parcelable. UUIDs are wrapped in
 * ParcelUuid for writing and unwrapped when reading, because UUID itself is not Parcelable. A null
 * UUID array is written as null and comes back as null.
 */
package com.xiaomi.smarthome.core.entity.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ParcelUuid;

import java.util.UUID;

/**
 * One step of a SearchRequest: search type (1 classic, 2 BLE), duration in ms and optional service
 * UUIDs. Parcel order: type, duration, uuids.
 */
public class SearchTask implements Parcelable {
    /**
     * Taken as any int without validation.
     */
    private int searchType;
    /**
     * Milliseconds as an int, e.g. 5000 for five seconds.
     */
    private int searchDuration;
    /**
     * Null means no UUID filter.
     */
    private UUID[] uuids;

    public SearchTask() {
    }

    protected SearchTask(Parcel in) {
        searchType = in.readInt();
        searchDuration = in.readInt();
        // createTypedArray returns null for an array written as null, leaving uuids null.
        ParcelUuid[] parcelUuids = in.createTypedArray(ParcelUuid.CREATOR);
        if (parcelUuids != null) {
            uuids = new UUID[parcelUuids.length];
            for (int i = 0; i < parcelUuids.length; i++) {
                uuids[i] = parcelUuids[i].getUuid();
            }
        }
    }

    public static final Creator<SearchTask> CREATOR = new Creator<SearchTask>() {
        @Override
        public SearchTask createFromParcel(Parcel in) {
            return new SearchTask(in);
        }

        @Override
        public SearchTask[] newArray(int size) {
            return new SearchTask[size];
        }
    };

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchDuration() {
        return searchDuration;
    }

    public void setSearchDuration(int searchDuration) {
        this.searchDuration = searchDuration;
    }

    public void setUuids(UUID[] uuids) {
        this.uuids = uuids;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(searchType);
        dest.writeInt(searchDuration);
        // Stays null when uuids is null, so the reader gets null rather than an empty array.
        ParcelUuid[] parcelUuids = null;
        if (uuids != null) {
            parcelUuids = new ParcelUuid[uuids.length];
            for (int i = 0; i < uuids.length; i++) {
                parcelUuids[i] = new ParcelUuid(uuids[i]);
            }
        }
        // Written last, matching the read order in the parcel constructor.
        dest.writeTypedArray(parcelUuids, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
