/*
 * Contract for strategies that may rewrite already split text lines in place so they fit a
 * layout's width once its line count reaches maxLines.
 */
package com.xiaomi.velvavio.tinyapp.render.text.ellipse;

import android.text.Layout;
import android.text.TextPaint;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

public interface ITextEllipse {
    void performEllipsize(List<TextLineEntity> textLines, Layout layout, int maxLines, TextPaint textPaint);
}
