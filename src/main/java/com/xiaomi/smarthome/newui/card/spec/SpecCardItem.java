/*
 * Base for card items that each show one spec property of one service, plus a factory that picks
 * the concrete item class from the card type's integer item type. The constructor keeps the
 * property settings and description order from the card type and stores the service/property pair,
 * which getProperty returns.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.util.Pair;

import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.carditem.NotSupportCardItem;
import com.xiaomi.smarthome.newui.card.profile.PropItem;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

import java.util.ArrayList;

public abstract class SpecCardItem extends CardItem<SpecCard, SpecCardType, Pair<SpecService, SpecProperty>> {

    public final PropItem propItem;
    public final Pair<SpecService, SpecProperty> mPair;
    /**
     * Refers to the same list as the card type's descSort, so any change through either reference
     * is seen by both.
     */
    protected final ArrayList<String> mDescSort;

    protected SpecCardItem(SpecCardType type, Pair<SpecService, SpecProperty> source) {
        super(type, source);
        this.propItem = type.propItem;
        this.mDescSort = type.descSort;
        // The same pair is also handed to the superclass constructor as the source.
        mPair = source;
    }

    /**
     * The parameter named propItem is the service/property pair, not a PropItem. Item types 6, 9,
     * 10, 13, 15, 16 and any value outside 1 to 17 give a NotSupportCardItem, so a new item type
     * needs its own case here. For example, cardItemType 5 yields a SpecSlideCardItem2, and 18
     * falls to the default.
     */
    public static CardItem createCardItem(SpecCardType cardType, Pair<SpecService, SpecProperty> propItem) {
        switch (cardType.cardItemType) {
            case 1: {
                return new SpecSingleButtonItem(cardType, propItem);
            }
            case 2: {
                return new SpecToggleButtonItem(cardType, propItem);
            }
            case 3: {
                return new SpecMultiButtonCardItem(cardType, propItem);
            }
            case 4: {
                return new SpecPlusMinusCardItem(cardType, propItem);
            }
            case 5: {
                return new SpecSlideCardItem2(cardType, propItem);
            }
            case 6: {
                return new NotSupportCardItem(cardType, propItem);
            }
            case 7: {
                return new SpecTextNumberCardItem(cardType, propItem);
            }
            case 8: {
                return new SpecTextStringCardItem(cardType, propItem);
            }
            case 9: {
                return new NotSupportCardItem(cardType, propItem);
            }
            case 10: {
                return new NotSupportCardItem(cardType, propItem);
            }
            case 11: {
                return new SpecGradientSlideCardItem(cardType, propItem);
            }
            case 12: {
                return new SpecShiftChooserCardItem(cardType, propItem);
            }
            case 13: {
                return new NotSupportCardItem(cardType, propItem);
            }
            case 14: {
                return new SpecRobotAnimCardItem(cardType, propItem);
            }
            case 15: {
                return new NotSupportCardItem(cardType, propItem);
            }
            case 16: {
                return new NotSupportCardItem(cardType, propItem);
            }
            case 17: {
                return new SpecAirPurifierTextNumCardItem(cardType, propItem);
            }
            default: {
                return new NotSupportCardItem(cardType, propItem);
            }
        }
    }

    /**
     * Returns the pair stored at construction, the same object as the public mPair field.
     */
    public Pair<SpecService, SpecProperty> getProperty() {
        return mPair;
    }
}
