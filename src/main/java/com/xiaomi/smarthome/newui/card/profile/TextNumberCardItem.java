/*
 * Fills a name/value/unit row for a numeric prop. setCardItemView inflates the layout, records the
 * two colours it needs, sets the name and then calls onPropChanged with the current value. Every
 * later update repeats onPropChanged, which rewrites the value, the unit and the colours.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;

/**
 * Shows a numeric property as name, value (times the ratio, in the prop's format) and unit, in
 * the value's text colour; greyed out while the device is offline.
 */
public class TextNumberCardItem extends ProfileCardItem {
    private TextView mTvDesc;
    private TextView mTvValue;
    private TextView mTvUnit;
    private int mTextColorValue;
    private int mTextColorDisable;

    public TextNumberCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int cardViewIndex, int cardItemIndex) {
        super.setCardItemView(parent, cardViewIndex, cardItemIndex);
        View view = addView(parent, R.layout.miui10_card_item_text_number);
        mTvDesc = view.findViewById(R.id.desc);
        mTvValue = view.findViewById(R.id.value);
        mTvUnit = view.findViewById(R.id.unit);
        // Saved before any update changes it, so it can be restored when the value has no extra
        // colour.
        mTextColorValue = mTvValue.getCurrentTextColor();
        mTextColorDisable = parent.getResources().getColor(R.color.tv_card_title_offline);
        setDivider(view, cardViewIndex, cardItemIndex);
        mTvDesc.setText(getPropName());
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
    }

    @Override
    public void onPropChanged(String key, Object value) {
        if (hasDestroy() || mTvValue == null) {
            return;
        }
        // A null value shows "--" instead of a formatted 0.
        mTvValue.setText(value == null ? "--" : mCardType.formatValue(propKey, value, mCardType.getRatio(getDevice(), propKey)));
        mTvUnit.setText(mCardType.getUnit(getDevice(), propKey));
        String color = getPropTextColor(value);
        // Both an online device and finished data loading are needed; if either is missing, the
        // name and the value are greyed.
        boolean enable = getDevice().isOnline && mDataInitState == BaseCardRender.DataInitState.DONE;
        // An extra colour string is passed to Color.parseColor, e.g. "#FF0000"; an empty or
        // missing one keeps the layout's own value colour.
        mTvValue.setTextColor(!enable ? mTextColorDisable : TextUtils.isEmpty(color) ? mTextColorValue : Color.parseColor(color));
        // The unit's colour is never changed here, so it serves as the normal colour for the name.
        mTvDesc.setTextColor(enable ? mTvUnit.getCurrentTextColor() : mTextColorDisable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        mTvDesc = null;
        mTvValue = null;
        mTvUnit = null;
    }
}
