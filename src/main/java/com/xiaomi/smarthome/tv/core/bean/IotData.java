/*
 * Per-home cache of smart-home data for the TV UI: device lists, camera lists, room menu ids with
 * their display names, per-room device lists, the home list and the selected home. Each per-home
 * map is keyed by a home id string and filled through setters, and the getters return null for a
 * home whose entry was never set. One shared instance lives in sData, created by empty() with a
 * default home holding one default room. setCurrentHome also forwards a non-null home to the
 * client home manager.
 */
package com.xiaomi.smarthome.tv.core.bean;

import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IotData {

    public static final String SP_HOME_SETTING = "HomeSettings_v1";

    public static final String SP_KEY_CURRENT_HOME_ID = "current_home_id";
    public static final String SP_KEY_CURRENT_HOME_NAME = "current_home_name";
	
    private static final String TAG = "IotData";
    public static IotData sData = null;

    private Map<String, List<Device>> mAllDevices = new LinkedHashMap();
    private Map<String, List<String>> mMenus = new LinkedHashMap();
    private Map<String, Map<String, String>> mMenuNames = new HashMap();
    private Map<String, List<List<Device>>> mRoomDevices = new LinkedHashMap();
    private List<Home> mHomes = new ArrayList();
    private Map<String, List<Device>> mAllCamera = new LinkedHashMap();
    private Home mCurrentHome = null;

    /**
     * Returns the shared instance, creating it with a default home and a single default room.
     */
    public static IotData empty() {
        // Once the instance exists it is returned as is, and the defaults below are not applied
        // again.
        if (sData != null) {
            return sData;
        }
        // The resource lookups go through CoreApi.getResources, so CoreApi.init must have run
        // before the first call.
        IotData data = new IotData();
        List<String> menus = new ArrayList<>();
        menus.add(CoreApi.getResources().getString(R.string.default_room_name));
        data.setMenus(CoreApi.getResources().getString(R.string.default_home_name), menus);
        Map<String, String> menuNames = new HashMap<>();
        // Menu names map a menu id string to its display name; the default room gets id "0".
        menuNames.put("0", CoreApi.getResources().getString(R.string.default_room_name));
        data.setMenuNames(CoreApi.getResources().getString(R.string.default_home_name), menuNames);
        List<List<Device>> list = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        list.add(devices);
        sData = data;
        return sData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality and hashCode both use only all devices, menus, room devices and homes; menu
        // names, cameras and the current home are ignored.
        IotData iotData = (IotData) o;
        if (this.mAllDevices != null ? !this.mAllDevices.equals(iotData.mAllDevices) : iotData.mAllDevices != null) {
            return false;
        }
        if (this.mMenus != null ? !this.mMenus.equals(iotData.mMenus) : iotData.mMenus != null) {
            return false;
        }
        if (this.mRoomDevices != null ? !this.mRoomDevices.equals(iotData.mRoomDevices) : iotData.mRoomDevices != null) {
            return false;
        }
        return this.mHomes != null ? this.mHomes.equals(iotData.mHomes) : iotData.mHomes == null;
    }

    /**
     * Maps each menu id of the home, in menu order, to its display name. setMenus and setMenuNames
     * must both have been called for homeId, or the lookup dereferences null. An id missing from
     * the names map yields a null entry. Example: menus ["0","5"] with names {"0":"Living"} gives
     * ["Living", null].
     */
    public List<String> getMenuTabName(String homeId) {
        List<String> res = new ArrayList();
        Map<String, String> map = getMenuNames(homeId);
        for (String id : mMenus.get(homeId)) {
            res.add(map.get(id));
        }
        return res;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Combines the same four fields as equals with the usual multiply-by-31 chain, counting a
        // null field as 0.
        int result = (this.mAllDevices != null ? this.mAllDevices.hashCode() : 0) * 31;
        int hashCode = (result + (this.mMenus != null ? this.mMenus.hashCode() : 0)) * 31;
        if (this.mRoomDevices != null) {
            i = this.mRoomDevices.hashCode();
        }
        return ((i + hashCode) * 31) + (this.mHomes != null ? this.mHomes.hashCode() : 0);
    }

    /**
     * True only when all devices, menus and room devices are present for the home; cameras and
     * menu names are not checked.
     */
    public boolean isValid(String homeId) {
        return (this.mAllDevices.get(homeId) == null || this.mMenus.get(homeId) == null || this.mRoomDevices.get(homeId) == null) ? false : true;
    }

    /**
     * A null home clears the local selection but is not forwarded to the home manager.
     */
    public void setCurrentHome(Home home) {
        this.mCurrentHome = home;
        if (this.mCurrentHome != null)
            SmartHomeClient.getHomeManger().setCurrentHome(this.mCurrentHome);
        Log.d("IotData", "Current home is " + (home != null ? home.getRawName() : null));
        Log.d("IotData", "IotData info is " + toString());
    }

    public void setMenuNames(String homeId, Map<String, String> names) {
        this.mMenuNames.put(homeId, names);
        Log.d("IotData", "++++++++MenusNames of home " + homeId);
    }

    /**
     * Replaces any earlier menu list for the home and stores the caller's list itself. data must
     * be non-null, because it is iterated for logging.
     */
    public void setMenus(String homeId, List<String> data) {
        this.mMenus.put(homeId, data);
        Log.d("IotData", "++++++++Menus of home " + homeId);
        for (String menu : data) {
            LogUtil.d(TAG, "Menu: " + menu);
        }
        Log.d("IotData", "--------Menus of home " + homeId);
    }

    @Override
    public String toString() {
        if (this.mHomes == null) {
            return "This is no Homes";
        }
        StringBuilder ret = new StringBuilder();
        return ret.toString();
    }

    public List<Device> getAllCamera(String homeId) {
        return this.mAllCamera.get(homeId);
    }

    public List<Device> getAllDevices(String homeId) {
        return this.mAllDevices.get(homeId);
    }

    public Home getCurrentHome() {
        return this.mCurrentHome;
    }

    public List<Home> getHomes() {
        return this.mHomes;
    }

    public Map<String, String> getMenuNames(String homeId) {
        return this.mMenuNames.get(homeId);
    }

    public List<String> getMenus(String homeId) {
        return this.mMenus.get(homeId);
    }

    public List<List<Device>> getRoomDevices(String homeId) {
        return this.mRoomDevices.get(homeId);
    }

    public void setAllCamera(String homeId, List<Device> devices) {
        this.mAllCamera.put(homeId, devices);
    }

    public void setAllDevices(String homeId, List<Device> devices) {
        this.mAllDevices.put(homeId, devices);
    }

    /**
     * Replaces the whole home list; passing null makes toString report that there are no homes.
     */
    public void setHomes(List<Home> homes) {
        this.mHomes = homes;
    }

    public void setRoomDevices(String homeId, List<List<Device>> devices) {
        this.mRoomDevices.put(homeId, devices);
    }
}
