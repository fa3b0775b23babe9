package com.xiaomi.smarthome.newui.card.profile;

import com.xiaomi.smarthome.newui.card.carditem.NotSupportCardItem;
import com.xiaomi.smarthome.newui.card.other.OtherCard;
import com.xiaomi.smarthome.newui.card.other.OtherCardType;

/**
 * The built-in TV card. This build has no TV remote engine, so the card shows as not supported.
 */
public class MiTvCardItem extends NotSupportCardItem<OtherCard, OtherCardType, Object> {
    public MiTvCardItem(OtherCardType cardType) {
        super(cardType, null);
    }
}
