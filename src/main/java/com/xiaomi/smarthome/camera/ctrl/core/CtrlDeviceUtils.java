/*
 * Verifies a camera's pin code and fetches a gateway camera's MAC address, reporting each outcome
 * through a caller-supplied callback that may be null. The pin check picks one of two routes from
 * the device's MISS support flag. On either route's success it marks the device as pin-checked, so
 * later code can rely on that flag. The MAC lookup calls a device method, stores the MAC on the
 * device object itself and reports success only when that value is non-empty.
 */
package com.xiaomi.smarthome.camera.ctrl.core;

import android.text.TextUtils;

import com.tutk.DecryptUtil;
import com.tutk.P2PInfoImp;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.device.api.Callback;

import app.av.ApiHolder;
import app.av.AvLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtrlDeviceUtils {
    private static final String TAG = "Utils";

    /**
     * 支持 MISS 的设备通过 /device/devicepass 校验 pinCode，否则通过 updatePwd 校验
     */
    public static void checkPinCode(final CtrlCameraDevice ctrlCameraDevice, final String pinCode, final Callback<Void> callback) {
        if (ctrlCameraDevice.getSupportMISS()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A fresh key pair is generated on every call; only the public half is sent, as
                // text, under toSignAppData.
                P2PInfoImp mDecryptStringInfo = new P2PInfoImp();
                jsonObject.put("did", ctrlCameraDevice.getDid());
                //随机生成一对密钥
                DecryptUtil.getKeyPair(mDecryptStringInfo.mPublicKey, mDecryptStringInfo.mPrivateKey);
                jsonObject.put("toSignAppData", DecryptUtil.byteToString(mDecryptStringInfo.mPublicKey));
                // The pincode field is left out for a null or empty pin, so the request then
                // carries only did and the public key.
                if (!TextUtils.isEmpty(pinCode)) {
                    jsonObject.put("pincode", pinCode);
                }
            } catch (Exception e) {
                AvLog.errorFormatted(TAG, "doPrepare: ", e);
            }
            ApiHolder.getApi().callSmartHomeApi(ctrlCameraDevice.getModel(), "/device/devicepass", jsonObject, new Callback<JSONObject>() {
                @Override
                public void onFailure(int error, String errorInfo) {
                    if (callback != null) {
                        callback.onFailure(error, errorInfo);
                    }

                }

                @Override
                public void onSuccess(JSONObject result) {
                    // optInt yields 0 when ret is missing, so a reply without ret is treated as
                    // success.
                    int ret = result.optInt("ret");
                    if (ret == 0) { // success
                        ctrlCameraDevice.setPinCodeChecked(true);//pinCode 验证成功
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (ret == -1) {// pinCode not valid
                        if (callback != null) {
                            callback.onFailure(ret, "PinCodeError");
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(ret, "ERROR_UPDATE_PASSWORD_FAILED");
                        }
                    }
                }
            }, null);
        } else {
            ctrlCameraDevice.updatePwd(new Callback<XmP2PInfo>() {
                @Override
                public void onFailure(int error, String errorInfo) {
                    if (callback != null) {
                        callback.onFailure(error, errorInfo);
                    }
                }

                @Override
                public void onSuccess(XmP2PInfo xmP2PInfo) {
                    ctrlCameraDevice.setPinCodeChecked(true);//pinCode 验证成功
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        }
    }

    public static void getPowerPropertyChuangmiGateway(CtrlCameraDevice ctrlCameraDevice, final Callback<Void> callback) {
        // The device method is called with a single argument, 0.
        JSONArray data = new JSONArray();
        data.put(0);
        ctrlCameraDevice.callMethod("get_camera_list", data, new Callback<JSONArray>() {
            @Override
            public void onFailure(int error, String errorInfo) {
                AvLog.logOnAll2(TAG, "get_camera_list: failed :" + error + "  &&  " + errorInfo);
                if (callback != null) {
                    callback.onFailure(error, errorInfo);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                AvLog.logOnAll2(TAG, "get_camera_list: success :" + jsonArray);
                // A null or empty list maps to the fixed failure code -2 with empty text, the same
                // result as when no MAC is found.
                if (jsonArray == null || jsonArray.length() == 0) {
                    if (callback != null) {
                        callback.onFailure(-2, "");
                    }
                } else {
                    try {
                        // Only the first camera entry is read; optString gives an empty string
                        // when mac is absent, which then fails the check below.
                        ctrlCameraDevice.mMac = ((JSONObject) jsonArray.get(0)).optString("mac");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(ctrlCameraDevice.mMac)) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(-2, "");
                        }
                    }
                }
            }
        }, response -> {
            // Parses the raw response string and hands only its result array to onSuccess; a
            // missing or non-array result becomes null and so reaches the -2 branch.
            JSONObject jsonObject = new JSONObject(response);
            return jsonObject.optJSONArray("result");
        });
    }
}
