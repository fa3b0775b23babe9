/*
 * Reports TV-app statistics: entry sources go as JSON under the Tv.Velvavio key, switch events go
 * to the shared StatLogSender, and the click and scene methods post int or string pairs through a
 * StatReporter tagged mjtv.
 */
package com.xiaomi.smarthome.stat;

import android.app.Activity;

import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.stat.report.StatReporter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatVelvavioTv {
    private static final String KEY_ENTER_APP = "Tv.Velvavio";
    private StatReporter reporter = new StatReporter("mjtv");


    /**
     * A JSONException on put is only printed; the object, possibly without source, is still posted
     * with a null second argument and an empty last argument.
     */
    public void enter_app(String source) {
        JSONObject event_params = new JSONObject();
        try {
            event_params.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.postToDeveloper(KEY_ENTER_APP, null, event_params, "");
    }

    /**
     * Makes the same call with the same event names as StatApp, so a switch reported from either
     * class reaches the sender identically.
     */
    public void switch_to_app(Activity activity) {
        StatLogSender.getInstance().sendSwitchStat(activity, "switch_to_app", null);
    }

    public void switch_to_backstage(Activity activity) {
        StatLogSender.getInstance().sendSwitchStat(activity, "switch_to_backstage", null);
    }

    //tv_excute_scene

    public final static String ENTER_APP_DOORBELL = "app_doorbell";//可视门铃
    public final static String ENTER_APP_AUTH = "app_auth";//授权
    public final static String ENTER_APP_VOICE = "app_voice";
    public final static String ENTER_APP_AIR = "app_air";//空气净化器
    public final static String ENTER_APP_SETTING = "app_setting";


    /**
     * Posts sceneId, source and type as three key/value pairs in that order.
     */
    public void tv_excute_scene(String sceneId, String source, int type) {
        reporter.post("tv_excute_scene", "sceneId", sceneId, "source", source, "type", type);
    }

    //tvclick

    public void tv_click_main_act(int type) {
        reporter.post("tv_click_main_act", "type", type);
    }


    public final static String ENTER_APP_SELECT_COUNTRY = "app_country";// 选国家
    public final static String ENTER_APP_LOGIN = "app_login";// 登录URL
    public final static String ENTER_APP_THIRD_LOGIN = "app_login_third";// 第三方登入
    public final static String ENTER_APP_PRIVACY = "app_privacy";// 所有权限的显示
    public final static String ENTER_APP_NAGETIVE = "app_nagetive";
    public final static String ENTER_APP_MIHOME = "app_home";
    public final static String ENTER_APP_PRIVACY_SINGLE = "app_privacy_single";// 单个权限

    /**
     * type is passed through as given, with none of the 1-or-2 coding used in StatClick.
     */
    public void tv_click_page_privacy(int type) {
        reporter.post("tv_click_page_privacy", "type", type);
    }


    public void tv_click_page_setting(int type) {
        reporter.post("tv_click_page_setting", "type", type);
    }

}
