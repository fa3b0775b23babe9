/*
 * Holds a unit's numeric ratio and its string-keyed names, both fixed at construction.
 */
package com.xiaomi.smarthome.newui.card.spec;

import java.util.Map;

public class SpecUnit {

    public final Map<String,String> name;
    public final double ratio;

    public SpecUnit(double ratio,Map<String,String> name) {
        this.ratio = ratio;
        this.name = name;
    }

}
