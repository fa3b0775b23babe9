/*
 * Text card item that shows a value name as its description and the time of the latest event as
 * its value. setCardItemView inflates the layout, records the default text colors and draws once
 * from the card type's current property value. onPropChanged redraws through updateText with the
 * new value while the activity is alive. updateText picks normal or disabled colors from the
 * device state. onDestroy marks the item destroyed and drops its views, so later updates return
 * early.
 */
package com.xiaomi.smarthome.newui.card.carditem;

import android.app.Activity;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.DeviceFactory;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Type18CardItem<C extends Card<E>, E extends Card.CardType<T>, T> extends CardItem<C, E, T> {

    private TextView mTvDesc, mTvValue;
    /**
     * Default colors are read from the inflated views before any change, so they can be restored
     * after the disabled color was applied.
     */
    private int mTextColorValue, mTextColorDesc, mTextColorDisable;


    /**
     * Needs the text views from setCardItemView; without a latest event it returns before touching
     * the description, the value or the colors.
     */
    private void updateText(Object newValue) {
        if (hasDestroy()) {
            return;
        }
        TextView tvDesc = mTvDesc;
        TextView tvValue = mTvValue;
        if (tvDesc == null || tvValue == null) {
            return;
        }
        try {
            Locale currentLocal;
            String value_name = mCardType.getValueName(getDevice(), mProperty, newValue);
            Pair<Object, Long> eventAndTime = mCardType.getLatestEvent(getDevice(), mProperty);

            if (eventAndTime == null) {
                return;
            }

            // The pair's second element is a timestamp in seconds, multiplied by 1000 below to get
            // milliseconds; the first element is not used.
            Object event = eventAndTime.second;

            if (value_name != null) {
                tvDesc.setText(value_name);
            }
            if (event != null) {
                // A non-numeric value makes parseLong throw; the outer catch logs it and leaves
                // the value text unchanged.
                long time = Long.parseLong(String.valueOf(event));
                Date date = new Date(time * 1000);
                SimpleDateFormat sdf = null;

                // 超过一天显示日期，否则显示时间
                if (Locale.SIMPLIFIED_CHINESE.equals(currentLocal = SmartHomeClient.getCurrentLocale())) {
                    sdf = new SimpleDateFormat("HH:mm", currentLocal);
                    // Events older than one day show a date, newer ones a time: an event 90,000 s
                    // old is more than 86,400 s before now, so it gets "MM/dd"; one 3,600 s old
                    // gets "HH:mm".
                    if (System.currentTimeMillis() - 24 * 60 * 60 * 1000L > time * 1000L) {
                        sdf = new SimpleDateFormat("MM/dd", currentLocal);
                    }
                } else {
                    sdf = new SimpleDateFormat("HH:mm", currentLocal);
                    if (System.currentTimeMillis() - 24 * 60 * 60 * 1000L > time * 1000L) {
                        sdf = new SimpleDateFormat("MM/dd", currentLocal);
                    }
                }
                tvValue.setText(sdf.format(date));
            } else {
                tvValue.setText(CommonApplication.getAppContext().getString(R.string.card_item_fail));
            }


            C card = getCard();

            // BLE devices and low-power profile cards always get the normal colors; other devices
            // get them only when online and their data load is DONE, otherwise both texts turn
            // grey.
            if (DeviceFactory.isBleDevice(getDevice())
                    || (card instanceof ProfileCard && ((ProfileCard) card).isLowPowerDevice)
                    || (getDevice().isOnline && mDataInitState == BaseCardRender.DataInitState.DONE)) {
                tvValue.setTextColor(mTextColorValue);
                tvDesc.setTextColor(mTextColorDesc);
            } else {
                tvValue.setTextColor(mTextColorDisable);
                tvDesc.setTextColor(mTextColorDisable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        mTvDesc = null;
        mTvValue = null;
    }

    @Override
    public void onPropChanged(String s, Object o) {
        // Ignores the property key and passes only the new value; a missing or finishing activity
        // skips the redraw.
        if (hasDestroy()) {
            return;
        }
        Activity a = mActivity;
        if (a != null && !a.isFinishing()) {
            updateText(o);
        }
    }

    @Override
    public void setCardItemView(ViewGroup cardView, int cardIndex, int cardItemIndex) {
        super.setCardItemView(cardView, cardIndex, cardItemIndex);
        try {
            // Runs after the base setup; any failure here, such as a failed cast, is caught and
            // logged, and the item is not drawn.
            RelativeLayout rl = (RelativeLayout) addView(cardView, R.layout.miui10_card_item_text_string);
            mTextColorDisable = cardView.getResources().getColor(R.color.tv_card_title_offline);
            mTvDesc = (TextView) rl.findViewById(R.id.desc);
            mTvValue = (TextView) rl.findViewById(R.id.value);
            if (mTvDesc == null || mTvValue == null) {
                return;
            }
            mTextColorDesc = mTvDesc.getCurrentTextColor();
            mTextColorValue = mTvValue.getCurrentTextColor();

            List<? extends Card.CardType> list = getCard().cardTypes;
            // When the card has exactly three card types and all are text-shaped, the value text
            // is enlarged to 33 dip.
            if (list.size() == 3 && list.get(0).isTextShape() && list.get(1).isTextShape()
                    && list.get(2).isTextShape()) {
                mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            }

            // The override below is empty, so this call draws no divider for this item.
            setDivider(rl, cardIndex, cardItemIndex);
            // First draw uses the card type's current value; later draws come from onPropChanged.
            Object property = mCardType.getPropValue(getDevice(), mProperty);

            updateText(property);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDivider(View rl, int cardIndex, int cardItemIndex) {
    }

    public Type18CardItem(E cardType, T property) {
        super(cardType, property);
    }
}
