/*
 * Sends usage and device events to OneTrack analytics from static methods that callers invoke when
 * something is shown, clicked or received. Each reporting method first checks enableStat, which is
 * fixed once when the class loads. It then builds a string-to-string map of parameters and calls
 * reportOneTrack with an event type such as view, click or expose, the map, and an event name.
 * Most of them catch any exception and print its stack trace, so analytics errors stay inside the
 * helper. The only mutable shared state is the initialization flag that init sets.
 */
package com.xiaomi.smarthome.tv.core.helper;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.onetrack.OneTrackAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state: every field and method is static, so callers use it without creating an
 * object.
 */
public class StatHelper {
    /**
     * Serves as the event type passed first to reportOneTrack by the camera and voice action
     * reports, and also as the map key for the action value.
     */
    private static final String ACTION = "action";
    private static final String ACTION_BACK_DOORBELL_WINDOW = "back_doorbell_window";
    private static final String ACTION_CAMERA_INPUT_PWD = "camera_input_pwd";
    /**
     * Public event names and values. Some methods write the same text as a literal
     * (action_camera_pip, click, model, source), so editing a constant here does not change those
     * reports.
     */
    public static final String ACTION_CAMERA_PIP = "action_camera_pip";
    private static final String ACTION_CHANGE_HOME = "change_home";
    private static final String ACTION_CHANGE_WP = "change_wp";
    private static final String ACTION_CONTROL_WALKINGPAD_PIP = "control_walkingpad_pip";
    private static final String ACTION_ENTER_APP = "enter_app";
    private static final String ACTION_ENTER_CARD = "action_enter_card";
    private static final String ACTION_ENTER_CARD_DETAIL = "enter_card_detail";
    private static final String ACTION_ENTER_DOORBELL_FULLSCREEN = "enter_doorbell_fullscreen";
    private static final String ACTION_ENTER_ROOM = "enter_room";
    private static final String ACTION_ENTER_SETTING = "enter_setting";
    private static final String ACTION_LONG_PRESS_ENTER = "long_press_enter";
    private static final String ACTION_OPEN_ACTIVITY = "open_activity";
    private static final String ACTION_OPEN_CAMERA_EVERYWHERE = "open_camera_everywhere";
    private static final String ACTION_OPEN_CAMERA_LIST = "open_camera_list";
    public static final String ACTION_OPEN_CAMERA_PAGE = "open_camera_page";
    private static final String ACTION_OPEN_DOORBELL_WINDOW = "open_doorbell_window";
    private static final String ACTION_OPEN_WALKINGPAD = "open_walkingpad";
    private static final String ACTION_PLAY_CAMERA_FAILED = "play_camera_failed";
    private static final String ACTION_PLAY_CAMERA_SUCCESS = "play_camera_success";
    private static final String ACTION_PLAY_DOORBELL_FAILED = "play_doorbell_failed";
    private static final String ACTION_PLAY_DOORBELL_SUCCESS = "play_doorbell_success";
    private static final String ACTION_PRESS_DOWN = "press_down";
    private static final String ACTION_PRESS_ENTER = "press_enter";
    private static final String ACTION_PRESS_UP = "press_up";
    private static final String ACTION_RECORD_CAMERA_PIP = "record_camera_pip";
    private static final String ACTION_REFRESH_BY_MENU = "refresh_by_menu";
    private static final String ACTION_VIEW_PRIVACY = "view_privacy";
    /**
     * Event name used by recordVoiceActionEvent, paired with the event type action.
     */
    public static final String ACTION_VOICE = "action_voice";
    /**
     * These short values are the button keys that the air purifier wrappers at the end of the
     * class pass to reportAirPurifierButtonClick.
     */
    private static final String AIR_PURIFIER_BUTTON_AUTO = "auto";
    private static final String AIR_PURIFIER_BUTTON_CLICK = "air_purifier_button_click";
    private static final String AIR_PURIFIER_BUTTON_FAN_LEVEL = "fan_level";
    private static final String AIR_PURIFIER_BUTTON_FAVORITE = "favorite";
    private static final String AIR_PURIFIER_BUTTON_ON = "on";
    private static final String AIR_PURIFIER_BUTTON_SET_FAN_LEVEL = "set_fan_level";
    private static final String AIR_PURIFIER_BUTTON_SLEEP = "sleep";
    private static final String AIR_PURIFIER_OPEN = "show_air_purifier_page";
    /**
     * Event name for recordCameraActionEvent; the action string itself travels in the params map.
     */
    public static final String CAMERA_ACTION = "camera_action";
    /**
     * Used both as the parameter key and as the event name in recordCameraCount.
     */
    private static final String CAMERA_COUNT = "camera_count";
    /**
     * The three direction events differ in event type: control and enter are sent as click, show
     * as view.
     */
    public static final String CAMERA_DIRECTION_CONTROL = "camera_direction_control";
    public static final String CAMERA_DIRECTION_ENTER = "camera_direction_enter";
    public static final String CAMERA_DIRECTION_SHOW = "camera_direction_show";
    public static final String CAMERA_LIST_TO_ONE = "camera_list_to_one";
    public static final String CAMERA_QUALITY = "camera_quality";
    /**
     * Source values are not checked by this class; recordCameraPip and the open-camera methods
     * forward whatever source string they receive.
     */
    public static final String CAMERA_SOURCE_CONTROL_CENTER = "camera_control_center";
    public static final String CAMERA_SOURCE_DELETE_DEVICE = "camera_delete_device";
    public static final String CAMERA_SOURCE_FOR_MAXL = "max";
    public static final String CAMERA_SOURCE_FOR_VOICE = "voice";
    /**
     * Same value as HOME_SOURCE, and CAMERA_SOURCE_MINUS equals MINUS_SOURCE, so the two spellings
     * of each compare equal.
     */
    public static final String CAMERA_SOURCE_HOME = "home";
    public static final String CAMERA_SOURCE_LOGOUT = "camera_logout";
    public static final String CAMERA_SOURCE_MINUS = "minus";
    public static final String CAMERA_SOURCE_P2P = "camera_p2p";
    public static final String CAMERA_SOURCE_STR = "camera_str";
    public static final String CAMERA_SOURCE_VOICE = "camera_voice";
    public static final String CAMERA_SOURCE_YI = "camera_yi";
    private static final String CATEGORY = "general_category";
    private static final String CLICK = "click";
    private static final String COUNT = "count";
    private static final String EXPOSE = "expose";
    public static final String HOME_SOURCE = "home";
    private static final String INPUT = "input";
    public static final String MINUS_SOURCE = "minus";
    /**
     * PARAM_CAMERA_ACTION, PARAM_VOICE_CAMERA and ACTION all hold the same key text, action.
     */
    private static final String PARAM_CAMERA_ACTION = "action";
    public static final String PARAM_CAMERA_IS_SHARED = "is_shared";
    public static final String PARAM_CAMERA_PIP = "status";
    public static final String PARAM_CAMERA_SOURCE = "source";
    /**
     * Same key text as PARAM_CAMERA_SOURCE, so card detail and camera reports store their origin
     * under one key name.
     */
    private static final String PARAM_CARD_DETAIL_SOURCE = "source";
    private static final String PARAM_CHANGE_WP_ID = "wp_id";
    private static final String PARAM_DEVICE_DID = "did";
    private static final String PARAM_DEVICE_MODEL = "model";
    /**
     * Only recordTinyWindow uses this key for the model; the other reports put the model under the
     * plain model key.
     */
    private static final String PARAM_DEVICE_MODEL2 = "device_model";
    private static final String PARAM_ENTER_ROOM_TYPE = "room_type";
    private static final String PARAM_ERROR_CODE = "error_code";
    private static final String PARAM_VOICE_CAMERA = "action";
    private static final String PARAM_WALKINGPAD_OP = "walkingpad_op";
    private static final String RECEIVE = "receive";
    private static final String RECEIVE_DOORBELL_LINKAGE = "receive_doorbell_linkage";
    private static final String RECEIVE_PUSH_COMMON_MSG = "receive_push_common_msg";
    private static final String RECEIVE_PUSH_P0_MSG = "receive_push_p0_msg";
    private static final String SHOW_PUSH_COMMON_MSG = "show_push_common_msg";
    private static final String SHOW_PUSH_P0_MSG = "show_push_p0_msg";
    /**
     * Room type values; with Other and All they are plain strings and are not checked here.
     */
    public static final String VALUE_ENTER_ROOM_TYPE_ALL = "All";
    public static final String VALUE_ENTER_ROOM_TYPE_OTHER = "Other";
    private static final String VIEW = "view";
    /**
     * Voice camera action values; these are strings a caller can pass as the action of
     * recordCameraPip or recordVoiceActionEvent, and nothing here restricts the choice.
     */
    public static final String VOICE_CAMERA_CLOSE = "voice_camera_close";
    public static final String VOICE_CAMERA_MAX = "voice_camera_max";
    public static final String VOICE_CAMERA_MIN = "voice_camera_min";
    // Stats are only reported from release builds on the mainland China server.
    static final boolean enableStat = CoreApi.getBuildConfig().isRelease() && ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer());
    /**
     * Changed only by init, and only when enableStat is true; with stats off it stays false
     * forever.
     */
    private static boolean sIsInitialized = false;

    /**
     * When stats are enabled, the first call sets the flag and a repeat call only logs an error
     * under the tag StatHelper. With stats off, the call does nothing. No record method reads the
     * flag, so reports do not wait for init.
     */
    public static void init() {
        if (enableStat) {
            if (sIsInitialized) {
               Log.e("StatHelper", "has initialized");
            } else {
                 sIsInitialized = true;
            }
        }
    }

    public static void recordPageStart(Activity activity, String name) {
    }

    public static void recordPageEnd(Activity activity, String name) {
    }

    /**
     * Sends a view event named back_doorbell_window whose map holds only the model.
     */
    public static void recordBackDoorbellWindow(String did, String model) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_BACK_DOORBELL_WINDOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips null or empty actions because TextUtils.isEmpty is true for both. For example, action
     * "zoom" sends type action, params {action=zoom} and event camera_action.
     */
    public static void recordCameraActionEvent(String action) {
        if (enableStat && !TextUtils.isEmpty(action)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(ACTION, action);
                OneTrackAnalytics.getInstance().reportOneTrack(ACTION, params, CAMERA_ACTION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The count is sent as its decimal text. For example, 3 gives params {camera_count=3} under
     * type count and event camera_count, and a negative count passes through unchanged, such as -1
     * as "-1".
     */
    public static void recordCameraCount(int count) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(CAMERA_COUNT, String.valueOf(count));
                OneTrackAnalytics.getInstance().reportOneTrack(COUNT, params, CAMERA_COUNT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike most reports here, this one has no try block, so an exception from OneTrackAnalytics
     * reaches the caller.
     */
    public static void recordCameraDirectionControl(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put("model", model);
            OneTrackAnalytics.getInstance().reportOneTrack("click", params, CAMERA_DIRECTION_CONTROL);
        }
    }

    /**
     * No try block here either; the event goes out as a click with only the model in the map.
     */
    public static void recordCameraDirectionEnter(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put("model", model);
            OneTrackAnalytics.getInstance().reportOneTrack("click", params, CAMERA_DIRECTION_ENTER);
        }
    }

    /**
     * Sent as a view rather than a click, again without a try block around the report.
     */
    public static void recordCameraDirectionShow(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put("model", model);
            OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, CAMERA_DIRECTION_SHOW);
        }
    }

    /**
     * Sends an expose event record_camera_pip with both strings as given. A null source or action
     * is stored as a null map value, which HashMap accepts.
     */
    public static void recordCameraPip(String source, String action) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("source", source);
                params.put("action", action);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_RECORD_CAMERA_PIP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The boolean status becomes the text true or false through String.valueOf. For example,
     * status false with source home gives {model=…, status=false, source=home} under click and
     * action_camera_pip.
     */
    public static void recordCameraPipEvent(String did, String model, boolean status, String source) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("status", String.valueOf(status));
                params.put("source", source);
                Log.e("tester42", "recordCameraPipEvent pre: " + params.toString());
                OneTrackAnalytics.getInstance().reportOneTrack("click", params, "action_camera_pip");
                Log.e("tester42", "recordCameraPipEvent post: " + params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty did suppresses the report, but only the model is sent, under the event type
     * input.
     */
    public static void recordCameraPwdInputEvent(String did, String model) {
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack("input", params, ACTION_CAMERA_INPUT_PWD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordCardViewEvent(String dest) {
        if (enableStat && !TextUtils.isEmpty(dest)) {
            try {
                new HashMap().put("dest", dest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes null instead of a parameter map, so the change_home click carries no key-value data
     * from this side.
     */
    public static void recordChangeHomeEvent() {
        if (enableStat) {
            try {
                OneTrackAnalytics.getInstance().reportOneTrack("click", null, ACTION_CHANGE_HOME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordChangeWallpaperEvent(int wpId) {
        if (enableStat) {
            try {
                new HashMap().put(PARAM_CHANGE_WP_ID, String.valueOf(wpId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The did only gates the call: when it is empty nothing is sent, otherwise a click press_down
     * goes out with the model.
     */
    public static void recordDownPressEvent(String did, String model) {
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack("click", params, ACTION_PRESS_DOWN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordEnterApp() {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("os_version", Build.VERSION.RELEASE);
                params.put("model", Build.MODEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Guarded by did like the press events. The source string is forwarded as is, next to the
     * model, in the enter_card_detail click.
     */
    public static void recordEnterCardDetailEvent(String did, String model, String source) {
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("source", source);
                OneTrackAnalytics.getInstance().reportOneTrack("click", params, ACTION_ENTER_CARD_DETAIL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reported as a view with the model, and without any did check, so it fires even for an empty
     * did.
     */
    public static void recordEnterDoorbellFullscreen(String did, String model) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_ENTER_DOORBELL_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Long press and plain press share one shape and differ only in the event name,
     * long_press_enter here.
     */
    public static void recordEnterLongPressEvent(String did, String model) {
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack("click", params, ACTION_LONG_PRESS_ENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends press_enter as a click when did is non-empty; the map holds only the model.
     */
    public static void recordEnterPressEvent(String did, String model) {
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack("click", params, ACTION_PRESS_ENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordEnterRoomEvent(String type) {
        if (enableStat) {
            try {
                new HashMap().put("room_type", type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordEnterSettingPage() {
        if (enableStat) {
            try {
                OneTrackAnalytics.getInstance();
                // Sends the settings view with a null map, as the other parameterless reports do.
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, null, ACTION_ENTER_SETTING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordIDMRegisterException(Exception e) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("os_version", Build.VERSION.RELEASE);
                params.put("model", Build.MODEL);
                params.put("excepiton", e.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void recordOpenActivity(String openName) {
        if (enableStat) {
            try {
                new HashMap().put("act_name", openName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The refer argument is stored under the key source. For example, refer minus with shared true
     * gives {model=…, source=minus, is_shared=true} under view and open_camera_page.
     */
    public static void recordOpenCamera(String did, String model, String refer, boolean shared) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("source", refer);
                params.put("is_shared", String.valueOf(shared));
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_OPEN_CAMERA_PAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the source goes into the map; no device data is attached to open_camera_everywhere.
     */
    public static void recordOpenCameraEveryWhere(String refer) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("source", refer);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_OPEN_CAMERA_EVERYWHERE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same shape as the method above but with the event name open_camera_list.
     */
    public static void recordOpenCameraList(String source) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("source", source);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_OPEN_CAMERA_LIST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent as an expose event rather than a view, with the model as the only parameter.
     */
    public static void recordOpenDoorbellWindow(String did, String model) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_OPEN_DOORBELL_WINDOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires a non-empty did; otherwise it sends open_walkingpad as an expose with the model.
     */
    public static void recordOpenWalkingPadEvent(String did, String model) {
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_OPEN_WALKINGPAD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The error code is sent as decimal text alongside the shared flag. For example, shared false
     * and errCode -2 give {model=…, is_shared=false, error_code=-2} under view and
     * play_camera_failed.
     */
    public static void recordPlayCameraFailed(String did, String model, boolean shared, int errCode) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("is_shared", String.valueOf(shared));
                params.put("error_code", String.valueOf(errCode));
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_PLAY_CAMERA_FAILED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The success counterpart has no error_code key; is_shared is still the text true or false.
     */
    public static void recordPlayCameraSuccess(String did, String model, boolean shared) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("is_shared", String.valueOf(shared));
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_PLAY_CAMERA_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Doorbell playback results use the expose type, unlike the camera playback results, which use
     * view.
     */
    public static void recordPlayDoorbellFailed(String did, String model, int errCode) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("error_code", String.valueOf(errCode));
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_PLAY_DOORBELL_FAILED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends play_doorbell_success as an expose event with the model only.
     */
    public static void recordPlayDoorbellSuccess(String did, String model) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_PLAY_DOORBELL_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isLocal is encoded as "1" or "0", not as true or false as in the other boolean reports. The
     * deviceId goes under the key extra, and did is sent as given.
     */
    public static void recordReceiveDoorbell(String did, boolean isLocal, String deviceId) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("did", did);
                params.put("isLocal", isLocal ? "1" : "0");
                params.put("extra", deviceId);
                OneTrackAnalytics.getInstance().reportOneTrack(RECEIVE, params, RECEIVE_DOORBELL_LINKAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No try block, so a failure inside reportOneTrack propagates to the caller of this receive
     * report.
     */
    public static void recordReceivePushCommonMsg(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put("model", model);
            OneTrackAnalytics.getInstance().reportOneTrack(RECEIVE, params, RECEIVE_PUSH_COMMON_MSG);
        }
    }

    /**
     * Same as the common message receive report except for the event name receive_push_p0_msg.
     */
    public static void recordReceivePushP0Msg(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put("model", model);
            OneTrackAnalytics.getInstance().reportOneTrack(RECEIVE, params, RECEIVE_PUSH_P0_MSG);
        }
    }

    /**
     * A click with a null map, wrapped in try like the other parameterless reports.
     */
    public static void recordRefreshByMenu() {
        if (enableStat) {
            try {
                OneTrackAnalytics.getInstance().reportOneTrack("click", null, ACTION_REFRESH_BY_MENU);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expose counterpart of the receive report, again without a try block.
     */
    public static void recordShowPushCommonMsg(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put("model", model);
            OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, SHOW_PUSH_COMMON_MSG);
        }
    }

    /**
     * Sends show_push_p0_msg as an expose with the model, with no exception handling here.
     */
    public static void recordShowPushP0Msg(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put("model", model);
            OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, SHOW_PUSH_P0_MSG);
        }
    }

    /**
     * Uses the device_model key for the model, and stores productId under the key did. The event
     * name tiny_window_walkpad is written as a literal rather than a constant.
     */
    public static void recordTinyWindow(String model, String productId, String action,String extra) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("device_model", model);
                params.put("did", productId);
                params.put("action", action);
                params.put("extra", extra);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, "tiny_window_walkpad");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends press_up as a click, skipped when did is null or empty.
     */
    public static void recordUpPressEvent(String did, String model) {
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                OneTrackAnalytics.getInstance().reportOneTrack("click", params, ACTION_PRESS_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordViewPrivacyPage() {
        if (enableStat) {
            try {
                // A view of the privacy page, sent without parameters.
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, null, ACTION_VIEW_PRIVACY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty actions are dropped. Otherwise the event type and the key are both action and the
     * event name is action_voice, for example {action=voice_camera_min}.
     */
    public static void recordVoiceActionEvent(String action) {
        if (enableStat && !TextUtils.isEmpty(action)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(ACTION, action);
                OneTrackAnalytics.getInstance().reportOneTrack(ACTION, params, ACTION_VOICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The boolean goes under walkingpad_op as true or false, sent as a click named
     * control_walkingpad_pip.
     */
    public static void recordWalkingpadOPStatus(String did, String model, boolean status) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put(PARAM_WALKINGPAD_OP, String.valueOf(status));
                OneTrackAnalytics.getInstance().reportOneTrack("click", params, ACTION_CONTROL_WALKINGPAD_PIP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void reportAirPurifierButtonClick(String model, String onClickAction) {
        try {
            if (enableStat) {
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put(AIR_PURIFIER_BUTTON_CLICK, onClickAction);
            }
        } catch (Exception e) {
        }
    }

    public static void reportOpenAirPurifierPage(String model) {
        try {
            if (enableStat) {
                new HashMap().put("model", model);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each wrapper below fixes one button value from the AIR_PURIFIER_BUTTON constants and passes
     * it, with the model, to reportAirPurifierButtonClick.
     */
    public static void reportAirPurifierClickOn(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_ON);
    }

    public static void reportAirPurifierClickFanLevel(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_FAN_LEVEL);
    }

    public static void reportAirPurifierClickAuto(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_AUTO);
    }

    public static void reportAirPurifierClickSleep(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_SLEEP);
    }

    /**
     * set_fan_level is a different value from fan_level, so the two calls stay distinguishable in
     * the map.
     */
    public static void reportAirPurifierSetFanLevel(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_SET_FAN_LEVEL);
    }

    public static void reportAirPurifierClickFavorite(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_FAVORITE);
    }
}
