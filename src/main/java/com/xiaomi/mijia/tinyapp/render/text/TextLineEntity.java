/*
 * Mutable record for one laid-out line of text: its index, text, start and end offsets, integer
 * position and bottom, plus the float geometry of a decoration line. The constructor sets the
 * layout values, and the decoration values are filled in separately. No value is validated.
 */
package com.xiaomi.mijia.tinyapp.render.text;

import java.io.Serializable;

//实体类
public class TextLineEntity implements Serializable {

  private int currentLineIndex;
  private String lineText;
  private int lineStart;
  private int lineEnd;
  private int x;
  private int y;
  private int bottom;
  /**
   * The decoration fields stay 0 unless updateDecorationLineInfo or their setters are called;
   * neither constructor sets them.
   */
  private float decorationLineWidth;
  private float decorationLineX;
  private float decorationLineY;

  /**
   * Leaves lineText null and every number at 0.
   */
  public TextLineEntity() {
  }

  public TextLineEntity(int currentLineIndex, String lineText, int lineStart, int lineEnd, int x, int y,
      int bottom) {
    this.currentLineIndex = currentLineIndex;
    this.lineText = lineText;
    this.lineStart = lineStart;
    this.lineEnd = lineEnd;
    this.x = x;
    this.y = y;
    this.bottom = bottom;
  }

  public int getBottom() {
    return bottom;
  }

  public int getCurrentLineIndex() {
    return currentLineIndex;
  }

  public float getDecorationLineWidth() {
    return decorationLineWidth;
  }

  public float getDecorationLineX() {
    return decorationLineX;
  }

  public float getDecorationLineY() {
    return decorationLineY;
  }

  public int getLineEnd() {
    return lineEnd;
  }

  public int getLineStart() {
    return lineStart;
  }

  public String getLineText() {
    return lineText;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public void setBottom(int bottom) {
    this.bottom = bottom;
  }

  public void setCurrentLineIndex(int currentLineIndex) {
    this.currentLineIndex = currentLineIndex;
  }

  public void setDecorationLineWidth(float decorationLineWidth) {
    this.decorationLineWidth = decorationLineWidth;
  }

  public void setDecorationLineX(float decorationLineX) {
    this.decorationLineX = decorationLineX;
  }

  public void setDecorationLineY(float decorationLineY) {
    this.decorationLineY = decorationLineY;
  }

  public void setLineEnd(int lineEnd) {
    this.lineEnd = lineEnd;
  }

  public void setLineStart(int lineStart) {
    this.lineStart = lineStart;
  }

  public void setLineText(String lineText) {
    this.lineText = lineText;
  }

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  /**
   * Parameters come in x, y, width order, which differs from the order the fields are declared in.
   */
  public void updateDecorationLineInfo(float decorationLineX, float decorationLineY, float decorationLineWidth) {
    this.decorationLineX = decorationLineX;
    this.decorationLineY = decorationLineY;
    this.decorationLineWidth = decorationLineWidth;
  }

  @Override
  public String toString() {
    // Leaves out the line index, bottom and decoration values, so two lines that differ only in
    // those print the same.
    return "TextLineEntity{"
        + "lineText='" + lineText + '\''
        + ", lineStart=" + lineStart
        + ", lineEnd=" + lineEnd
        + ", x=" + x
        + ", y=" + y
        + '}';
  }
}
