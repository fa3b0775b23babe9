/*
 * Bridges a device-spec SDK to a smart-home cloud client by turning property reads, property
 * writes and action calls into POSTs against the prop/get, prop/set and action endpoints. Property
 * and action ids arrive as dot-separated strings whose first three parts give the device id, the
 * service id and the property or action id; these become JSON request entries. Each network reply
 * is checked first for an empty body, then for a top-level "code" of 0, then item by item. The
 * outcome goes to the caller's handler through onSucceed or onFailed. Subscription is not
 * supported and throws at once.
 */
package com.mi.iot.service.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.exception.IllegalMethodCallException;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.handler.PropertiesChangedListener;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.DataFormat;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state, so concurrent calls share only the context kept by the singleton.
 */
public class SpecControllerManager implements ISpecCtrlManager {
    private final static String TAG = "SpecControllerManager";
    private Context mContext;

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile SpecControllerManager sInstance;

    private SpecControllerManager(Context context) {
        mContext = context;
    }

    /**
     * The context passed on the first call is the one kept; contexts passed on later calls are
     * ignored once the instance exists.
     */
    public static SpecControllerManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SpecControllerManager.class) {
                if (sInstance == null) {
                    sInstance = new SpecControllerManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Raw read: the caller supplies the ready-made "params" array and gets back the server's
     * "result" array untouched, with no per-item code check and no type conversion.
     */
    public void getProperties(JSONArray params, final CommonHandler<JSONArray> handler) {
        JSONObject jsonData = new JSONObject();
        // A failure to put the array is only printed, and the request is still sent, with a body
        // that may lack "params".
        try {
            jsonData.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SmartHomeClient.getNetworkClient().callSmartHomeApi("/miotspec/prop/get", "POST", jsonData.toString(), new AsyncCallback<String, Error>() {
            @Override
            public void onFailure(Error error) {
                handler.onFailed(new IotError(error.getCode(), error.getDetail()));
                Log.d(TAG, "getProperties  fail " + error);
            }

            @Override
            public void onSuccess(String result) {
                // Works on the object returned by copy() rather than on the shared
                // SERVER_RESPONSE_ERROR constant, so the appended text is added to that returned
                // object and not to the constant itself.
                if (TextUtils.isEmpty(result)) {
                    IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                    iotError.setMessage(iotError.getMessage() + ": result =  " + result);
                    handler.onFailed(iotError);
                    return;
                }

                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    // A reply without "code" defaults to -1 and so takes the failure branch, as
                    // does any nonzero code.
                    int resultCode = resultJsonObject.optInt("code", -1);
                    if (resultCode == 0) {
                        // optJSONArray yields null when "result" is missing or not an array, and
                        // that null is passed on to the handler as the success value.
                        JSONArray jsonArray = resultJsonObject.optJSONArray("result");
                        handler.onSucceed(jsonArray);
                    } else {
                        handler.onFailed(IotError.SERVER_RESPONSE_ERROR);
                        return;
                    }

                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    handler.onFailed(IotError.SERVER_RESPONSE_ERROR);
                    return;
                }

                // Logged only after the handler has run, and only on the success path, since every
                // failure branch returns first.
                LogUtil.d(TAG, "getProperties   success " + result);
            }
        });

    }

    /**
     * Raw write: paramJson is sent exactly as given, and the reply is judged only by its top-level
     * code and the per-item codes.
     */
    public void setProperties(JSONObject paramJson, final CompletedHandler handler) {
        SmartHomeClient.getNetworkClient().callSmartHomeApi("/miotspec/prop/set", "POST", paramJson.toString(), new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                    iotError.setMessage(iotError.getMessage() + ": result =  " + result);
                    handler.onFailed(iotError);
                    return;
                }

                List<PropertyParam> list = new ArrayList<>();
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    int resultCode = resultJsonObject.optInt("code", -1);
                    if (resultCode != 0) {
                        handler.onFailed(IotError.SERVER_RESPONSE_ERROR);
                        return;
                    }
                    // Each entry echoes one written property with its own "code"; the
                    // PropertyParam objects built here collect did, siid, piid and result code for
                    // every item.
                    JSONArray notifyItemsArray = resultJsonObject.optJSONArray("result");
                    int errorCode = 0;
                    for (int i = 0; i < notifyItemsArray.length(); i++) {
                        JSONObject notifyItemJSON = notifyItemsArray.optJSONObject(i);
                        PropertyParam params = new PropertyParam();
                        params.setDid(notifyItemJSON.optString("did"));
                        params.setSiid(notifyItemJSON.optInt("siid"));
                        params.setPiid(notifyItemJSON.optInt("piid"));
                        int retCode = notifyItemJSON.optInt("code");
                        // Item codes 0 and 1 both count as success and are normalised to 0; any
                        // other code marks the write as failed.
                        if (retCode == 0 || retCode == 1) {
                            params.setResultCode(0);
                        } else {
                            params.setResultCode(retCode);
                            // Overwritten on each failing item, so the error message carries the
                            // code of the last failing item; for item codes 1, -4004, 0 it reports
                            // -4004.
                            errorCode = retCode;
                        }
                        list.add(params);
                    }
                    // Checked only after the loop, so every item has been read before a single
                    // failure decides the outcome.
                    if (errorCode != 0) {
                        IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                        iotError.setMessage(iotError.getMessage() + ": property set error code: " + errorCode);
                        handler.onFailed(iotError);
                        return;
                    }
                } catch (Exception e) {
                    IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                    iotError.setMessage(iotError.getMessage() + ": parse exception " + e.getMessage());
                    handler.onFailed(iotError);
                    return;
                }

                handler.onSucceed();
            }

            @Override
            public void onFailure(Error error) {
                handler.onFailed(new IotError(error.getCode(), error.getDetail()));
                Log.d(TAG, "setProperties  fail " + error);
            }
        });
    }

    /**
     * Sends one action with an empty input list. Validation and request-building errors are
     * reported at once and synchronously; reply problems are reported later through the callback.
     */
    @Override
    public void invokeAction(Device device, Action action, final CompletedHandler handler) {
        try {
            JSONObject paramJson = new JSONObject();
            if (action != null) {
                String aid = action.getAid();
                // The aid is expected as "did.siid.aiid"; for example "abc.2.1" gives did "abc",
                // siid 2 and aiid 1, and any parts after the third are ignored.
                String[] actionIds = aid.split("\\.");
                if (actionIds.length >= 3) {
                    String did = actionIds[0];
                    String siid = actionIds[1];
                    String aiid = actionIds[2];
                    JSONObject parmJson = new JSONObject();
                    parmJson.put("did", did);
                    // Integer.valueOf throws NumberFormatException on a non-numeric part; the
                    // outer catch then reports it as SERVER_RESPONSE_ERROR with a "parse
                    // exception" message.
                    parmJson.put("siid", Integer.valueOf(siid));
                    parmJson.put("aiid", Integer.valueOf(aiid));

                    // "in" is always sent as an empty array, so no input arguments from the Action
                    // reach the server.
                    JSONArray in = new JSONArray();
                    parmJson.put("in", in);
                    paramJson.put("params", parmJson);
                    // The outer try only covers building and sending; exceptions inside these
                    // callbacks run later and are handled by their own catch.
                    SmartHomeClient.getNetworkClient().callSmartHomeApi("/miotspec/action", "POST", paramJson.toString(), new AsyncCallback<String, Error>() {
                        @Override
                        public void onSuccess(String result) {
                            // Unlike the property methods, an empty reply is not checked first;
                            // new JSONObject fails on it and the JSONException branch reports
                            // SERVER_RESPONSE_ERROR.
                            Log.e(TAG, "result: " + result);
                            try {
                                JSONObject resultJsonObject = new JSONObject(result);
                                int resultCode = resultJsonObject.optInt("code");
                                // As with property writes, codes 0 and 1 both mean success; here,
                                // with no default given, a missing "code" reads as 0 and also
                                // counts as success.
                                if (resultCode == 0 || resultCode == 1) {
                                    handler.onSucceed();
                                } else {
                                    // The server's own code is passed through as the error code,
                                    // with an empty message.
                                    handler.onFailed(new IotError(resultCode, ""));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.onFailed(IotError.SERVER_RESPONSE_ERROR);
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            handler.onFailed(new IotError(error.getCode(), error.getDetail()));
                        }
                    });

                } else {
                    // An aid with fewer than three dot-separated parts cannot name a device,
                    // service and action, so nothing is sent.
                    handler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            } else {
                handler.onFailed(IotError.CLIENT_REQUEST_ERROR);
            }


        } catch (Exception e) {
            IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
            iotError.setMessage(iotError.getMessage() + ": parse exception " + e.getMessage());
            handler.onFailed(iotError);
            return;
        }


    }

    /**
     * Typed write: builds one params entry per property from its pid and value, sends them in one
     * request, and checks the reply against the number of properties given.
     */
    @Override
    public void setProperties(Device device, final List<Property> properties, final CompletedHandler handler) {
        JSONObject paramJson = new JSONObject();
        JSONArray paramsArray = new JSONArray();
        try {
            // The try covers only building the request, so a non-numeric siid or piid ends in
            // CLIENT_REQUEST_ERROR before anything is sent.
            for (Property property : properties) {
                String pid = property.getPid();
                String[] pidArray = pid.split("\\.");
                // Pids with fewer than three parts are left out of the request rather than failing
                // it.
                if (pidArray == null || pidArray.length < 3) {
                    continue;
                }
                String did = pidArray[0];
                String siid = pidArray[1];
                String piid = pidArray[2];
                JSONObject parmJson = new JSONObject();
                parmJson.put("did", did);
                parmJson.put("siid", Integer.parseInt(siid));
                parmJson.put("piid", Integer.parseInt(piid));
                // The value is sent as whatever object Property.getValue returns, leaving its JSON
                // form to JSONObject.
                parmJson.put("value", property.getValue());
                paramsArray.put(parmJson);
            }
            paramJson.put("params", paramsArray);
        } catch (Exception e) {
            handler.onFailed(IotError.CLIENT_REQUEST_ERROR);
            return;
        }
        // Reply handling matches the raw setProperties, except for the count check below.
        SmartHomeClient.getNetworkClient().callSmartHomeApi("/miotspec/prop/set", "POST", paramJson.toString(), new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                    iotError.setMessage(iotError.getMessage() + ": result =  " + result);
                    handler.onFailed(iotError);
                    return;
                }

                List<PropertyParam> list = new ArrayList<>();
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    int resultCode = resultJsonObject.optInt("code", -1);
                    if (resultCode != 0) {
                        handler.onFailed(IotError.SERVER_RESPONSE_ERROR);
                        return;
                    }
                    JSONArray notifyItemsArray = resultJsonObject.optJSONArray("result");
                    int errorCode = 0;
                    for (int i = 0; i < notifyItemsArray.length(); i++) {
                        JSONObject notifyItemJSON = notifyItemsArray.optJSONObject(i);
                        PropertyParam params = new PropertyParam();
                        params.setDid(notifyItemJSON.optString("did"));
                        params.setSiid(notifyItemJSON.optInt("siid"));
                        params.setPiid(notifyItemJSON.optInt("piid"));
                        int retCode = notifyItemJSON.optInt("code");
                        if (retCode == 0 || retCode == 1) {
                            params.setResultCode(0);
                        } else {
                            params.setResultCode(retCode);
                            errorCode = retCode;
                        }
                        list.add(params);
                    }
                    // Compares reply items with the properties passed in, not with the entries
                    // actually sent. If two of three properties had valid pids, only two entries
                    // are sent, and two reply items against a list of three gives "properties size
                    // error" even when both writes succeed.
                    if (list.size() != properties.size()) {
                        IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                        iotError.setMessage(iotError.getMessage() + ": properties size error");
                        handler.onFailed(iotError);
                        return;
                    }
                    // Count is checked before per-item codes, so a count mismatch is reported even
                    // when some item also failed.
                    if (errorCode != 0) {
                        IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                        iotError.setMessage(iotError.getMessage() + ": property set error code: " + errorCode);
                        handler.onFailed(iotError);
                        return;
                    }
                } catch (Exception e) {
                    IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                    iotError.setMessage(iotError.getMessage() + ": parse exception " + e.getMessage());
                    handler.onFailed(iotError);
                    return;
                }

                handler.onSucceed();
            }

            @Override
            public void onFailure(Error error) {
                handler.onFailed(new IotError(error.getCode(), error.getDetail()));
                Log.d(TAG, "setProperties  fail " + error);
            }
        });
    }

    /**
     * Typed read: requests each property by pid, converts each returned value to the property's
     * declared type, and stores it with Property.setValue; the same list is then handed back to
     * the handler.
     */
    @Override
    public void getProperties(Device device, final List<Property> properties, final CommonHandler<List<Property>> handler) {
        JSONObject paramJson = new JSONObject();
        JSONArray paramsArray = new JSONArray();
        try {
            for (Property property : properties) {
                String pid = property.getPid();
                String[] pidArray = pid.split("\\.");
                if (pidArray == null || pidArray.length < 3) {
                    continue;
                }
                String did = pidArray[0];
                String siid = pidArray[1];
                String piid = pidArray[2];
                JSONObject parmJson = new JSONObject();
                parmJson.put("did", did);
                parmJson.put("siid", Integer.parseInt(siid));
                parmJson.put("piid", Integer.parseInt(piid));
                paramsArray.put(parmJson);
            }
            paramJson.put("params", paramsArray);
            // The body also carries "datasource" set to 2 alongside the params array.
            paramJson.put("datasource", 2);
        } catch (Exception e) {
            handler.onFailed(IotError.CLIENT_REQUEST_ERROR);
            return;
        }
        SmartHomeClient.getNetworkClient().callSmartHomeApi("/miotspec/prop/get", "POST", paramJson.toString(), new AsyncCallback<String, Error>() {
            @Override
            public void onFailure(Error error) {
                handler.onFailed(new IotError(error.getCode(), error.getDetail()));
                Log.d(TAG, "getProperties  fail " + error);
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                    iotError.setMessage(iotError.getMessage() + ": result =  " + result);
                    handler.onFailed(iotError);
                    return;
                }

                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    List<PropertyParam> list = new ArrayList<>();
                    int resultCode = resultJsonObject.optInt("code", -1);
                    if (resultCode == 0) {
                        JSONArray jsonArray = resultJsonObject.optJSONArray("result");
                        // A missing "result" makes jsonArray null, and the resulting exception
                        // goes to the catch below as SERVER_RESPONSE_ERROR.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            PropertyParam params = new PropertyParam();
                            params.setDid(jsonObject.optString("did"));
                            params.setSiid(jsonObject.optInt("siid"));
                            params.setPiid(jsonObject.optInt("piid"));
                            Object value = jsonObject.opt("value");
                            params.setValue(value);
                            // Each item's code is stored on its PropertyParam, but the code does
                            // not decide success here; an item with a nonzero code still takes
                            // part in value matching.
                            int retCode = jsonObject.optInt("code", -1);
                            params.setResultCode(retCode);
                            // Finds the requested property for each reply item. Reply items hold
                            // numbers while pids hold strings, so the match parses the pid's siid
                            // and piid each time.
                            for (Property property : properties) {
                                String pid = property.getPid();
                                String[] pidArray = pid.split("\\.");
                                if (pidArray == null || pidArray.length < 3) {
                                    continue;
                                }
                                String did = pidArray[0];
                                String siid = pidArray[1];
                                String piid = pidArray[2];
                                // Matching uses siid and piid only, not did, so the first property
                                // in the list with the same pair receives the value.
                                if (params.getSiid() == Integer.parseInt(siid) && params.getPiid() == Integer.parseInt(piid)) {
                                    DataFormat dataFormat = property.getDefinition().getDataFormat();
                                    Object propertyValue = params.getValue();
                                    // Convert the JSON number to the property's declared type
                                    if (propertyValue != null) {
                                        // JSON numbers can come back as Integer, Long or Double
                                        // depending on their text, so each is narrowed or widened
                                        // to the declared class; for example 25 read for a Float
                                        // property becomes 25.0f. A non-number under a numeric
                                        // format fails the cast and ends in the catch below. Other
                                        // formats keep the raw value.
                                        if (dataFormat.getJavaClass() == Integer.class) {
                                            propertyValue = ((Number) propertyValue).intValue();
                                        } else if (dataFormat.getJavaClass() == Long.class) {
                                            propertyValue = ((Number) propertyValue).longValue();
                                        } else if (dataFormat.getJavaClass() == Float.class) {
                                            propertyValue = ((Number) propertyValue).floatValue();
                                        } else if (dataFormat.getJavaClass() == Double.class) {
                                            propertyValue = ((Number) propertyValue).doubleValue();
                                        }
                                    }

                                    // A value that Property.setValue rejects fails the whole read
                                    // at once, leaving properties matched earlier already updated.
                                    if (!property.setValue(propertyValue)) {
                                        IotError iotError = IotError.SERVER_RESPONSE_ERROR.copy();
                                        iotError.setMessage(iotError.getMessage() + ": property value invalid: " + propertyValue);
                                        handler.onFailed(iotError);
                                        return;
                                    }
                                    // Stops at the first match, so each reply item updates at most
                                    // one property.
                                    break;
                                }
                            }

                            list.add(params);
                        }
                    } else {
                        handler.onFailed(IotError.SERVER_RESPONSE_ERROR);
                        return;
                    }

                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    handler.onFailed(IotError.SERVER_RESPONSE_ERROR);
                    return;
                }

                // Properties with no matching reply item keep whatever value they held before the
                // call.
                handler.onSucceed(properties);

                LogUtil.d(TAG, "getProperties   success " + result);
            }
        });
    }

    /**
     * Property change subscription is not offered by this manager; callers get an
     * IllegalMethodCallException instead of a handler callback.
     */
    @Override
    public void subscribe(Device device, List<Property> list, CommonHandler<List<Property>> commonHandler, PropertiesChangedListener propertiesChangedListener) {
        throw new IllegalMethodCallException("This method is not supported！");
    }

    /**
     * Throws in the same way as subscribe, so neither method ever calls its handler.
     */
    @Override
    public void unsubscribe(Device device, List<Property> list, CommonHandler<List<Property>> commonHandler) {
        throw new IllegalMethodCallException("This method is not supported！");
    }
}
