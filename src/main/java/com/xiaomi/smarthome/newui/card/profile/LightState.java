/*
 * Immutable snapshot of a light's state, handed to YeelightControlView.initState, which reads only
 * bright, color and hide; all fields are final, so a change means building a new instance.
 */
package com.xiaomi.smarthome.newui.card.profile;

/**
 * State a light control view shows: power ("on"/"off"), control mode (TouchView.ControlMode
 * ordinal), brightness, colour temperature, colour, and whether the controls are hidden.
 */
public class LightState {
    public final String power;
    public final int mode;
    public final int bright;
    public final int sunshine;
    public final int color;
    public final boolean hide;

    public LightState(String power, int mode, int bright, int sunshine, int color, boolean hide) {
        this.power = power;
        this.mode = mode;
        this.bright = bright;
        this.sunshine = sunshine;
        this.color = color;
        this.hide = hide;
    }
}
