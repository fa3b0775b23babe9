/*
 * Uses the same logic as SpecSlideCardItem2 (range, step and sending) but inflates the gradient
 * slide layout, whose seek bar has id seekbar.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.util.Pair;

import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

/**
 * A numeric spec property on a gradient seek bar (e.g. colour temperature).
 */
public class SpecGradientSlideCardItem extends SpecSlideCardItem2 {
    public SpecGradientSlideCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> property) {
        super(cardType, property, R.layout.card_item_slide_gradient, R.id.seekbar);
    }
}
