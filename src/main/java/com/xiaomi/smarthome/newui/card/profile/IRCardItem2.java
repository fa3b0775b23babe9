package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;

import com.xiaomi.smarthome.newui.card.carditem.NotSupportCardItem;
import com.xiaomi.smarthome.newui.card.other.OtherCard;
import com.xiaomi.smarthome.newui.card.other.OtherCardType;

/**
 * The built-in IR remote card. This build has no IR remote engine, so the card shows as not
 * supported and its add button is hidden.
 */
public class IRCardItem2 extends NotSupportCardItem<OtherCard, OtherCardType, Object> {
    public IRCardItem2(OtherCardType cardType) {
        super(cardType, null);
    }

    public void setAddBtn(View addBtn) {
        if (addBtn != null) {
            addBtn.setVisibility(View.GONE);
        }
    }
}
