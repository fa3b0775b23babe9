/*
 * No-op ellipsis strategy: performEllipsize leaves the given lines unchanged, whatever the layout,
 * line limit or paint.
 */
package com.xiaomi.velvavio.tinyapp.render.text.ellipse;

import android.text.Layout;
import android.text.TextPaint;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

public class DefaultTextEllipse implements ITextEllipse{
    @Override
    public void performEllipsize(List<TextLineEntity> textLines, Layout layout, int maxLines, TextPaint textPaint) {}
}
