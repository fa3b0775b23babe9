/*
 * Defines the two alignment hooks measureText calls: performAlignLine for whole lines and
 * performAlignSpacing for per-character entities. Both adjust the entities in place.
 */
package com.xiaomi.velvavio.tinyapp.render.text.align;

import android.text.TextPaint;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

/**
 * @Desc: This class used to align performer
 */
public interface ITextAlign {
    void performAlignLine(List<TextLineEntity> unEllipsizeTextLineList,
                          TextPaint mTextPaint,int availableWidth);

    /**
     * letterLineArrayList holds one list per entry of textLineArray, in the same order.
     */
    void performAlignSpacing(List<List<TextLineEntity>> letterLineArrayList,
                             List<TextLineEntity> textLineArray, TextPaint measurePaint,
                             int availableWidth, float letterSpacing, TextPaint drawPaint);
}
