/*
 * Result holder for a measurement pass: the laid-out lines and the overall width and height of the
 * text. Values are only stored and returned, with no derivation or checks.
 */
package com.xiaomi.mijia.tinyapp.render.text;

import java.io.Serializable;
import java.util.Arrays;

public class TextMeasureEntity implements Serializable {

    /**
     * The array is stored and returned by reference and is null until setTextLineArray is called.
     */
    private TextLineEntity[] textLineArray;
    private int textActualWidth;
    private int textActualHeight;

    public int getTextActualHeight() {
        return textActualHeight;
    }

    public int getTextActualWidth() {
        return textActualWidth;
    }

    public TextLineEntity[] getTextLineArray() {
        return textLineArray;
    }

    public void setTextActualHeight(int textActualHeight) {
        this.textActualHeight = textActualHeight;
    }

    public void setTextActualWidth(int textActualWidth) {
        this.textActualWidth = textActualWidth;
    }

    public void setTextLineArray(TextLineEntity[] textLineArray) {
        this.textLineArray = textLineArray;
    }

    @Override
    public String toString() {
        // deepToString prints each line through its own toString, and prints null when no array
        // has been set.
        return "TextMeasureEntity{" +
                "lineList=" + Arrays.deepToString(textLineArray) +
                ", textActualWidth=" + textActualWidth +
                ", textActualHeight=" + textActualHeight +
                '}';
    }
}
