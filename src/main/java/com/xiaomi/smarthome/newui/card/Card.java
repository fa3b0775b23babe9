/*
 * A concrete card fills layoutType and cardTypes; createCardItem then turns each card type into an
 * item through the type's own factory, passing the property the type holds, and binds each item to
 * this card and the device. Items keep the cardTypes order, minus types whose factory returns
 * null. CardType bundles a property with the readers an item needs: names, values, units, ratio,
 * drawables and whether an operation is enabled.
 */
package com.xiaomi.smarthome.newui.card;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.profile.PropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A device card: its layout type and the card types (one per item) in layout order.
 */
public abstract class Card<E extends Card.CardType> {
    public int layoutType;
    public ArrayList<E> cardTypes = new ArrayList<>();

    /**
     * The card types shown on the main-page grid.
     */
    public abstract List<E> getGridCardItems();

    /**
     * One item per card type, bound to this card and the device.
     */
    public ArrayList<CardItem> createCardItem(Device device) {
        ArrayList<CardItem> items = new ArrayList<>();
        for (E cardType : cardTypes) {
            // A type whose factory returns null is skipped, so item indices can differ from
            // cardTypes indices.
            CardItem item = cardType.createCardItem(cardType.mProperty);
            if (item != null) {
                // bind is package-private, so card and device are wired into items here rather
                // than by callers outside the package.
                item.bind(this, device);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * What one item of a card shows and how it reads its value; T is the property the item is
     * built on.
     */
    public abstract static class CardType<T> {
        /**
         * The item kind as a number; the shape checks here and in BaseCardRender test it.
         */
        public int cardItemType;
        public String propKey;
        public List<Operation> operations = new ArrayList<>();
        /**
         * Set once in the constructor and passed back to the type's own factory by
         * Card.createCardItem.
         */
        protected final T mProperty;

        public CardType(T property) {
            mProperty = property;
        }

        /** Text number, text string, status and purifier number items. */
        public boolean isTextShape() {
            // Counts 6, 7, 8, 10 and 17 together; BaseCardRender splits the same numbers into
            // number (6, 7, 17) and text (8, 10) shapes.
            return cardItemType == 6 || cardItemType == 7 || cardItemType == 8 || cardItemType == 10 || cardItemType == 17;
        }

        public boolean isSingleButtonShape() {
            return cardItemType == 1;
        }

        /** Items that take a whole row: multi-button, plus/minus, sliders, shift chooser, palette. */
        public boolean isLongType() {
            return cardItemType == 3 || cardItemType == 4 || cardItemType == 5 || cardItemType == 11
                    || cardItemType == 12 || cardItemType == 13 || cardItemType == 16;
        }

        public abstract CardItem createCardItem(T property);

        public abstract String formatValue(T property, Object value, double ratio);

        public abstract Pair<Object, Long> getLatestEvent(Device device, T property);

        public abstract PropItem getPropItem();

        public abstract String getPropName(Device device, T property);

        public abstract Object getPropValue(Device device, T property);

        public abstract double getRatio(Device device, T property);

        public abstract Object getTargetValue(Device device, T property);

        public abstract String getUnit(Device device, T property);

        public abstract Drawable getValueDrawable(Device device, T property, Object value, CardItem.State itemState);

        public abstract String getValueName(Device device, T property, Object value);

        public abstract boolean isEnable(Device device, Operation operation);
    }
}
