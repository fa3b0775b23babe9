/*
 * Lists flow step modes so that each mode's ordinal equals its number in the flow string.
 */
package com.xiaomi.smarthome.newui.card;

/**
 * Mode of one step of a lamp colour flow; the ordinal is the mode number in the flow string
 * (1 colour, 2 colour temperature, 7 sleep; the numbers between are unused).
 */
public enum FlowItemMode {
    NONE, COLOR, COLOR_TEMPERATURE, UNUSED_3, UNUSED_4, UNUSED_5, UNUSED_6, SLEEP
}
