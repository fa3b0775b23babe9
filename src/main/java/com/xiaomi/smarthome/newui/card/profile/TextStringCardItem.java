/*
 * Shows one device property in a profile card as a description label above a value text, and greys
 * both out when the device is not ready. setCardItemView inflates the layout, caches the two views
 * and their default colours, and sizes the value text to fit the card's layout. It then draws the
 * current value once. After that, onPropChanged redraws the text for each new value. onDestroy
 * sets the destroyed flag and clears the views, so any later update returns without drawing.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.device.DeviceFactory;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.CardItemUtils;

import java.util.ArrayList;

public class TextStringCardItem extends ProfileCardItem {
    TextView mTvDesc;
    TextView mTvValue;
    private int mTextColorDesc;
    private int mTextColorDisable;
    private int mTextColorValue;

    public TextStringCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    /**
     * Empty override, so this item draws no divider, even though setCardItemView still calls it.
     */
    @Override
    protected void setDivider(View profileLayout, int cardViewIndex, int cardItemIndexInProfile) {

    }

    /**
     * Both views are read into locals once, and the method returns early if either was cleared by
     * onDestroy or never found in the layout.
     */
    private void updateText(Object propValue) {

        if (hasDestroy()) {
            return;
        }

        TextView tvDesc = mTvDesc;
        TextView tvValue = mTvValue;

        if (tvDesc == null || tvValue == null) {
            return;
        }

        String desc = getPropName();
        if (desc != null) {
            tvDesc.setText(desc);
        }

        // Concatenating with "" turns a null value name into the text "null" rather than passing
        // null to setText.
        String propText = this.mCardType.getValueName(getDevice(), propKey, propValue) + "";
        tvValue.setText(propText);
        // A non-empty per-value colour string from the card type takes precedence; otherwise the
        // value text falls back to a fixed default colour.
        String mTextColor = getPropTextColor(propValue);
        if (!TextUtils.isEmpty(mTextColor)) {
            this.mTextColorValue = Color.parseColor(mTextColor);
        } else {
            this.mTextColorValue = Color.parseColor("#CC000000");
        }

        // Normal colours apply when the device is BLE, the card is low-power, or the device is
        // online and data init is DONE. For example, an online device whose init is still pending
        // shows both texts in the offline colour.
        if ((DeviceFactory.isBleDevice(getDevice()) || getCard().isLowPowerDevice || (getDevice().isOnline && mDataInitState == BaseCardRender.DataInitState.DONE))) {
            tvValue.setTextColor(this.mTextColorValue);
            tvDesc.setTextColor(this.mTextColorDesc);
        } else {
            tvValue.setTextColor(this.mTextColorDisable);
            tvDesc.setTextColor(this.mTextColorDisable);
        }
    }


    /**
     * Once the flag is set and the views are nulled, onPropChanged and updateText both return
     * early, so late property callbacks draw nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        this.mActivity = null;
        this.mTvDesc = null;
        this.mTvValue = null;
    }

    @Override
    public void onPropChanged(String deviceModel, Object propValue) {

        if (hasDestroy()) {
            return;
        }

        if (this.getDevice() == null) {
            return;
        }

        // Skips the update while the hosting activity is gone or finishing.
        Activity activity = this.mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        updateText(propValue);
    }


    @Override
    public void setCardItemView(ViewGroup parentView, final int cardViewIndex, int cardItemIndexInProfile) {
        super.setCardItemView(parentView, cardViewIndex, cardItemIndexInProfile);
        // Any exception while inflating or configuring the item is caught and printed, so it does
        // not reach the caller.
        try {
            RelativeLayout profileLayout = (RelativeLayout) addView(parentView, R.layout.miui10_card_item_text_string);
            this.mTextColorDisable = parentView.getResources().getColor(R.color.tv_card_title_offline);
            mTvDesc = (TextView) profileLayout.findViewById(R.id.desc);
            mTvValue = (TextView) profileLayout.findViewById(R.id.value);

            // Returning here leaves the default colours unset. That is harmless, because
            // updateText returns early while either view is null.
            if (mTvDesc == null || mTvValue == null) {
                return;
            }

            // The layout's own colours become the baseline that updateText restores when the
            // device is active.
            mTextColorDesc = mTvDesc.getCurrentTextColor();
            mTextColorValue = mTvValue.getCurrentTextColor();

            CardItemUtils.setStatusPadding((ArrayList) this.getCard().cardTypes, profileLayout, cardItemIndexInProfile);
            int cardCount = this.getCard().cardTypes.size();
            // Three text-shaped items share the card, so the value is forced to one 33dp line. A
            // lone item may wrap to two lines and its layout height wraps its content. Any other
            // count keeps the layout defaults.
            if (cardCount == 3 && getCard().cardTypes.get(0).isTextShape() && getCard().cardTypes.get(1).isTextShape() && getCard().cardTypes.get(2).isTextShape()) {
                mTvValue.setSingleLine(true);
                mTvValue.setMaxLines(1);
                mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33f);
            } else if (cardCount == 1) {
                mTvValue.setSingleLine(false);
                mTvValue.setMaxLines(2);
                profileLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            this.setDivider(profileLayout, cardViewIndex, cardItemIndexInProfile);
            // Draws the value the card type currently holds for propKey.
            updateText(mCardType.getPropValue(getDevice(), propKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
