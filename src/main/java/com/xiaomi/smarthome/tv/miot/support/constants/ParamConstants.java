/*
 * Holds the shared string keys, integer icon-type codes and broadcast action names used to pass
 * scene, home, room and error data between components. The class declares only constants and has
 * no behaviour.
 */
package com.xiaomi.smarthome.tv.miot.support.constants;

public class ParamConstants {
    public static final String SCENE_ITEM_ICON_TYPE = "icon_type";
    /**
     * The icon-type codes 1001 to 1011 are exactly the values that SceneForUI.getIconType returns
     * for each scene template, with 1002 and 1001 as the recommended and common fallbacks; 1000 is
     * never returned there.
     */
    public static final int SCENE_ITEM_ICON_TYPE_ALL = 1000;
    public static final int SCENE_ITEM_ICON_TYPE_COMMON = 1001;
    public static final int SCENE_ITEM_ICON_TYPE_DISTURB = 1005;
    public static final int SCENE_ITEM_ICON_TYPE_GET_UP = 1008;
    public static final int SCENE_ITEM_ICON_TYPE_GOHOME = 1010;
    public static final int SCENE_ITEM_ICON_TYPE_GOODNIGHT = 1009;
    public static final int SCENE_ITEM_ICON_TYPE_LEAVE_HOME = 1011;
    public static final int SCENE_ITEM_ICON_TYPE_MOIVE = 1006;
    public static final int SCENE_ITEM_ICON_TYPE_MOIVE_END = 1007;
    public static final int SCENE_ITEM_ICON_TYPE_RECOMMAND = 1002;
    public static final int SCENE_ITEM_ICON_TYPE_SPORT = 1003;
    public static final int SCENE_ITEM_ICON_TYPE_SPORT_END = 1004;
    /**
     * Key names for a scene list and for the fields of each scene entry in it.
     */
    public static final String PARAM_KEY_SCENE_LIST = "scene_list";
    public static final String SCENE_ITEM_TYPE = "type";
    public static final String SCENE_ITEM_ICON = "icon";
    public static final String SCENE_ITEM_id = "id";
    public static final String SCENE_ITEM_name = "name";
    public static final String PARAM_KEY_HOME_ID = "hoom_id";
    public static final String PARAM_KEY_HOME_NAME = "hoom_name";
    public static final String PARAM_KEY_ROOM_ID = "room_id";
    public static final String PARAM_KEY_ROOM_NAME = "room_name";
    public static final String PARAM_KEY_ERROR_CODE = "error_code";
    public static final String PARAM_KEY_ERROR_MSG = "error_msg";
    /**
     * Each action string is distinct, so a receiver can tell the refresh, connect and disconnect
     * broadcasts apart.
     */
    public static final String ACTION_REFRESH_SCENE = "com.xiaomi.smarthome.tv.intent.action.refresh_scene";
    public static final String ACTION_SERVICE_SERVICE_CONNECTED = "com.xiaomi.smarthome.tv.intent.action.service_connected";
    public static final String ACTION_SERVICE_SERVICE_DISCONNECTED = "com.xiaomi.smarthome.tv.intent.action.service_disconnecte";
}
