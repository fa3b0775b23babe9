/*
 * Adds nothing to SpecTextStringCardItem: it passes the card type and the service/property pair
 * unchanged, so the robot status shows as that class's text.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.util.Pair;

import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

/**
 * A robot's (sweeper's) working state, shown as its status text.
 */
public class SpecRobotAnimCardItem extends SpecTextStringCardItem {
    public SpecRobotAnimCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> property) {
        super(cardType, property);
    }
}
