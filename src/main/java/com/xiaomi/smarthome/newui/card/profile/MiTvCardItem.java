/*
 * Builds a TV card item around a single power button. setCardItemView adds the button and asks the
 * device for its "power" prop with get_prop. The reply and every successful set_power both end in
 * onPropChanged, which is the only place mPowerOn and the button label change. A press sends the
 * opposite of mPowerOn, so the local state flips only once the device answers.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.other.OtherCard;
import com.xiaomi.smarthome.newui.card.other.OtherCardType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The built-in TV card: a power button showing the TV's "power" prop, which turns the TV off when it
 * is on and on when it is off, through the cloud's device RPC as the other card items' operations go.
 */
public class MiTvCardItem extends CardItem<OtherCard, OtherCardType, Object> {
    public static final String PROP_POWER = "power";

    private Button mPowerButton;
    /**
     * Starts false, so a press before the get_prop reply arrives sends "on".
     */
    private boolean mPowerOn;

    public MiTvCardItem(OtherCardType cardType) {
        super(cardType, null);
    }

    @Override
    public void setCardItemView(ViewGroup cardView, int cardIndex, int cardItemIndex) {
        super.setCardItemView(cardView, cardIndex, cardItemIndex);
        mPowerButton = new Button(cardView.getContext());
        mPowerButton.setText(R.string.card_tv_power_off);
        mPowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasDestroy()) {
                    return;
                }
                startScaleAnim(v);
                // Captured before the RPC so the callback reports the value actually sent, even if
                // mPowerOn changes meanwhile.
                final String target = mPowerOn ? "off" : "on";
                OtherCardType.rpc(getDevice(), "set_power", new JSONArray().put(target), new OtherCardType.ResultCallback() {
                    @Override
                    public void onResult(JSONObject result) {
                        onPropChanged(PROP_POWER, target);
                    }
                });
            }
        });
        cardView.addView(mPowerButton);
        OtherCardType.rpc(getDevice(), "get_prop", new JSONArray().put(PROP_POWER), new OtherCardType.ResultCallback() {
            @Override
            public void onResult(JSONObject result) {
                // A missing "result" array gives null, which onPropChanged reads as off because
                // String.valueOf(null) is "null".
                JSONArray values = result.optJSONArray("result");
                onPropChanged(PROP_POWER, values == null ? null : values.opt(0));
            }
        });
    }

    @Override
    public void onPropChanged(String key, Object value) {
        if (hasDestroy() || mPowerButton == null || !PROP_POWER.equals(key)) {
            return;
        }
        mPowerOn = "on".equals(String.valueOf(value));
        mPowerButton.setText(mPowerOn ? R.string.card_tv_power_off : R.string.card_tv_power_on);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the item destroyed so that RPC replies arriving later return early, both in
        // onPropChanged and in the click listener.
        setDestroyed(true);
        mActivity = null;
        mPowerButton = null;
    }
}
