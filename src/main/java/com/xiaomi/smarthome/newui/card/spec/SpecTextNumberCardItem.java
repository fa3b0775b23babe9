/*
 * Shows one spec property as a card row made of a description, a formatted number and a unit.
 * setCardItemView inflates the layout, records the layout's default text colors and then draws the
 * current value at once through onPropChanged, updateText and setNumber. Text colors follow the
 * device's online flag and the data-init state, and a value-specific color from the card type can
 * override the value color. onDestroy marks the item destroyed and drops the view references, so
 * later property callbacks return early.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.CardItemUtils;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

import java.util.ArrayList;

public class SpecTextNumberCardItem extends SpecCardItem {
    private int mTextColorDesc;
    private int mTextColorDisable;
    private int mTextColorUnit;
    /**
     * Starts as the layout's value color, but setNumber overwrites it whenever the card type
     * supplies a color string, so later online redraws keep that color.
     */
    private int mTextColorValue;
    private TextView mDescTv;
    private TextView mValueTv;
    private TextView mUnitTv;

    public SpecTextNumberCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> pair) {
        super(cardType, pair);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int intType, int position) {
        super.setCardItemView(parent, intType, position);
        View v = addView(parent, R.layout.miui10_card_item_text_number);
        // Read before the view null check, so the offline color is set even when the layout lacks
        // a view.
        mTextColorDisable = parent.getResources().getColor(R.color.tv_card_title_offline);
        mDescTv = v.findViewById(R.id.desc);
        mValueTv = v.findViewById(R.id.value);
        mUnitTv = v.findViewById(R.id.unit);
        // If any of the three views is missing, the initial draw is skipped; updateText repeats
        // this check on every later call.
        if (mDescTv == null || mValueTv == null || mUnitTv == null) {
            return;
        }
        mTextColorDesc = mDescTv.getCurrentTextColor();
        mTextColorValue = mValueTv.getCurrentTextColor();
        // Fallback text that stays visible if the first onPropChanged below draws nothing, e.g.
        // when no live activity is attached.
        mValueTv.setText(CommonApplication.getAppContext().getString(R.string.card_item_fail));
        mTextColorUnit = mUnitTv.getCurrentTextColor();
        CardItemUtils.setTextSize7(getCard(), mDescTv, mValueTv, mUnitTv);
        CardItemUtils.setStatusPadding((ArrayList) getCard().cardTypes, v, position);
        // Draws the current value immediately instead of waiting for the first change callback.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), mPair));
    }

    @Override
    public void onPropChanged(String propKey, Object value) {
        if (hasDestroy()) {
            return;
        }
        // Redraws only while an activity is attached and not finishing; after onDestroy mActivity
        // is null, so updates stop.
        if (mActivity != null && !mActivity.isFinishing()) {
            updateText(value);
        }
    }

    private void updateText(Object value) {
        if (hasDestroy()) {
            return;
        }
        TextView desc = mDescTv;
        TextView valueTv = mValueTv;
        TextView unit = mUnitTv;
        if (desc == null || valueTv == null || unit == null) {
            return;
        }
        String propName = getPropName();
        if (getDevice().isOnline && mDataInitState == BaseCardRender.DataInitState.DONE) {
            valueTv.setTextColor(mTextColorValue);
            desc.setTextColor(mTextColorDesc);
            unit.setTextColor(mTextColorUnit);
        } else {
            desc.setTextColor(mTextColorDisable);
            valueTv.setTextColor(mTextColorDisable);
            unit.setTextColor(mTextColorDisable);
        }
        if (propName != null) {
            desc.setText(propName);
        }
        // setNumber applies this color after the online/offline colors above, so a supplied color
        // wins on the value text even when the device is offline.
        String colorValue = mCardType.getValueTextColor(getDevice(), mPair, value);
        setNumber(value, getDevice(), valueTv, unit, colorValue);
    }

    protected void setNumber(Object value, Device device, TextView value_tv, TextView unit_tv, String colorValue) {
        String numberDesc = mCardType.formatValue(mPair, value, mCardType.getRatio(device, mPair));
        // An empty or null formatted result is shown as "--".
        if (TextUtils.isEmpty(numberDesc)) {
            value_tv.setText("--");
        } else {
            value_tv.setText(numberDesc);
        }

        String unit_str = mCardType.getUnit(device, mPair);
        // When the unit is empty the unit view is not cleared and keeps its earlier text.
        if (!TextUtils.isEmpty(unit_str)) {
            // Model-specific unit override
            if (TextUtils.equals(device.getModel(), "ksmb.walkingpad.v3") && TextUtils.equals(unit_str, "Min")) {
                unit_tv.setText("Sec");
            } else {
                unit_tv.setText(unit_str);
            }
        }
        if (!TextUtils.isEmpty(colorValue)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            mTextColorValue = Color.parseColor(colorValue);
            value_tv.setTextColor(mTextColorValue);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes hasDestroy true, which the guards in onPropChanged and updateText check.
        setDestroyed(true);
        mActivity = null;
        mDescTv = null;
        mValueTv = null;
        mUnitTv = null;
    }
}
