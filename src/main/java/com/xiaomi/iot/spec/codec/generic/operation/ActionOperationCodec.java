/*
 * Converts action operations between JSON payloads and ActionOperation objects. decodeQuery builds
 * a request from an incoming payload, and encodeResult turns the executed operation back into a
 * reply object.
 */
package com.xiaomi.iot.spec.codec.generic.operation;

import com.xiaomi.iot.spec.operation.ActionOperation;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionOperationCodec {

    /**
     * A missing "aid" becomes an empty string. A missing or non-array "in" leaves the argument
     * list empty, and elements that are present are appended in array order.
     */
    public static ActionOperation decodeQuery(JSONObject payload) {
        ActionOperation query = new ActionOperation(payload.optString("aid", ""));
        JSONArray in = payload.optJSONArray("in");
        if (null != in) {
            for (int i = 0; i < in.length(); i++) query.in().add(in.opt(i));
        }
        return query;
    }

    @SneakyThrows
    public static JSONObject encodeResult(ActionOperation result) {
        JSONObject payload = new JSONObject().put("oid", result.oid())
                .put("aid", result.aid().toString())
                .put("status", result.status());
        // a successful action carries its output, a failed one its description
        if (result.status() == 0) {
            // The operation's output collection is copied into a new JSON array under "out".
            payload.put("out", new JSONArray(result.out()));
        } else {
            payload.put("description", result.description());
        }
        return payload;
    }

    private ActionOperationCodec() {
        //not called
    }

}
