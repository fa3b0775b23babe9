/*
 * Holds per-card settings and the list of grid item types; getGridCardItems returns that same list
 * object, so callers see and can change the card's own list.
 */
package com.xiaomi.smarthome.newui.card.profile;

import com.xiaomi.smarthome.newui.card.Card;

import java.util.ArrayList;
import java.util.List;

public class ProfileCard extends Card<ProfileCardType> {
    public static final String TAG = "velvavio-card";
    public String minFirmwareVersion = "";
    public boolean needParseBleData = true;
    public boolean isLowPowerDevice = false;
    public List<ProfileCardType> gridCardItems = new ArrayList<>();

    @Override
    public List<ProfileCardType> getGridCardItems() {
        return gridCardItems;
    }
}
