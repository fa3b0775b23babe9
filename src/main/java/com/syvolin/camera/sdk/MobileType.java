/*
 * Abstract holder shared by the talkback audio tables.
 */
package com.syvolin.camera.sdk;

import java.util.HashMap;

/**
 * Base of the talkback audio tables: the echo delay by phone model (no model is listed for this TV
 * app) and the parameters picked for this device.
 */
public abstract class MobileType {
    /**
     * Static, so one delay map is shared by every subclass and instance, while myMobileTypeStruct
     * belongs to each instance.
     */
    protected static final HashMap<String, Integer> mMobileListDelay = new HashMap<>();
    protected MobileTypeStruct myMobileTypeStruct;
}
