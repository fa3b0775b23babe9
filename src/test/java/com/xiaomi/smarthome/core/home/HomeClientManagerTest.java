package com.xiaomi.smarthome.core.home;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.api.IHomeClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeClientManagerTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void syncLoadsHomesAndRoomsInTheUsersOrder() throws Exception {
        // a Bluetooth device, whose did is not a number, in the living room and not in the stored order
        JSONObject state = mCloud.cloud.getState();
        // The copy is made from the JSON text, so changing its did leaves the original device
        // entry unchanged.
        JSONObject ble = new JSONObject(state.getJSONArray("devices").getJSONObject(0).toString()).put("did", "blt.3.abc");
        state.getJSONArray("devices").put(ble);
        // It goes into the first room of the first home, which the assertions below read as room
        // 11 of home 1.
        state.getJSONArray("homes").getJSONObject(0).getJSONArray("roomlist").getJSONObject(0).getJSONArray("dids").put("blt.3.abc");
        TestClient.syncHomes();
        IHomeClientApi homes = SmartHomeClient.getHomeManger();

        List<String> homeIds = new ArrayList<>();
        for (Home home : homes.getHomeList()) {
            homeIds.add(home.getId());
        }
        assertEquals(Arrays.asList("1", "2"), homeIds);
        // the stored order puts the bedroom first and the purifier before the lamp; the cameras, not in it, follow,
        // and the Bluetooth device after them
        List<Room> rooms = homes.getHomeById("1").getRoomList();
        // Only the first two rooms are compared, so any further rooms in home 1 are not checked.
        assertEquals(Arrays.asList("12", "11"), Arrays.asList(rooms.get(0).getId(), rooms.get(1).getId()));
        List<String> livingRoom = new ArrayList<>();
        // getAllHomeData maps a home id to its data, whose roomMap maps a room id to that room's
        // device list.
        for (Device device : homes.getAllHomeData().get("1").roomMap.get("11")) {
            livingRoom.add(device.did);
        }
        assertEquals(Arrays.asList("100002", "100001", "200001", "200002", "blt.3.abc"), livingRoom);
        // getRoomByDid finds the room that holds a device, across the synced homes.
        assertEquals("Bedroom", homes.getRoomByDid("100003").getName());
        assertEquals("Kitchen", homes.getRoomByDid("100004").getName());
    }
}
