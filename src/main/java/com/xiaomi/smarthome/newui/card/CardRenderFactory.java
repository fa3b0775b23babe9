/*
 * Picks the card render for a card and hands it the card's items. getInstance builds the items
 * from the device, then falls back to CardRender_NotSupport in several cases: the card has no
 * types, any item is a NotSupportCardItem, or a profile card needs newer firmware. Otherwise it
 * maps card.layoutType to one render class. An exception while choosing, or an unmapped layout
 * type, also yields CardRender_NotSupport. On the normal path every item is then bound to the
 * chosen render before it is returned.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceUtils;
import com.xiaomi.smarthome.newui.card.carditem.NotSupportCardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCard;

import java.util.ArrayList;

/**
 * Create a card render according to the card layout type
 */
public class CardRenderFactory {
    /**
     * Codes compared against card.layoutType in getInstance; -1 has no case of its own and reaches
     * the default branch, which gives the same not-supported render.
     */
    public static final int LAYOUT_TYPE_NOT_SUPPORT = -1;
    public static final int LAYOUT_TYPE_1_ITEM = 0;
    public static final int LAYOUT_TYPE_2_ITEM_VERTICAL = 1;
    public static final int LAYOUT_TYPE_2_ITEM_HORIZONTAL = 2;
    public static final int LAYOUT_TYPE_2_ITEM_TITLE_OPRATION = 3; // 两个元素，第一个标题，第二个是操作
    public static final int LAYOUT_TYPE_3_ITEM_HORIZONTAL = 4;
    public static final int LAYOUT_TYPE_3_ITEM_VERTICAL = 5;
    public static final int LAYOUT_DOUBLE_LINE = 6;
    public static final int LAYOUT_TYPE_IR = 7;
    public static final int LAYOUT_TYPE_MITV = 8;

    /**
     * No path returns null; the worst case is CardRender_NotSupport. A null card is passed on as
     * null with an empty item list.
     */
    public static BaseCardRender<? extends Card, ? extends Card.CardType, ?> getInstance(Card<? extends Card.CardType> card, ViewGroup mCardContainer, Context context, Device device) {
        if (card == null || card.cardTypes.size() == 0) {
            ArrayList list = new ArrayList<>();
            return new CardRender_NotSupport<>(card, list, mCardContainer, context, device);
        }
        // Built outside the try block, so an exception from createCardItem reaches the caller
        // instead of falling back.
        ArrayList cardItems = card.createCardItem(device);
        BaseCardRender render = null;
        try {
            // One unsupported item makes the whole card unsupported; this return and the firmware
            // return below skip the bindRender loop at the end.
            for (Object cardItem : cardItems) {
                if (cardItem instanceof NotSupportCardItem) {
                    return new CardRender_NotSupport<>(card, cardItems, mCardContainer, context, device);
                }
            }

            // The firmware gate applies only when both the card's minimum version and the device's
            // version are non-empty; an empty device version, for example, renders the card
            // normally.
            if (card instanceof ProfileCard) {
                ProfileCard profileCard = (ProfileCard) card;
                String minVer = profileCard.minFirmwareVersion;
                if (!TextUtils.isEmpty(minVer)) {
                    String currentVer = device.getFwVersion();
                    if (!TextUtils.isEmpty(currentVer)) {
                        int result = DeviceUtils.compareFirmwareVersion(currentVer, minVer);
                        if (result < 0) {
                            return new CardRender_NotSupport<>(card, cardItems, mCardContainer, context, device);
                        }
                    }
                }
            }

            switch (card.layoutType) {
                case LAYOUT_TYPE_1_ITEM:
                    render = new CardRender_1_item<>(card, cardItems, mCardContainer, context, device);
                    break;
                case LAYOUT_TYPE_2_ITEM_HORIZONTAL:
                    // Outside mitv mode the item shapes are not inspected and the plain horizontal
                    // render is always used.
                    if (CardConfig.isMitvMode()) {
                        //只要有一个是长形状，就使用上下布局
                        boolean hasLongShap = false;
                        for (Object cardItem : cardItems) {
                            // Each item is cast to CardItem; a non-CardItem element would throw
                            // ClassCastException and end in the fallback below.
                            if (BaseCardRender.isLongShape((CardItem) cardItem)) {
                                hasLongShap = true;
                                break;
                            }
                        }
                        if (hasLongShap) {
                            render = new CardRender_2_item_horizontal2<>(card, cardItems, mCardContainer, context, device);
                        } else {
                            render = new CardRender_2_item_horizontal<>(card, cardItems, mCardContainer, context, device);
                        }

                    } else {
                        render = new CardRender_2_item_horizontal<>(card, cardItems, mCardContainer, context, device);
                    }
                    break;
                case LAYOUT_TYPE_3_ITEM_HORIZONTAL:
                    render = new CardRender_3_item_horizontal<>(card, cardItems, mCardContainer, context, device);
                    break;
                case LAYOUT_TYPE_3_ITEM_VERTICAL:
                    render = new CardRender_3_item_vertical<>(card, cardItems, mCardContainer, context, device);
                    break;
                case LAYOUT_TYPE_IR:
                    render = new CardRender_ir<>(card, cardItems, mCardContainer, context, device);
                    break;
                case LAYOUT_TYPE_MITV:
                    render = new CardRender_NotSupport<>(card, cardItems, mCardContainer, context, device);
                    break;
                case LAYOUT_DOUBLE_LINE:
                    render = new CardRender_2_item_vertical<>(card, cardItems, mCardContainer, context, device);
                    break;
                // The vertical two-item type is served by CardRender_2_item_horizontal2, whose
                // layouts stack a top and a bottom item.
                case LAYOUT_TYPE_2_ITEM_VERTICAL:
                    render = new CardRender_2_item_horizontal2<>(card, cardItems, mCardContainer, context, device);
                    break;
                case LAYOUT_TYPE_2_ITEM_TITLE_OPRATION:
                    render = new CardRender_2_item_title_operation<>(card, cardItems, mCardContainer, context, device);
                    break;
                default:
                    render = new CardRender_NotSupport<>(card, cardItems, mCardContainer, context, device);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means the switch threw before assigning; the fallback keeps the same card and
        // items.
        if (render == null) {
            render = new CardRender_NotSupport<>(card, cardItems, mCardContainer, context, device);
        }
        // Each item learns which render owns it before the render is returned.
        for (Object cardItem : cardItems) {
            ((CardItem) cardItem).bindRender(render);
        }
        return render;
    }
}
