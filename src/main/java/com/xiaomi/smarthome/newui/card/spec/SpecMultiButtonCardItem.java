/*
 * Draws one button per configured operation, each with its localized name and a state image.
 * setCardItemView builds the buttons in the same order as operations, so button i always belongs
 * to operation i. It then calls onPropChanged with the current value, which sets each button's
 * state. A later property change calls onPropChanged again to restyle every button. A click sends
 * that operation's value through MiotSpecCardManager without changing the UI; the selected mark
 * moves only when the new value comes back through onPropChanged. After onDestroy, both clicks and
 * updates are ignored.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

import java.util.ArrayList;
import java.util.List;

/**
 * One button per operation (e.g. the modes of a fan); a button sets the property to its value,
 * and the button of the current value shows selected.
 */
public class SpecMultiButtonCardItem extends SpecCardItem {
    /**
     * Parallel to operations: onPropChanged indexes both lists with the same i, so the list must
     * hold exactly one image per operation in the same order.
     */
    private final List<ImageView> mButtons = new ArrayList<>();

    public SpecMultiButtonCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> property) {
        super(cardType, property);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int cardViewIndex, int cardItemIndex) {
        super.setCardItemView(parent, cardViewIndex, cardItemIndex);
        View view = addView(parent, R.layout.card_item_multibutton);
        // With more than four operations the buttons go into the scrolling container, so five
        // modes scroll while four fit in the fixed row.
        ViewGroup row = view.findViewById(operations.size() > 4 ? R.id.button_scroll_parent : R.id.button_parent);
        // Clearing before rebuilding keeps the buttons of an earlier binding from shifting the
        // button-to-operation index pairing.
        mButtons.clear();
        for (final Operation operation : operations) {
            View item = addView(row, R.layout.miui10_card_item_button_item);
            ((TextView) item.findViewById(R.id.button_name)).setText(CardItem.getLanguageName(operation.buttonName));
            ImageView button = item.findViewById(R.id.image);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, not at build time, because the device's state or the
                    // item's lifetime may have changed since the views were built.
                    if (!hasDestroy() && isEnable(getDevice(), operation)) {
                        startScaleAnim(v);
                        MiotSpecCardManager.getInstance().setDeviceProp(getDevice().did, mPair.first, mPair.second, operation.propValue, null);
                    }
                }
            });
            mButtons.add(button);
        }
        // Applies the value cached for the device at once, so the buttons show a state before any
        // change event arrives.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), mPair));
    }

    @Override
    public void onPropChanged(String key, Object value) {
        if (hasDestroy()) {
            return;
        }
        // A null value gives a null description, which equals no operation's value, so every
        // enabled button shows as normal.
        String current = SpecUtils.getValueDescription(mPair.second, value);
        for (int i = 0; i < mButtons.size(); i++) {
            Operation operation = operations.get(i);
            // A disabled operation shows UNABLE whatever the value. Otherwise the operation's
            // value is compared to the current value as text: if it equals the current value, for
            // example 2 against 2, the button shows SELECTED, and if not, NOR.
            CardItem.State state = !isEnable(getDevice(), operation) ? CardItem.State.UNABLE
                    : TextUtils.equals(String.valueOf(operation.propValue), current) ? CardItem.State.SELECTED : CardItem.State.NOR;
            mButtons.get(i).setEnabled(state != CardItem.State.UNABLE);
            mButtons.get(i).setImageDrawable(mCardType.getValueDrawable(getDevice(), mPair, operation.propValue, state));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the item destroyed so that click handlers still attached to views and late
        // property events return early.
        setDestroyed(true);
        mActivity = null;
        mButtons.clear();
    }
}
