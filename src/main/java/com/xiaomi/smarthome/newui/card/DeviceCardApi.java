/*
 * Reads and writes device spec properties by building a JSON array of {did, siid, piid[, value]}
 * entries and posting it through MiotSpecCardManager.call to /miotspec/prop/get or
 * /miotspec/prop/set. A read copies each returned entry into a new PropertyParam with its value
 * and result code, in the order the server lists them. A write stores the single entry's code on
 * the caller's param and turns a non-zero code into a failure. Transport and envelope errors pass
 * straight through, and a JSON build error fails with code -1 before any request is sent.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Spec property reads and writes of single devices over the cloud's /miotspec/prop calls.
 */
public class DeviceCardApi {

    /** Reads the given props; each one comes back with its value and result code. */
    public static void getDeviceSpecProp(Context context, final List<PropertyParam> params,
                                         final AsyncCallback<List<PropertyParam>, Error> callback) {
        JSONArray array = new JSONArray();
        try {
            // One entry per param, in list order; an empty list still posts an empty array.
            for (PropertyParam p : params) {
                array.put(new JSONObject().put("did", p.getDid()).put("siid", p.getSiid()).put("piid", p.getPiid()));
            }
        } catch (JSONException e) {
            callback.onFailure(new Error(-1, e.toString()));
            return;
        }
        MiotSpecCardManager.call("/miotspec/prop/get", array, new AsyncCallback<JSONArray, Error>() {
            @Override
            public void onSuccess(JSONArray result) {
                List<PropertyParam> out = new ArrayList<>();
                // A null result gives an empty list, not a failure. The new params are built from
                // the returned did, siid and piid, so callers match them by those ids rather than
                // by the objects they passed in.
                for (int i = 0; result != null && i < result.length(); i++) {
                    JSONObject o = result.optJSONObject(i);
                    PropertyParam p = new PropertyParam(o.optString("did"), o.optInt("siid"), o.optInt("piid"));
                    p.setValue(o.opt("value"));
                    p.setResultCode(o.optInt("code"));
                    out.add(p);
                }
                callback.onSuccess(out);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public static class SpecPropertyApi {
        public static final SpecPropertyApi instance = new SpecPropertyApi();

        /** Writes the param's value; a non-zero result code of the prop is a failure. */
        public void setDeviceSpecProp(Context context, final PropertyParam param,
                                      final AsyncCallback<PropertyParam, Error> callback) {
            JSONArray array = new JSONArray();
            try {
                array.put(new JSONObject().put("did", param.getDid()).put("siid", param.getSiid())
                        .put("piid", param.getPiid()).put("value", param.getValue()));
            } catch (JSONException e) {
                callback.onFailure(new Error(-1, e.toString()));
                return;
            }
            MiotSpecCardManager.call("/miotspec/prop/set", array, new AsyncCallback<JSONArray, Error>() {
                @Override
                public void onSuccess(JSONArray result) {
                    // A missing result or first entry counts as code -1 and so reaches onFailure;
                    // e.g. result [{"code":3}] sets the param's code to 3 and fails with code 3.
                    JSONObject o = result == null ? null : result.optJSONObject(0);
                    int code = o == null ? -1 : o.optInt("code");
                    // The code is stored on the param before either callback runs, so callers can
                    // read it on success and on failure.
                    param.setResultCode(code);
                    if (code == 0) {
                        callback.onSuccess(param);
                    } else {
                        callback.onFailure(new Error(code, String.valueOf(o)));
                    }
                }

                @Override
                public void onFailure(Error error) {
                    callback.onFailure(error);
                }
            });
        }
    }
}
