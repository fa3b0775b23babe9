/*
 * Adds no behaviour of its own: it passes the card type and the service/property pair to
 * SpecTextNumberCardItem, which does all the reading and display of the value.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.util.Pair;

import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

/**
 * An air purifier's reading (e.g. PM2.5), shown as a number with its unit.
 */
public class SpecAirPurifierTextNumCardItem extends SpecTextNumberCardItem {
    public SpecAirPurifierTextNumCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> property) {
        super(cardType, property);
    }
}
