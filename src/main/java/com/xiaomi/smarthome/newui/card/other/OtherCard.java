/*
 * Card over OtherCardType entries that supplies no grid items, returning null from
 * getGridCardItems.
 */
package com.xiaomi.smarthome.newui.card.other;

import com.xiaomi.smarthome.newui.card.Card;

import java.util.List;

public class OtherCard extends Card<OtherCardType> {
    @Override
    public List<OtherCardType> getGridCardItems() {
        return null;
    }

}
