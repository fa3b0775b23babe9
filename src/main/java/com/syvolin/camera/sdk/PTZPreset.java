/*
 * Represents a pan-tilt-zoom preset slot number with a display name; parsePresets turns a raw
 * array of slot numbers into presets, skipping zero entries.
 */
package com.syvolin.camera.sdk;

import java.util.ArrayList;
import java.util.List;

public class PTZPreset {
    private String name;
    private int preset;

    public PTZPreset(int preset) {
        // The default name is a fixed Chinese label with the slot number appended, so preset 3
        // gets a name ending in "3".
        this(preset, "云台预设点" + preset);
    }

    public PTZPreset(int preset, String name) {
        this.preset = preset;
        this.name = name;
    }

    public static List<PTZPreset> parsePresets(Integer[] presets) {
        List<PTZPreset> list = new ArrayList();
        for (int i = 0; i < presets.length; i++) {
            // Zero entries are skipped; a null element would throw when unboxed.
            if (presets[i].intValue() != 0) {
                list.add(new PTZPreset(presets[i].intValue()));
            }
        }
        return list;
    }

    public String getName() {
        return this.name;
    }

    public int getPreset() {
        return this.preset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreset(int preset) {
        this.preset = preset;
    }

    /**
     * Converting a preset to text yields its display name rather than its slot number.
     */
    public String toString() {
        return this.name;
    }
}
