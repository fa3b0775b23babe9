/*
 * Card type for built-in items whose whole behaviour lives in one prebuilt CardItem: each factory
 * makes a type, builds an IR or TV item bound to it and stores it. Every value query answers null,
 * an empty unit, a ratio of 1 or enabled, so the type itself carries no property data. The static
 * rpc helper wraps a method and its params into a JSON request and sends it through the network
 * client to one device, with answers delivered on the main thread.
 */
package com.xiaomi.smarthome.newui.card.other;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.profile.IRCardItem2;
import com.xiaomi.smarthome.newui.card.profile.MiTvCardItem;
import com.xiaomi.smarthome.newui.card.profile.PropItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 内置功能，IR和电视，每个类型单独创建 CardType 对象，
 * 为相关Card提供对应的 CardItem。
 */

public class OtherCardType extends Card.CardType<Object> {
    /**
     * Private, so instances come only from the two factories, which set cardItem right after
     * construction.
     */
    private OtherCardType() {
        super(null);
    }

    /**
     * The single item this type hands out; it is built with this type passed in, so item and type
     * refer to each other.
     */
    private CardItem cardItem;

    /**
     * The property is ignored and the same stored item is returned on every call, so repeated
     * calls share one instance.
     */
    @Override
    public CardItem createCardItem(Object property) {
        return cardItem;
    }

    @Override
    public String formatValue(Object property, Object value, double ratio) {
        return null;
    }

    @Override
    public Pair<Object, Long> getLatestEvent(Device device, Object property) {
        return null;
    }

    @Override
    public PropItem getPropItem() {
        return null;
    }

    @Override
    public String getPropName(Device device, Object property) {
        return null;
    }

    @Override
    public Object getPropValue(Device device, Object property) {
        return null;
    }

    @Override
    public double getRatio(Device device, Object property) {
        return 1;
    }

    @Override
    public Object getTargetValue(Device device, Object property) {
        return null;
    }

    @Override
    public String getUnit(Device device, Object property) {
        return "";
    }

    @Override
    public Drawable getValueDrawable(Device device, Object property, Object value, CardItem.State itemState) {
        return null;
    }

    @Override
    public String getValueName(Device device, Object property, Object value) {
        return null;
    }

    @Override
    public boolean isEnable(Device device, Operation operation) {
        return true;
    }

    /**
     * Both factories follow the same order: create the type first, then build the item from it,
     * since the item's constructor needs the type.
     */
    public static OtherCardType createIRType() {
        OtherCardType cardType = new OtherCardType();
        cardType.cardItem = new IRCardItem2(cardType);
        return cardType;
    }

    public static OtherCardType createTVType(){
        OtherCardType cardType = new OtherCardType();
        cardType.cardItem = new MiTvCardItem(cardType);
        return cardType;
    }

    /** The answer of an item's device RPC, on the main thread. */
    public interface ResultCallback {
        void onResult(JSONObject result);
    }

    /**
     * Sends {method, params} to the device through the cloud's device RPC; the raw answer
     * ({"result": ...}) goes to the callback, a failure is logged.
     */
    public static void rpc(Device device, String method, JSONArray params, final ResultCallback callback) {
        String content;
        try {
            // Body carries a fixed id of 1 with the given method and params, e.g. method m with
            // params [] gives id 1, method "m", params [].
            content = new JSONObject().put("id", 1).put("method", method).put("params", params).toString();
        } catch (JSONException e) {
            // If the body cannot be built nothing is sent and the callback is never called.
            return;
        }
        // The device is addressed by its model and did; the call returns at once and the answer
        // arrives later in one of the two callbacks below.
        SmartHomeClient.getNetworkClient().rpcAsync(device.model, device.did, content, false, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(final JSONObject result) {
                if (callback != null) {
                    // The result is reposted to the main thread, matching the ResultCallback
                    // contract; a null callback makes the call fire-and-forget.
                    ThreadUtil.postInMainThread(() -> callback.onResult(result));
                }
            }

            @Override
            public void onFailure(Error error) {
                // Failures are only logged; the callback is not told, so a caller waiting for a
                // result receives nothing.
                Log.e("OtherCardType", method + " to " + device.did + ": " + error.getCode() + " " + error.getDetail());
            }
        }, true);
    }
}
