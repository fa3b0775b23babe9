/*
 * Shows one spec property as a row with an optional description and a value rendered as the card
 * type's value name. setCardItemView inflates the layout, records the default colors, may realign
 * the description, calls the empty divider override and then draws the current value through
 * onPropChanged and updateText. In updateText the online-and-DONE check picks the colors last, so
 * the offline color always overrides a value-specific color. onDestroy marks the item destroyed
 * and clears the views.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.CardItemUtils;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

import java.util.ArrayList;

public class SpecTextStringCardItem extends SpecCardItem {
    TextView mTvDesc;
    TextView mTvValue;
    private int mTextColorDesc;
    private int mTextColorValue;
    private int mTextColorDisable;

    public SpecTextStringCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> pair) {
        super(cardType, pair);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int intType, int position) {
        super.setCardItemView(parent, intType, position);
        // The cast requires the layout root to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout v = (RelativeLayout) addView(parent, R.layout.miui10_card_item_text_string);
        mTextColorDisable = parent.getResources().getColor(R.color.tv_card_title_offline);
        mTvDesc = v.findViewById(R.id.desc);
        mTvValue = v.findViewById(R.id.value);
        if (mTvDesc == null || mTvValue == null) {
            return;
        }
        mTextColorDesc = mTvDesc.getCurrentTextColor();
        mTextColorValue = mTvValue.getCurrentTextColor();
        // Only a non-zero card layoutType triggers the alignment rule.
        if (getCard().layoutType != 0) {
            // Align the description's left edge with the value
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mTvDesc.getLayoutParams();
            params.addRule(5, R.id.value);
        }
        CardItemUtils.setTextSize7(getCard(), mTvDesc, mTvValue, null);
        CardItemUtils.setStatusPadding((ArrayList) getCard().cardTypes, v, position);
        // Because setDivider is overridden below with an empty body, this call draws no divider.
        setDivider(v, intType, position);
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), mPair));
    }

    @Override
    public void onPropChanged(String propKey, Object value) {
        if (hasDestroy()) {
            return;
        }
        // Unlike the number item, no activity check is made before redrawing.
        updateText(value);
    }

    /**
     * Empty override that suppresses the base class divider for this row.
     */
    @Override
    protected void setDivider(View v, int intType, int position) {
    }

    private void updateText(Object value) {
        if (hasDestroy()) {
            return;
        }
        TextView desc = mTvDesc;
        TextView valueTv = mTvValue;
        if (desc == null || valueTv == null) {
            return;
        }
        String propName = getPropName();
        // Without a property name the description is removed from layout, so the value stands
        // alone.
        if (propName != null) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(propName);
        } else {
            desc.setVisibility(View.GONE);
        }
        if (value == null) {
            valueTv.setText("--");
        } else {
            // String.valueOf turns a null value name into the text "null", while a null value
            // itself shows "--".
            valueTv.setText(String.valueOf(mCardType.getValueName(getDevice(), mPair, value)));
        }
        String colorValue = mCardType.getValueTextColor(getDevice(), mPair, value);
        if (!TextUtils.isEmpty(colorValue)) {
            // Stored even while offline; the offline branch below hides it, and it is applied on
            // the next redraw once the device is online and data init is DONE.
            mTextColorValue = Color.parseColor(colorValue);
        }
        if (getDevice().isOnline && mDataInitState == BaseCardRender.DataInitState.DONE) {
            valueTv.setTextColor(mTextColorValue);
            desc.setTextColor(mTextColorDesc);
        } else {
            valueTv.setTextColor(mTextColorDisable);
            desc.setTextColor(mTextColorDisable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes hasDestroy true, so later onPropChanged and updateText calls return at once.
        setDestroyed(true);
        mTvDesc = null;
        mTvValue = null;
    }
}
