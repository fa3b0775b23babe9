/*
 * Builds detail-page configurations for spec devices and turns them into request data.
 * getDeviceConfig picks a builder from the device type field of a spec URN; parseSpecDevice then
 * matches each configured key against the device's spec services and properties and records the
 * instance ids in devicePropertyMap. getSubscribeParam and getSpecListJsonArray read only that
 * map, so they return empty results until parseSpecDevice has run against a matching spec. The
 * builder creates a new DeviceConfig on each call, so callers do not share one.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean1;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean3;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean6;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.ValueListBaseItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfigUtil {

    /**
     * Compared with the fourth colon-separated field of a spec URN in getDeviceConfig.
     */
    public static final String TYPE_AIRCONDITIONER = "air-conditioner";
    public static final String TYPE_AIR_PURIFIER = "air-purifier";

    /**
     * Property keys use the form p.<service type>.<property type>; parseSpecDevice matches the
     * middle and last parts against the fourth colon field of the spec service and property types.
     */
    public static String AIR_CONDITIONER_ON = "p.air-conditioner.on";
    public static String AIR_CONDITIONER_MODE = "p.air-conditioner.mode";
    public static String AIR_CONDITIONER_TARGET_TEMPERATURE = "p.air-conditioner.target-temperature";
    public static String AIR_CONDITIONER_TARGET_ECO = "p.air-conditioner.eco";
    public static String AIR_CONDITIONER_TARGET_HEATER = "p.air-conditioner.heater";
    public static String AIR_CONDITIONER_TARGET_DRYER = "p.air-conditioner.dryer";
    public static String AIR_CONDITIONER_TARGET_SLEEP_MODE = "p.air-conditioner.sleep-mode";
    /**
     * The fan and swing keys sit under the fan-control service and the room temperature under
     * environment, not air-conditioner, so they match a different spec service.
     */
    public static String AIR_CONDITIONER_FAN_LEVEL = "p.fan-control.fan-level";
    public static String AIR_CONDITIONER_VERTICAL_SWING = "p.fan-control.vertical-swing";
    public static String AIR_CONDITIONER_HORIZONTAL_SWING = "p.fan-control.horizontal-swing";
    public static String AIR_CONDITIONER_TEMPERATURE = "p.environment.temperature";

    /**
     * Builds a new air-conditioner config on each call: eleven property keys, then the
     * room-temperature, mode, fan-level, toggle and swing item groups. Every item gets a
     * visibility list whose only entry pairs the power key with Boolean.FALSE.
     */
    private static DeviceConfig getAirConditionerDevice() {
        DeviceConfig deviceConfig = new DeviceConfig();
        List<String> properties = new ArrayList<>();
        properties.add(AIR_CONDITIONER_ON);
        properties.add(AIR_CONDITIONER_MODE);
        properties.add(AIR_CONDITIONER_TARGET_TEMPERATURE);
        properties.add(AIR_CONDITIONER_TARGET_ECO);
        properties.add(AIR_CONDITIONER_TARGET_HEATER);
        properties.add(AIR_CONDITIONER_TARGET_DRYER);
        properties.add(AIR_CONDITIONER_TARGET_SLEEP_MODE);
        properties.add(AIR_CONDITIONER_FAN_LEVEL);
        properties.add(AIR_CONDITIONER_VERTICAL_SWING);
        properties.add(AIR_CONDITIONER_HORIZONTAL_SWING);
        properties.add(AIR_CONDITIONER_TEMPERATURE);
        deviceConfig.properties = properties;

        //房间温度
        List<Pair<String, Object>> visibleType = new ArrayList<>();
        visibleType.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        List<DetailViewItemBean1> detailViewItemBeans = new ArrayList<>();
        // Only one temperature row is configured, keyed by the environment temperature property.
        DetailViewItemBean1 item = new DetailViewItemBean1(AIR_CONDITIONER_TEMPERATURE,
                visibleType, "detail_view_item_1_temperature");
        detailViewItemBeans.add(item);
        deviceConfig.detailViewItem1List = detailViewItemBeans;

        //空调工作模式
        List<ValueListBaseItemBean.ValueBean> values = new ArrayList<>();
        // Mode choices carry the ints 2, 3, 4 and 5, in that list order; no entry with 0 or 1 is
        // added.
        ValueListBaseItemBean.ValueBean v2 = new ValueListBaseItemBean.ValueBean(2, "detail_view_item_2_air_conditioner_cool", "wind");
        ValueListBaseItemBean.ValueBean v3 = new ValueListBaseItemBean.ValueBean(3, "detail_view_item_2_air_conditioner_dry", "wind");
        ValueListBaseItemBean.ValueBean v4 = new ValueListBaseItemBean.ValueBean(4, "detail_view_item_2_air_conditioner_fan", "wind");
        ValueListBaseItemBean.ValueBean v5 = new ValueListBaseItemBean.ValueBean(5, "detail_view_item_2_air_conditioner_heater", "wind");
        values.add(v2);
        values.add(v3);
        values.add(v4);
        values.add(v5);
        List<Pair<String, Object>> visibleType1 = new ArrayList<>();
        visibleType1.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        // The value list and dialog name go into a DetailViewItemBean3, which is then wrapped by
        // the DetailViewItemBean2 row stored as detailViewITemBean2.
        DetailViewItemBean3 vlb3 = new DetailViewItemBean3(AIR_CONDITIONER_MODE, visibleType1, values, "detail_view_item_2_dialog_name_mode");
        List<Pair<String, Object>> visibleType2 = new ArrayList<>();
        visibleType2.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        DetailViewItemBean2 d2 = new DetailViewItemBean2(AIR_CONDITIONER_MODE, visibleType2, "detail_view_item_2_tip_name", vlb3);
        deviceConfig.detailViewITemBean2 = d2;

        //风量
        List<ValueListBaseItemBean.ValueBean> values1 = new ArrayList<>();
        // Fan levels 0 to 7 give eight choices, added in ascending order.
        ValueListBaseItemBean.ValueBean vv1 = new ValueListBaseItemBean.ValueBean(0, "detail_view_item_4_fan_0", "fan_level");
        ValueListBaseItemBean.ValueBean vv2 = new ValueListBaseItemBean.ValueBean(1, "detail_view_item_4_fan_1", "fan_level");
        ValueListBaseItemBean.ValueBean vv3 = new ValueListBaseItemBean.ValueBean(2, "detail_view_item_4_fan_2", "fan_level");
        ValueListBaseItemBean.ValueBean vv4 = new ValueListBaseItemBean.ValueBean(3, "detail_view_item_4_fan_3", "fan_level");
        ValueListBaseItemBean.ValueBean vv5 = new ValueListBaseItemBean.ValueBean(4, "detail_view_item_4_fan_4", "fan_level");
        ValueListBaseItemBean.ValueBean vv6 = new ValueListBaseItemBean.ValueBean(5, "detail_view_item_4_fan_5", "fan_level");
        ValueListBaseItemBean.ValueBean vv7 = new ValueListBaseItemBean.ValueBean(6, "detail_view_item_4_fan_6", "fan_level");
        ValueListBaseItemBean.ValueBean vv8 = new ValueListBaseItemBean.ValueBean(7, "detail_view_item_4_fan_7", "fan_level");
        values1.add(vv1);
        values1.add(vv2);
        values1.add(vv3);
        values1.add(vv4);
        values1.add(vv5);
        values1.add(vv6);
        values1.add(vv7);
        values1.add(vv8);
        List<Pair<String, Object>> visibleType3 = new ArrayList<>();
        visibleType3.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        DetailViewItemBean3 vlb31 = new DetailViewItemBean3(AIR_CONDITIONER_FAN_LEVEL, visibleType3, values1, "detail_view_item_2_dialog_name_fan");
        List<Pair<String, Object>> visibleType12 = new ArrayList<>();
        // d21 gets its own visibility list holding the power pair.
        visibleType12.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        DetailViewItemBean2 d21 = new DetailViewItemBean2(AIR_CONDITIONER_FAN_LEVEL, visibleType12, "detail_view_item_2_tip_name", vlb31);
        // The fan row goes into detailViewItemBean22, leaving detailViewITemBean2 for the mode
        // row.
        deviceConfig.detailViewItemBean22 = d21;

        //节能
        List<Pair<String, Object>> visibleType4 = new ArrayList<>();
        visibleType4.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        List<DetailViewItemBean5> detailViewItemBean5s = new ArrayList<>();
        // All four toggle rows share the visibleType4 list object, so a change to it affects each
        // of them.
        DetailViewItemBean5 d5_0 = new DetailViewItemBean5(AIR_CONDITIONER_TARGET_ECO, visibleType4, "detail_view_item_5_eco", "eco", "eco", "eco");
        detailViewItemBean5s.add(d5_0);
        DetailViewItemBean5 d5_1 = new DetailViewItemBean5(AIR_CONDITIONER_TARGET_HEATER, visibleType4, "detail_view_item_5_heater", "eco", "eco", "eco");
        detailViewItemBean5s.add(d5_1);
        DetailViewItemBean5 d5_2 = new DetailViewItemBean5(AIR_CONDITIONER_TARGET_DRYER, visibleType4, "detail_view_item_5_dry", "eco", "eco", "eco");
        detailViewItemBean5s.add(d5_2);
        DetailViewItemBean5 d5_3 = new DetailViewItemBean5(AIR_CONDITIONER_TARGET_SLEEP_MODE, visibleType4, "detail_view_item_5_sleep", "eco", "eco", "eco");
        detailViewItemBean5s.add(d5_3);
        deviceConfig.detailViewItemBean5List = detailViewItemBean5s;

        //摇头
        List<Pair<String, Object>> visibleType5 = new ArrayList<>();
        visibleType5.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        List<DetailViewItemBean5> detailViewItemBean5s1 = new ArrayList<>();
        // The two swing rows share visibleType5, and their list object is also handed to d6 below.
        DetailViewItemBean5 d5_4 = new DetailViewItemBean5(AIR_CONDITIONER_HORIZONTAL_SWING, visibleType5, "fan_h", "fan_h", "fan_h", "fan_h");
        detailViewItemBean5s1.add(d5_4);
        DetailViewItemBean5 d5_5 = new DetailViewItemBean5(AIR_CONDITIONER_VERTICAL_SWING, visibleType5, "fan_v", "fan_h", "fan_h", "fan_h");
        detailViewItemBean5s1.add(d5_5);
        deviceConfig.detailViewItemBean5List2 = detailViewItemBean5s1;

        //开关
        List<Pair<String, Object>> visibleType6 = new ArrayList<>();
        // d6 gets its own visibility list holding the power pair.
        visibleType6.add(new Pair<String, Object>(AIR_CONDITIONER_ON, Boolean.FALSE));
        // d6 receives the same list instance stored as detailViewItemBean5List2, so both fields
        // see later changes to it.
        DetailViewItemBean6 d6 = new DetailViewItemBean6(AIR_CONDITIONER_HORIZONTAL_SWING, visibleType6, detailViewItemBean5s1, "fan", "fan_open", "fan_close");
        deviceConfig.detailViewItemBean6 = d6;

        return deviceConfig;
    }

    private static DeviceConfig getAirPurifier() {
        // Returns null, so getDeviceConfig gives the same result for air-purifier URNs as for
        // unknown types.
        return null;
    }

    public static DeviceConfig getDeviceConfig(String urn) {
        // A null or empty urn returns null before any splitting.
        if(urn == null || urn.equals("")){
            return null;
        }
        // Example: for a URN like a:b:c:air-conditioner:d the split gives array[3] =
        // air-conditioner; a URN with fewer than four fields throws ArrayIndexOutOfBoundsException
        // here.
        String array[] = urn.split(":");
        String type = array[3];
        if (type.equals(TYPE_AIRCONDITIONER)) {
            return getAirConditionerDevice();
        }else if(type.equals(TYPE_AIR_PURIFIER)){
            return getAirPurifier();
        }
        return null;
    }

    /**
     * Matches the config's property keys against the device's spec and records each hit as a
     * DeviceProperty in devicePropertyMap, keyed by the config key. A key that finds no match gets
     * no entry, and a later match for the same key replaces the earlier entry.
     */
    public static void parseSpecDevice(DeviceConfig deviceConfig, Device device) {

        // did is copied before the properties check, so it is set even when there are no keys to
        // match.
        if (deviceConfig != null && device != null) {
            deviceConfig.did = device.did;
        }
        if (deviceConfig == null || deviceConfig.properties == null || deviceConfig.properties.size() <= 0) {
            return;
        }
        // device is dereferenced here, so it must be non-null once deviceConfig has properties;
        // the spec instance comes from the MiotSpecCardManager singleton.
        Map<Integer, SpecService> services = MiotSpecCardManager.getInstance()
                .getSpecInstance(device.getSpecUrn()).getServices();
        for (Integer key0 : services.keySet()) {
            // intValue() is boxed back to Integer for the lookup, so this reads the same entry as
            // get(key0).
            SpecService service = services.get(key0.intValue());
            Map<Integer, SpecProperty> mapDefinitions = service.getProperties();
            for (Integer key1 : mapDefinitions.keySet()) {
                SpecProperty property = mapDefinitions.get(key1.intValue());
                for (int k = 0; k < deviceConfig.properties.size(); k++) {
                    String key = deviceConfig.properties.get(k);
                    // Dots are escaped because split takes a regex. Example:
                    // p.fan-control.fan-level gives array[1] = fan-control and array[2] =
                    // fan-level, which must equal the fourth colon fields of the service and
                    // property types.
                    String array[] = key.split("\\.");
                    if (service.getType().split(":")[3].equals(array[1])
                            && property.getDefinition().getType().split(":")[3].equals(array[2])) {
                        DeviceProperty deviceProperty = new DeviceProperty();
                        // diid repeats the device did, while siid and piid are the spec instance
                        // ids used by the two readers below.
                        deviceProperty.diid = device.did;
                        deviceProperty.siid = service.getIid();
                        deviceProperty.piid = property.getIid();
                        deviceConfig.devicePropertyMap.put(key, deviceProperty);
                    }
                }
            }
        }
    }

    /**
     * Builds one subscription string per resolved property. Example: siid 2 and piid 1 give
     * prop.2.1. Returns an empty list when nothing is resolved; order follows HashMap iteration,
     * not the properties list.
     */
    public static List<String> getSubscribeParam(DeviceConfig deviceConfig) {
        List<String> subscribeParams = new ArrayList<>();

        if (deviceConfig == null || deviceConfig.devicePropertyMap == null
                || deviceConfig.devicePropertyMap.size() <= 0) {
            return subscribeParams;
        }
        for (String key : deviceConfig.devicePropertyMap.keySet()) {
            DeviceProperty deviceProperty = deviceConfig.devicePropertyMap.get(key);
            String param = "prop." + deviceProperty.siid + "." + deviceProperty.piid;
            subscribeParams.add(param);
        }

        return subscribeParams;
    }

    /**
     * Builds one JSON object with did, siid and piid per resolved property. A null map gives an
     * empty array, and an empty map falls through the loop to the same result.
     */
    public static JSONArray getSpecListJsonArray(DeviceConfig deviceConfig) {
        JSONArray jsonArray = new JSONArray();
        if (deviceConfig == null || deviceConfig.devicePropertyMap == null) {
            return jsonArray;
        }
        for (String key : deviceConfig.devicePropertyMap.keySet()) {
            DeviceProperty property = deviceConfig.devicePropertyMap.get(key);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("did", property.diid);
                jsonObject.put("siid", property.siid);
                jsonObject.put("piid", property.piid);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }


}
