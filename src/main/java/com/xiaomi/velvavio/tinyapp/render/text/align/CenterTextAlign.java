/*
 * Centres measured text inside availableWidth. It either shifts whole lines or moves every
 * per-character entity of a line by one common offset, and it records each line's decoration span
 * from its measured width.
 */
package com.xiaomi.velvavio.tinyapp.render.text.align;

import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

/**
 * @Desc: This class used to center align performer
 */
public class CenterTextAlign implements ITextAlign {
    @Override
    public void performAlignLine(List<TextLineEntity> unEllipsizeTextLineList, TextPaint mTextPaint, int availableWidth) {
        // Adds half the free width to the line's current x, so the x set by measureText stays the
        // base (availableWidth for right-to-left paragraphs). A 200-wide box and a 120-wide line
        // move x from 0 to 40.
        for (int index = 0; index < unEllipsizeTextLineList.size(); index++) {
            //  row entity
            TextLineEntity textLine = unEllipsizeTextLineList.get(index);
            // The actual width of each line after clipping
            float textWidth = StaticLayout.getDesiredWidth(textLine.getLineText(), mTextPaint);
            // caculate
            textLine.setX((int) (textLine.getX() + (availableWidth - textWidth) / 2.0f));
            // calculate the decorationLine of the line
            textLine.updateDecorationLineInfo(textLine.getX(),textLine.getBottom(),
                    StaticLayout.getDesiredWidth(textLine.getLineText(), mTextPaint));
        }
    }

    @Override
    public void performAlignSpacing(List<List<TextLineEntity>> letterLineArrayList,
                                    List<TextLineEntity> textLineArray, TextPaint measurePaint, int availableWidth,
                                    float letterSpacing, TextPaint drawPaint) {
        for (int indexLine = 0; indexLine < letterLineArrayList.size(); indexLine++) {
            //  row array of coordinate information
            List<TextLineEntity> textLines = letterLineArrayList.get(indexLine);
            // Indexes textLineArray in step with letterLineArrayList, so both lists must hold the
            // same lines in the same order.
            String lineText = textLineArray.get(indexLine).getLineText();
            //  The line width measured with measurePaint, used for alignment
            float textWidth = StaticLayout.getDesiredWidth(lineText, measurePaint);
            // One offset for the whole line keeps the character gaps from
            // recalculateLetterCoordinate; a line wider than availableWidth gets a negative offset
            // and shifts left.
            float deltaX = (availableWidth - textWidth) / 2.0f;
            int indexChar = 0;
            for (; indexChar < textLines.size(); indexChar++) {
                TextLineEntity letterTextLine = letterLineArrayList.get(indexLine).get(indexChar);
                int letterLineX = (int) (letterTextLine.getX() + deltaX);
                letterTextLine.setX(letterLineX);
                // calculate the decorationLine of the line
                if (indexChar == 0) {
                    letterTextLine.updateDecorationLineInfo(letterTextLine.getX(),
                            letterTextLine.getBottom(),
                            StaticLayout.getDesiredWidth(lineText, measurePaint));
                }
            }
        }
    }
}
