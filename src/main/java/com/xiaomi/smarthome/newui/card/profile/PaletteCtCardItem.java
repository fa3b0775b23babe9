/*
 * Holds the colour-temperature property for a palette card and sends colour-temperature changes as
 * a raw JSON RPC. It adds no views and ignores property changes. PaletteCardItem reads the value
 * through getCt and writes it through setCtRPC.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.core.CoreApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaletteCtCardItem extends ProfileCardItem {
    @Override
    public void onPropChanged(String propKey, Object value) {
    }


    public PaletteCtCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    @Override
    public void setCardItemView(ViewGroup root, int position, int cardCount) {
        super.setCardItemView(root, position, cardCount);

        ProfileCard card = getCard();
    }

    public void setCtRPC(Object value, Device device,
            AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error> callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The request id is a random int from 100000 to 199999.
            jsonObject.put("id", (int)(Math.random() * 100000 + 100000));
            jsonObject.put("method", "set_ct_abx");

            JSONArray params = new JSONArray();
            // Params go in this order: the requested value, the string "smooth", then 500.
            params.put(0, value);
            params.put(1, "smooth");
            params.put(2, 500);
            jsonObject.put("params", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent asynchronously with the device's did and token; the caller's callback, possibly
        // null, receives the result.
        CoreApi.getInstance().rpcAsync(device.did, device.token, jsonObject.toString(), callback);
    }

    public Object getCt() {
        // Reads this item's property through the card type; PaletteCardItem parses it only when it
        // is a String.
        return mCardType.getPropValue(getDevice(), propKey);
    }
}
