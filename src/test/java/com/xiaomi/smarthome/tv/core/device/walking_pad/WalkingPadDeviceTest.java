package com.xiaomi.smarthome.tv.core.device.walking_pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.abstractdevice.AbstractDeviceFactory;
import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.parser.DeviceParser;
import com.mi.iot.common.urn.UrnType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkingPadDeviceTest {
    private static final String M1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2";
    private static final String BIKE = "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1";

    private static Device parse(String urn) {
        Device device = DeviceParser.parseDevice("{\"type\":\"" + urn + "\",\"description\":\"Treadmill\","
                + "\"services\":[{\"iid\":2,\"type\":\"urn:miot-spec-v2:service:treadmill:0000783F\","
                + "\"properties\":[{\"iid\":7,\"type\":\"urn:miot-spec-v2:property:status:00000007\","
                + "\"format\":\"uint8\",\"access\":[\"read\",\"notify\"],\"value-range\":[0,4,1]}]}]}", "123");
        device.setOnline(true);
        return device;
    }

    @Test
    public void specDocumentBecomesTheTypedTreadmillAndSurvivesAParcel() {
        AbstractDevice pad = AbstractDeviceFactory.createDevice(parse(M1),
                new DeviceType(UrnType.parse(M1), KsmbM1WalkingPad.class));

        Parcel parcel = Parcel.obtain();
        pad.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        KsmbM1WalkingPad copy = KsmbM1WalkingPad.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("123", copy.getDeviceId());
        assertEquals(M1, copy.getDeviceType().toString());
        assertTrue(copy.isOnline());
    }

    @Test
    public void bikeKeyJoinsVendorAndNameWithADashAndOtherTypesAreRefused() {
        DeviceType bikeType = new DeviceType(UrnType.parse(BIKE), KsmbExbikeWalkingPad.class);

        assertTrue(AbstractDeviceFactory.createDevice(parse(BIKE), bikeType) instanceof KsmbExbikeWalkingPad);
        assertNull(AbstractDeviceFactory.createDevice(parse(M1), bikeType));
    }
}
