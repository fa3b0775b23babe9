/*
 * Shows a profile card row with a label and the time of the device's latest event for this card's
 * property. The label is the localized status name when one exists, otherwise the property name.
 * The time shows as month/day when the event is more than a day old, otherwise as hours:minutes.
 * onPropChanged does nothing here.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Type10CardItem extends ProfileCardItem{

    /**
     * Returns null when there is no prop item or no status-name map, so the caller falls back to
     * the plain property name.
     */
    protected String getPropStatusName() {
        if(getPropItem() == null){
            return null;
        }
        Map<String, String> propStatusName = getPropItem().propStatusName;
        if(propStatusName == null){
            return null;
        }
        return CardItem.getLanguageName(propStatusName);
    }

    @Override
    public void onPropChanged(String prop, Object value){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        if(mActivity != null) {
            mActivity = null;
        }
    }

    @Override
    public void setCardItemView(ViewGroup parent, int position, int count) {
        super.setCardItemView(parent, position, count);
        View textNumberView = addView(parent, R.layout.miui10_card_item_text_number);
        TextView desc = textNumberView.findViewById(R.id.desc);
        TextView value = textNumberView.findViewById(R.id.value);
        TextView unit = textNumberView.findViewById(R.id.unit);
        setDivider(textNumberView, position, count);

        String statusName = getPropStatusName();
        if(statusName != null){
            desc.setText(statusName);
        } else {
            desc.setText(getPropName());
        }

        // With no latest event, only the label is set and the value text stays as inflated.
        Pair pair = mCardType.getLatestEvent(getDevice(), this.propKey);
        if(pair == null){
            return;
        }
        // The event's second element is read through its string form as epoch seconds; a
        // non-numeric value throws NumberFormatException.
        long time = Long.parseLong(String.valueOf(pair.second));
        Locale currentLocale = SmartHomeClient.getCurrentLocale();
        // The cutoff is now minus 86400 seconds: an event 25 hours old falls before it and shows
        // as MM/dd, while one 3 hours old shows as HH:mm.
        long oneDayAgo = System.currentTimeMillis() / 1000 - 24 * 60 * 60;
        SimpleDateFormat sdf;
        if(oneDayAgo > time){
            sdf = new SimpleDateFormat("MM/dd", currentLocale);
        } else {
            sdf = new SimpleDateFormat("HH:mm", currentLocale);
        }
        // Multiplied by 1000 because Date takes milliseconds.
        value.setText(sdf.format(new Date(time * 1000)));
    }

    public Type10CardItem(ProfileCardType cardType) {
        super(cardType);
    }
}
