/*
 * Base for profile card items. The constructor copies the property keys, range, colours, small
 * image and grid flag from the ProfileCardType into final fields, so subclasses read them
 * directly. createCardItem picks the concrete item class from cardItemType, and getPropTextColor
 * looks up a text colour for a property value among the item's extras.
 */
package com.xiaomi.smarthome.newui.card.profile;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.carditem.NotSupportCardItem;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

import java.util.List;

public abstract class ProfileCardItem extends CardItem<ProfileCard, ProfileCardType, String> {
    /**
     * Range bounds copied once from the card type. Subclasses scale values between them, as
     * PlusMinusCardItem does for its 0–100 bar.
     */
    public final long min;
    public final long max;

    public final String subPropKey;
    protected final String propStatusKey;
    protected final String mStartColor;
    protected final String mEndColor;
    protected final String mSmallImage;
    protected final int supportGrid;

    protected ProfileCardItem(ProfileCardType cardType) {
        super(cardType, cardType.propKey);
        this.subPropKey = cardType.subPropKey;
        this.propStatusKey = cardType.propStatusKey;
        min = cardType.min;
        max = cardType.max;
        mStartColor = cardType.mStartColor;
        mEndColor = cardType.mEndColor;
        mSmallImage = cardType.mSmallImage;
        supportGrid = cardType.supportGrid;
    }

    public ProfileCardType getCardType() {
        return mCardType;
    }

    /**
     * Type 6 depends on CardConfig.isMitvMode(), while type 7 always gives TextNumberCardItem.
     * Type 9 and any unlisted type give NotSupportCardItem, and velvavioOpenId is passed only to
     * NotSupportCardItem.
     */
    public static CardItem createCardItem(ProfileCardType profileCardType, String velvavioOpenId) {
        switch (profileCardType.cardItemType) {
            case 1:
                return new SingleButtonItem(profileCardType);
            case 2:
                return new ToggleButtonItem(profileCardType);
            case 3:
                return new MultiButtonCardItem(profileCardType);
            case 4:
                return new PlusMinusCardItem(profileCardType);
            case 5:
                return new SlideCardItem2(profileCardType);
            case 6: {
                if (CardConfig.isMitvMode()) {
                    return new NotSupportCardItem(profileCardType, velvavioOpenId);
                } else {
                    return new TextNumberCardItem(profileCardType);
                }
            }
            case 7: {
                return new TextNumberCardItem(profileCardType);
            }
            case 8:
                return new TextStringCardItem(profileCardType);
            case 9:
                return new NotSupportCardItem(profileCardType, velvavioOpenId);
            case 10:
                return new Type10CardItem(profileCardType);
            case 11:
                return new GradientSlideCardItem(profileCardType);
            case 12:
                return new ShiftChooserCardItem(profileCardType);
            case 13:
                return new PaletteCardItem(profileCardType);
            case 14:
                return new RobotAnimCardItem(profileCardType);
            case 15:
                return new ImageCardItem(profileCardType);
            case 16:
                return new PaletteCtCardItem(profileCardType);
            case 17:
                return new AirPurifierTextNumCardItem(profileCardType);
            default:
                return new NotSupportCardItem(profileCardType, velvavioOpenId);
        }
    }

    /**
     * Returns the text colour of the first matching extra in list order, or null when there is no
     * prop item, no extras or no match.
     */
    public String getPropTextColor(Object value) {
        if (getPropItem() == null) {
            return null;
        }
        final List<PropItem.PropExtraItem> extras = getPropItem().propExtras;
        if (extras == null) {
            return null;
        }
        for (PropItem.PropExtraItem extra : extras) {
            Object propValue = extra.propValue;
            // An extra without propValue matches by range: the value must lie in min..max
            // inclusive. For example, 25 and 30 both match min 20, max 30. A NumberFormatException
            // is printed, and the loop moves on to the next extra.
            if (propValue == null) {
                try {
                    double cur = NumberUtils.valueOf(String.valueOf(value), 0d);
                    if (cur >= extra.min && cur <= extra.max) {
                        return extra.textColor;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (String.valueOf(propValue).equals(String.valueOf(value))) {
                return extra.textColor;
            }
        }
        return null;
    }

}
