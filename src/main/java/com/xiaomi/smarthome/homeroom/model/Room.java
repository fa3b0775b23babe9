/*
 * Mutable holder that Home.parse fills and Home.toJSON reads back: an id, a name, a creation time
 * as text and a list of dids.
 */
package com.xiaomi.smarthome.homeroom.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A room of a home and the dids of the devices in it.
 */
public class Room {
    private String mId;
    private String mName;
    private String mCreateTime;
    /**
     * Starts empty, so getDids returns null only after setDids(null). setDids keeps the given list
     * itself, not a copy.
     */
    private List<String> mDids = new ArrayList<>();

    public Room() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<String> getDids() {
        return mDids;
    }

    public void setDids(List<String> dids) {
        mDids = dids;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }
}
