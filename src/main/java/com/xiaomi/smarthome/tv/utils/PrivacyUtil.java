/*
 * Reports once to the server that the user accepted an agreement. Id 101 is the privacy agreement;
 * any other id uses the cloud-testing keys. The upload flag and acceptance time are read from the
 * `key_common_info` preferences, and the method stops if the flag is set or no time was stored.
 * Otherwise it POSTs a JSON payload with RC4 crypto to `/device/set_privacy_confirmation`. Only a
 * response with code 0 sets the flag, so any other outcome leaves the next call to try again.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyUtil {

    private static final String TAG = "PrivacyUtil";
    public static final int TYPE_PRIVACY_ID = 101;//上传隐私协议
    public static final int TYPE_CLOUD_ID = 102;//上传云测用户协议
    /**
     * Two calls made before a success arrives both upload, because the flag is set only in the
     * callback.
     */
    public static void uploadAgreePrivacy(final Context context, final int privacyId){
        final boolean hasupload;
        if(privacyId == TYPE_PRIVACY_ID){
            hasupload = SharePrefsManager.getSettingBoolean(context, "key_common_info", "privacy_agree_upload_flag", false);
        }else{//云测用户协议
            hasupload = SharePrefsManager.getSettingBoolean(context, "key_common_info", "cloud_agree_upload_flag", false);
        }
        Log.d(TAG, "uploadAgreePrivacy: " + privacyId + "   && hasupload = " + hasupload);
        if(hasupload){
            Log.d(TAG, "uploadAgreePrivacy: has Upload privacyId = " + privacyId);
            return;
        }
        List<KeyValuePair> pairArrayList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try{
            long agreeAt;
            if(privacyId == TYPE_PRIVACY_ID){
                agreeAt = SharePrefsManager.getSettingLong(context, "key_common_info", "privacy_agree_time", 0);
            }else{//云测用户协议
                agreeAt = SharePrefsManager.getSettingLong(context, "key_common_info", "cloud_agree_time", 0);
            }
            // 0 is the preference default, so an agreement with no recorded acceptance time is
            // never uploaded.
            if(agreeAt == 0) return;

            jsonObject.put("type", "accept");
            JSONObject jsonObject_data = new JSONObject();
            jsonObject_data.put("client", 6);
            jsonObject_data.put("privacy_type", 1);
            jsonObject_data.put("ver", "0001");
            // `privacyId` goes into the payload unchanged, so 101 or 102 reaches the server as
            // given.
            jsonObject_data.put("privacy_id", privacyId);//隐私 user agreement 101 cloud testing 102
            jsonObject_data.put("createTime", agreeAt);

            jsonObject.put("extra", jsonObject_data);
            Log.d(TAG, "uploadAgreePrivacy: params = " + jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The whole JSON object travels as a single `data` query pair.
        pairArrayList.add(new KeyValuePair("data", jsonObject.toString()));
        NetRequest request = new NetRequest.Builder().method("POST").path("/device/set_privacy_confirmation")
                .addQueries(pairArrayList).build();
        // Identity parser: the callback receives the response JSON as parsed, with no mapping.
        JsonParser<JSONObject> parser = new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject jsonObject) throws JSONException {
                return jsonObject;
            }
        };

        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(context, request, parser, Crypto.RC4, new AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if(jsonObject != null){
                    Log.d(TAG, "onSuccess: " + jsonObject.toString() + "    privacyId = " + privacyId);
                }
                // A null response, or one without a `code` field, is ignored and the flag stays
                // unset.
                if(jsonObject == null || !jsonObject.has("code")){
                    return;
                }
                int resCode = jsonObject.optInt("code");
                // A nonzero code also leaves the flag false, so a later call uploads again.
                if(resCode == 0){
                    if(privacyId == TYPE_PRIVACY_ID){//隐私 user agreement
                        SharePrefsManager.setSettingBoolean(context, "key_common_info", "privacy_agree_upload_flag", true);
                    }else{//云测用户协议
                        SharePrefsManager.setSettingBoolean(context, "key_common_info", "cloud_agree_upload_flag", true);
                    }
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                // Failure is only logged, and the flag stays false.
                Log.d(TAG, "onFailure: " + error.getCode() + "   " + error.getmExtraMsg());
            }
        });
    }
}
