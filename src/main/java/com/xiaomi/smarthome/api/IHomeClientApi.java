/*
 * Client-side contract for home and room data. It starts a full data sync, reports completion to a
 * SyncAllDataCallback, and exposes home and room lookups by id or device did. It also tracks a
 * current home whose name and id can be read back. The constants define room id values that
 * callers compare against room ids.
 */
package com.xiaomi.smarthome.api;

import com.xiaomi.smarthome.core.home.HomeData;
import com.xiaomi.smarthome.core.home.SyncAllDataCallback;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;

import java.util.List;
import java.util.Map;

public interface IHomeClientApi {

    /**
     * Synthetic room ids in the "velvavio.roomid." namespace, distinct from the plain numeric ids
     * below.
     */
    String ROOMID_ALL = "velvavio.roomid.all";
    String ROOMID_CATEGORY = "velvavio.roomid.category";
    String ROOMID_NEARBY = "velvavio.roomid.nearby";
    String ROOMID_UNCOMMON = "velvavio.roomid.uncommon";
    String ROOMID_COMMON = "velvavio.roomid.common";
    String ROOMID_FAVORITE = "velvavio.roomid.favorite";
    String ROOMID_SHARE = "velvavio.roomid.share";
    String ROOMID_DEFAULT = "velvavio.roomid.default";

    /**
     * The plain ids "0" and "1" are different strings from ROOMID_DEFAULT and ROOMID_SHARE above,
     * so a comparison against one set will not match the other.
     */
    String DEFAULT_ROOM_ID = "0";
    String SHARE_ROOM_ID = "1";

    void startSyncAllData(SyncAllDataCallback syncDataListener);

    /**
     * Same sync as the one-argument overload, with an extra boolean flag passed to the
     * implementation.
     */
    void startSyncAllData(boolean useJia, SyncAllDataCallback syncDataListener);

    Map<String, HomeData> getAllHomeData();

    List<Home> getHomeList();

    /**
     * Both this and getHomeByHomeId take a String home id; the interface does not distinguish what
     * each matches on.
     */
    Home getHomeById(String homeId);

    Home getHomeByHomeId(String homeId);

    Home getHomeByDid(String did);

    Room getRoomByRoomId(String roomId);

    Room getRoomByDid(String did);

    String getRoomNameByDid(String did);

    /**
     * Takes a raw device name and returns a String; the transformation applied is left to the
     * implementation.
     */
    String filterDeviceName(String originName);

    /**
     * Sets the home that getCurrentHomeName and getCurrentHomeId report.
     */
    void setCurrentHome(Home home);

    String getCurrentHomeName();

    String getCurrentHomeId();
}
