/*
 * Shortens the last text line from its end and appends the shared ellipsis string so the line fits
 * the layout width. It acts only when the layout has reached maxLines and that line is wider than
 * the layout.
 */
package com.xiaomi.velvavio.tinyapp.render.text.ellipse;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.xiaomi.mijia.tinyapp.render.text.TextEllipsizeHelper;
import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

public class EndTextEllipse implements ITextEllipse {

    @Override
    public void performEllipsize(List<TextLineEntity> textLines, Layout layout, int maxLines, TextPaint textPaint) {
        if(textLines == null || textLines.size() == 0) return;
        // Fewer laid-out lines than maxLines means nothing was cut off, so no ellipsis is added.
        if(layout.getLineCount() < maxLines) return;

        int width = layout.getWidth();
        TextLineEntity line = textLines.get(textLines.size() - 1);
        if (TextUtils.isEmpty(line.getLineText())) return;
        float lineWidth = StaticLayout.getDesiredWidth(line.getLineText(), textPaint);
        if(lineWidth <= width) return;
        // Drops one trailing character per step and keeps the first prefix whose width plus the
        // ellipsis is strictly below the width. If none fits, even the empty prefix at i equal to
        // 0, the line text stays unchanged.
        for (int i = line.getLineText().length(); i >= 0 ; i--) {
            String text = line.getLineText().substring(0,i);
            if(StaticLayout.getDesiredWidth(text + TextEllipsizeHelper.getInstance().getEllipsisString(), textPaint) < width){
                line.setLineText(text + TextEllipsizeHelper.getInstance().getEllipsisString());
                break;
            }
        }
    }
}
