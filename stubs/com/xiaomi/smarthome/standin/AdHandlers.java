// Stand-in for the suggested-devices (ad) server at BuildConfig.AD_URL (part of StandInCloud,
// served plain at the host root): answers the recommend request with the entries kept in the state
// under "suggested_devices" ("data", ordered by "idx"), when the request is signed with the
// project app id kept there ("project_app_id"): projectAppId = MD5(id), signature =
// MD5(id + timestamp). A request signed otherwise gets status 401 and no data.
package com.xiaomi.smarthome.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

final class AdHandlers {

    private AdHandlers() {
    }

    static void registerAll(StandInCloud cloud) {
        cloud.registerPlain("/mhserver/mh/device/recommend", (params, state) -> {
            JSONObject request = new JSONObject(params.get("body"));
            JSONObject ads = state.optJSONObject("suggested_devices");
            JSONObject answer = new JSONObject().put("timestamp", System.currentTimeMillis());
            String appId = ads == null ? "" : ads.optString("project_app_id");
            if (appId.isEmpty() || !md5(appId).equals(request.optString("projectAppId"))
                    || !md5(appId + request.optString("timestamp")).equals(request.optString("signature"))) {
                return answer.put("status", 401).put("message", "signature err");
            }
            JSONArray data = ads.optJSONArray("data");
            List<JSONObject> entries = new ArrayList<>();
            for (int i = 0; data != null && i < data.length(); i++) {
                entries.add(data.getJSONObject(i));
            }
            entries.sort((a, b) -> Integer.compare(a.optInt("idx"), b.optInt("idx")));
            return answer.put("status", 0).put("message", "ok").put("data", new JSONArray(entries));
        });
    }

    private static String md5(String text) throws JSONException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
