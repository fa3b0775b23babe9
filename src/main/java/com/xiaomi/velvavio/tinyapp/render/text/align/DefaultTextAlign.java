/*
 * An alignment that leaves every line and character at the x measureText gave it and sets no
 * decoration span.
 */
package com.xiaomi.velvavio.tinyapp.render.text.align;

import android.text.TextPaint;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

/**
 * @Desc: This class serves as the default align performer(just nothing)
 */
public class DefaultTextAlign implements ITextAlign{
    /**
     * Lines keep their layout x, which is availableWidth for right-to-left paragraphs.
     */
    @Override
    public void performAlignLine(List<TextLineEntity> unEllipsizeTextLineList, TextPaint mTextPaint, int availableWidth) {
        // Do nothing
    }

    @Override
    public void performAlignSpacing(List<List<TextLineEntity>> letterLineArrayList,
                                    List<TextLineEntity> textLineArray, TextPaint measurePaint, int availableWidth,
                                    float letterSpacing, TextPaint drawPaint) {
        // Do nothing
    }
}
