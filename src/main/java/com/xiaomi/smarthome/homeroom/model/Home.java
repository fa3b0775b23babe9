/*
 * Models one home. parse builds it from cloud or cache JSON, and toJSON writes it back with the
 * same keys, so its output can be read by parse again. Rooms are Room objects filled field by
 * field. The home's own dids are those placed in no room. Identity rests on the id alone, and
 * isOwner compares the owner uid with the signed-in account's id. Builder makes lighter homes that
 * set only the id, the name and the rooms.
 */
package com.xiaomi.smarthome.homeroom.model;

import android.text.TextUtils;

import com.xiaomi.smarthome.account.AccountDepApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A home of the account (owned or shared to it): its rooms and the dids placed in the home but
 * in no room. JSON form (cloud list and local cache):
 * {"id","name","uid" (owner),"dids":[..],"roomlist":[{"id","name","create_time","dids":[..]}]}.
 */
public class Home {
    private String mId;
    private String mName;
    /**
     * 0 when the JSON has no uid. optLong also accepts a uid sent as a numeric string.
     */
    private long mOwnerUid;
    private List<Room> mRoomList = new ArrayList<>();
    private List<String> mDids = new ArrayList<>();

    public static Home parse(JSONObject json) {
        Home home = new Home();
        // optString gives "" for a missing key, so id and name are never null after parse. Homes
        // made by Builder can have null.
        home.mId = json.optString("id");
        home.mName = json.optString("name");
        home.mOwnerUid = json.optLong("uid");
        home.mDids = parseDids(json.optJSONArray("dids"));
        JSONArray rooms = json.optJSONArray("roomlist");
        // A missing "roomlist" leaves the room list empty. Entries that are not objects are
        // skipped instead of failing the whole parse.
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            JSONObject roomJson = rooms.optJSONObject(i);
            if (roomJson == null) {
                continue;
            }
            Room room = new Room();
            room.setId(roomJson.optString("id"));
            room.setName(roomJson.optString("name"));
            // The creation time is kept as text even when the JSON holds a number.
            room.setCreateTime(roomJson.optString("create_time"));
            room.setDids(parseDids(roomJson.optJSONArray("dids")));
            home.mRoomList.add(room);
        }
        return home;
    }

    private static List<String> parseDids(JSONArray array) {
        List<String> dids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Every entry becomes a string, so a numeric did 123 is stored as "123".
            dids.add(array.optString(i));
        }
        return dids;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", mId);
            json.put("name", mName);
            // Written as a number, matching how parse reads it with optLong.
            json.put("uid", mOwnerUid);
            json.put("dids", new JSONArray(mDids));
            JSONArray rooms = new JSONArray();
            for (Room room : mRoomList) {
                JSONObject roomJson = new JSONObject();
                roomJson.put("id", room.getId());
                roomJson.put("name", room.getName());
                roomJson.put("create_time", room.getCreateTime());
                roomJson.put("dids", new JSONArray(room.getDids()));
                rooms.put(roomJson);
            }
            json.put("roomlist", rooms);
        } catch (JSONException ignore) {
        }
        return json;
    }

    public String getId() {
        return mId;
    }

    public String getRawName() {
        return mName;
    }

    public long getOwnerUid() {
        return mOwnerUid;
    }

    /**
     * Owned by the signed-in account.
     */
    public boolean isOwner() {
        // Compared as text: a missing uid, 0, becomes "0" and matches only an account id of "0". A
        // null account id never matches.
        return TextUtils.equals(String.valueOf(mOwnerUid), AccountDepApi.getInstance().getMiId());
    }

    public List<Room> getRoomList() {
        // Returns the live list rather than a copy, so changes made by callers change this home.
        return mRoomList;
    }

    public List<String> getDids() {
        return mDids;
    }

    public void setDids(List<String> dids) {
        mDids = dids;
    }

    /**
     * Homes are the same home when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Home)) {
            return false;
        }
        // Two homes whose ids are both null count as equal, and hashCode gives both of them 0,
        // keeping the two methods consistent.
        return TextUtils.equals(mId, ((Home) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    /**
     * Leaves the owner uid at 0 and the dids list empty. build returns the same Home every time,
     * so setter calls made after build change homes already handed out.
     */
    public static class Builder {
        private final Home mHome = new Home();

        public Builder id(String id) {
            mHome.mId = id;
            return this;
        }

        public Builder name(String name) {
            mHome.mName = name;
            return this;
        }

        public Builder roomList(List<Room> roomList) {
            mHome.mRoomList = roomList;
            return this;
        }

        public Home build() {
            return mHome;
        }
    }
}
