/*
 * Login type codes 1 to 6 telling what triggered a login, plus action names for login success and
 * logout.
 */
package com.xiaomi.smarthome.constants;

public interface LoginConstants {
    int LOGIN_TYPE_USER_CLICK = 1;
    int LOGIN_TYPE_UNAUTHORIZED = 2;
    int LOGIN_TYPE_THIRD_AUTH = 3;
    int LOGIN_TYPE_RN_REQUEST = 4;
    int LOGIN_TYPE_OTHERS = 5;
    int LOGIN_TYPE_OAUTH = 6;

    String ACTION_ON_LOGIN_SUCCESS = "action_on_login_success";
    String ACTION_ON_LOGOUT = "action_on_logout";
}
