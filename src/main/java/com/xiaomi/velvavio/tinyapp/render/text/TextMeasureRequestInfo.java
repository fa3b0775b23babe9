/*
 * Carries every input of one text measurement as public mutable fields with matching accessors.
 * TextMeasureManager.measureText reads the fields directly: the text, size, spacing and available
 * box feed the Android layout, ellipsizeMode and textAlign pick the ellipsis and alignment
 * performers, and separateMeasureMode, like a positive letterSpacing, switches the result to one
 * entity per character.
 */
package com.xiaomi.velvavio.tinyapp.render.text;

public class TextMeasureRequestInfo {

    // 文本内容
    public String text;

    //  Font file address
    public String fontAssetPath;

    // Font size
    public int textSize;

    // Line height
    public int lineHeight;

    // fontPadding switch
    public boolean includeFontPadding;

    // Numbers of lines
    public int numberOfLines;

    // Ellipsis
    public String ellipsizeMode;

    // Glyph spacing
    public float letterSpacing;

    // Text alignment
    public String textAlign;

    // The maximum width that the text layout can use
    public int availableWidth;

    // The maximum height of the text layout can be used
    public int availableHeight;

    // Measure the coordinates of each character separately
    public boolean separateMeasureMode;

    /**
     * Stores each argument as given with no range checks, so fallbacks such as the default text
     * size are applied later by measureText.
     */
    public TextMeasureRequestInfo(String text, String fontAssetPath,
                                  int textSize, int lineHeight,
                                  boolean includeFontPadding, int numberOfLines,
                                  String ellipsizeMode, float letterSpacing,
                                  String textAlign, int availableWidth,
                                  int availableHeight,boolean separateMeasureMode) {
        this.text = text;
        this.fontAssetPath = fontAssetPath;
        // A value of zero or less makes measureText fall back to 15 scaled by display density,
        // e.g. 45 px at density 3.
        this.textSize = textSize;
        // When positive, line i gets its bottom at (i + 1) * lineHeight minus half the unused
        // space: lineHeight 40 and a rendered line of 30 give a first bottom of 35. The reported
        // height becomes lines * lineHeight, capped by availableHeight.
        this.lineHeight = lineHeight;
        this.includeFontPadding =  includeFontPadding;
        // Exactly 1 selects a BoringLayout, and any other value builds a StaticLayout with that
        // line limit. Lines are collected only up to index numberOfLines - 1, so zero or a
        // negative count keeps at most the first line.
        this.numberOfLines = numberOfLines;
        this.ellipsizeMode = ellipsizeMode;
        // Given in pixels; measureText divides it by the paint's text size to get ems, so 3 at
        // size 30 becomes 0.1.
        this.letterSpacing = letterSpacing;
        this.textAlign = textAlign;
        this.availableWidth = availableWidth;
        // Line collection stops once the next line's bottom would exceed this, and it also caps
        // the reported height.
        this.availableHeight = availableHeight;
        this.separateMeasureMode = separateMeasureMode;
    }

    public int getAvailableHeight() {
        return availableHeight;
    }

    public int getAvailableWidth() {
        return availableWidth;
    }

    public String getEllipsizeMode() {
        return ellipsizeMode;
    }

    public String getFontAssetPath() {
        return fontAssetPath;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public String getText() {
        return text;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isIncludeFontPadding() {
        return includeFontPadding;
    }

    public void setAvailableHeight(int availableHeight) {
        this.availableHeight = availableHeight;
    }

    public void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
    }

    public void setEllipsizeMode(String ellipsizeMode) {
        this.ellipsizeMode = ellipsizeMode;
    }

    public void setFontAssetPath(String fontAssetPath) {
        this.fontAssetPath = fontAssetPath;
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public String toString() {
        return "TextMeasureRequestInfo{" +
                "text='" + text + '\'' +
                ", fontAssetPath='" + fontAssetPath + '\'' +
                ", textSize=" + textSize +
                ", lineHeight=" + lineHeight +
                ", includeFontPadding=" + includeFontPadding +
                ", numberOfLines=" + numberOfLines +
                ", ellipsizeMode='" + ellipsizeMode + '\'' +
                ", letterSpacing=" + letterSpacing +
                ", textAlign='" + textAlign + '\'' +
                ", availableWidth=" + availableWidth +
                ", availableHeight=" + availableHeight +
                '}';
    }
}
