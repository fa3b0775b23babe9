/*
 * Left-aligns text. Whole lines get x 0, and per-character entities are laid out again from half
 * the letter spacing using widths from drawPaint, each with its own decoration span.
 */
package com.xiaomi.velvavio.tinyapp.render.text.align;

import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

/**
 * @Desc: This class used to left align performer
 */
public class LeftTextAlign implements ITextAlign {
    /**
     * Overwrites the x chosen by measureText, including availableWidth for right-to-left
     * paragraphs, so every line starts at the left edge.
     */
    @Override
    public void performAlignLine(List<TextLineEntity> unEllipsizeTextLineList, TextPaint mTextPaint,
                                 int availableWidth) {
        for (int index = 0; index < unEllipsizeTextLineList.size(); index++) {
            //  row entity
            TextLineEntity textLine = unEllipsizeTextLineList.get(index);
            //  every line starts at x 0
            textLine.setX(0);
            // calculate the decorationLine of the line
            textLine.updateDecorationLineInfo(textLine.getX(),textLine.getBottom(),
                    StaticLayout.getDesiredWidth(textLine.getLineText(), mTextPaint));
        }
    }

    @Override
    public void performAlignSpacing(List<List<TextLineEntity>> letterLineArrayList,
                                    List<TextLineEntity> textLineArray, TextPaint measurePaint, int availableWidth,
                                    float letterSpacing, TextPaint drawPaint) {
        // Walks textLineArray and looks up the matching character list at the same positions, so
        // each line's list needs one entity per char of its text.
        for (int indexLine = 0; indexLine < textLineArray.size(); indexLine++) {
            //获取诶每一行的数据组装字
            String lineText =textLineArray.get(indexLine).getLineText();
            // Starts each line at half the pixel letter spacing, truncated, so 5 px gives 2; any
            // earlier x is discarded.
            float letterLineX = (int) (letterSpacing / 2);
            for (int indexText = 0; indexText < lineText.length(); indexText++) {
                TextLineEntity letterTextLine =  letterLineArrayList.get(indexLine).get(indexText);
                char currentChar = lineText.charAt(indexText);
                String letterStr = String.valueOf(currentChar);
                // The position advances by widths from drawPaint while the decoration span uses
                // measurePaint. measureText passes the same paint for both, so the two agree
                // there.
                float letterWidth = StaticLayout.getDesiredWidth(letterStr,drawPaint);
                letterTextLine.setX((int) letterLineX);
                //  The next word X axis coordinates
                letterLineX += letterWidth;
                // calculate the decorationLine of the line
                letterTextLine.updateDecorationLineInfo(letterTextLine.getX(),
                        letterTextLine.getBottom(),
                        StaticLayout.getDesiredWidth(letterStr, measurePaint));
            }
        }

    }
}
