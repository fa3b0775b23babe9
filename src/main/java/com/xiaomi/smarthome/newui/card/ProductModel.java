/*
 * Holds light product kinds; Color carries only the model string it was built with.
 */
package com.xiaomi.smarthome.newui.card;

/**
 * Kinds of light product a control view can be set up for.
 */
public class ProductModel {
    /** A colour light of the given model. */
    public static class Color {
        public final String model;

        public Color(String model) {
            this.model = model;
        }
    }
}
