/*
 * Card item that only inflates the card_item_not_support layout into the card view, ignores every
 * property change, and clears its activity reference when it is destroyed.
 */
package com.xiaomi.smarthome.newui.card.carditem;

import android.view.ViewGroup;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;

public class NotSupportCardItem<C extends Card<E>, E extends Card.CardType<T>, T> extends CardItem<C, E, T> {
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown so the item no longer holds the activity once it is
        // destroyed.
        mActivity = null;
    }

    @Override
    public void onPropChanged(String s, Object o) {

    }

    @Override
    public void setCardItemView(ViewGroup cardView, int cardIndex, int cardItemIndex) {
        super.setCardItemView(cardView, cardIndex, cardItemIndex);

        addView(cardView, R.layout.card_item_not_support);
    }

    public NotSupportCardItem(E cardType, T property) {
        super(cardType, property);
    }
}
