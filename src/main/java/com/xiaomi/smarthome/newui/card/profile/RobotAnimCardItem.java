/*
 * Adds nothing to TextStringCardItem; the constructor only passes the card type on.
 */
package com.xiaomi.smarthome.newui.card.profile;

/**
 * A robot's (sweeper's) working state, shown as its status text.
 */
public class RobotAnimCardItem extends TextStringCardItem {
    public RobotAnimCardItem(ProfileCardType cardType) {
        super(cardType);
    }
}
