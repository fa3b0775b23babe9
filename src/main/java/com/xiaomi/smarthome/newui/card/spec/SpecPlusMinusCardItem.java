/*
 * Reuses SpecSlideCardItem2's range, stepping and sending, but inflates the plus/minus layout and
 * uses button_center as its seek bar; the left and right buttons step by the range's step.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.util.Pair;

import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

/**
 * A numeric spec property with minus and plus buttons around its bar.
 */
public class SpecPlusMinusCardItem extends SpecSlideCardItem2 {
    public SpecPlusMinusCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> property) {
        super(cardType, property, R.layout.card_item_plus_minus2, R.id.button_center);
    }
}
