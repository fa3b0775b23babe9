package com.xiaomi.velvavio.tinyapp.render.text.align;

import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

/**
 * @Desc: This class used to right align performer
 */
public class RightTextAlign implements ITextAlign {
    /**
     * Moves each line right so its end touches availableWidth, e.g. width 100 and line 60 add 40.
     */
    @Override
    public void performAlignLine(List<TextLineEntity> unEllipsizeTextLineList, TextPaint mTextPaint, int availableWidth) {
        for (int index = 0; index < unEllipsizeTextLineList.size(); index++) {
            //  row entity
            TextLineEntity textLine = unEllipsizeTextLineList.get(index);
            // The actual width of each line after clipping
            // caculate the width of line
            float textWidth = StaticLayout.getDesiredWidth(textLine.getLineText(), mTextPaint);
            textLine.setX((int) (availableWidth - textWidth + textLine.getX()));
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
            List<TextLineEntity> textLines =  letterLineArrayList.get(indexLine);
            String lineText = textLineArray.get(indexLine).getLineText();
            //  The line width measured with measurePaint, used for alignment
            float textWidth = StaticLayout.getDesiredWidth(lineText, measurePaint);
            //  The starting horizontal point is right aligned
            float deltaX = availableWidth - textWidth;
            int indexChar = 0;
            //项右移抽离的空间的宽度
            for (; indexChar < textLines.size(); indexChar++) {
                TextLineEntity letterTextLine = letterLineArrayList.get(indexLine).get(indexChar);
                int letterLineX = (int) (letterTextLine.getX() + deltaX);
                letterTextLine.setX(letterLineX);
                //  calculate the decorationLine of the line
                if (indexChar == 0) {
                    letterTextLine.updateDecorationLineInfo(letterTextLine.getX(),
                            letterTextLine.getBottom(),
                            StaticLayout.getDesiredWidth(lineText, measurePaint));
                }
            }
        }
    }
}
