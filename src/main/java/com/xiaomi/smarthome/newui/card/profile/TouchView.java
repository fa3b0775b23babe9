/*
 * Only a holder for the two-value ControlMode enum; it has no view code.
 */
package com.xiaomi.smarthome.newui.card.profile;

/**
 * The light control's touch modes.
 */
public class TouchView {
    public enum ControlMode {
        COLOR, SUNSHINE
    }
}
