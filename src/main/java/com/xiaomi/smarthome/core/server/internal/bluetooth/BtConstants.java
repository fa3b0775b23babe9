/*
 * Shared constants for the bluetooth code: action names and bundle keys for the device search
 * flow, device type codes, and numeric identifiers used when parsing advertisements or matching
 * specific products. It holds no behaviour.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth;

public class BtConstants {
    public static final String COMBO_MODEL = "xiaomi.bledemo.v1";

    public static final String UWB_TAG_MODEL = "yeelink.uwb.tag1";

    /**
     * Search lifecycle actions; ACTION_SEARCH_CANCELED holds the value "action.search.cancel", so
     * match on the constant rather than on the field name.
     */
    public static final String ACTION_SEARCH_START = "action.search.start";
    public static final String ACTION_SEARCH_CANCELED = "action.search.cancel";
    public static final String ACTION_SEARCH_STOP = "action.search.stop";
    public static final String ACTION_DEVICE_RECOGNIZED = "action.device.recognized";
    public static final String ACTION_REMOTE_REFRESHED = "action.remote.refreshed";

    public static final String EXTRA_DEVICE = "extra.device";
    public static final String KEY_OPTIONS = "key.options";
    public static final String KEY_LOCAL_REMOVED = "key.local.removed";
    public static final String KEY_DIALOG_ALERTED = "key.dialog.alerted";
    public static final String KEY_MIUI_BIND = "key.miui.bind";

    public static final int DEVICE_TYPE_BLUETOOTH = 0;
    public static final int DEVICE_TYPE_COMBO = 1;

    public static final int DEFAULT_RSSI = -60; //RSSI默认值

    public static final int SUPPORTED_BEACON_PROTOCOL_VERSION = 5;

    /**
     * Numeric counterparts of the search events, numbered 1 to 4; unlike the other fields these
     * are not final, so any code in the process can reassign them.
     */
    public static int ON_SEARCH_START = 1;
    public static int ON_SEARCH_CANCEL = 2;
    public static int ON_SEARCH_STOP = 3;
    public static int ON_DEVICE_FIND = 4;

    public static final int MIIO_UUID = 65173;
    public static final int MIOT_ADV_TYPE = 22;

    public static final int PID_BLUETOOTH = 6;

    public static final int ZIMI_POWER_PRODUCTID = 0x5b; //91
    public static final int UWB_TAG_PID = 0x161e; //5662
    public static final int COMBO_PRODUCT_ID = 0x9c;
}
