/*
 * Callback for an action result: a JSONArray of output, or an error code and description.
 */
package com.lanvirel.spec.handler;

import org.json.JSONArray;

public interface DoActionHandler {
    void onSuccess(JSONArray sout);
    void onFail(int errorCode, String desc);
}
