/*
 * Cuts characters from the start of a single overflowing line and prefixes the ellipsis string
 * until the result fits the layout width. It acts only once the layout has reached maxLines.
 */
package com.xiaomi.velvavio.tinyapp.render.text.ellipse;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.xiaomi.mijia.tinyapp.render.text.TextEllipsizeHelper;
import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

public class StartTextEllipse implements ITextEllipse{

    @Override
    public void performEllipsize(List<TextLineEntity> textLines, Layout layout, int maxLines, TextPaint textPaint) {
        if(textLines == null || textLines.size() != 1) return;
        if(layout.getLineCount() < maxLines) return;
        TextLineEntity line1 = textLines.get(0);
        if (TextUtils.isEmpty(line1.getLineText()) || line1.getLineText().length() <= 1) return;
        //已经大于最大长度，处理为开头省略号截取
        if(StaticLayout.getDesiredWidth(line1.getLineText(),textPaint) <= layout.getWidth()) return;
        int width = layout.getWidth();
        // Starting at 1 drops at least one character. The first suffix whose width with the
        // leading ellipsis is strictly below the width is kept. If even the ellipsis alone, at i
        // equal to the length, is not narrower, the text stays unchanged.
        for (int i = 1; i <= line1.getLineText().length(); i++) {
            String text = line1.getLineText().substring(i);
            if(StaticLayout.getDesiredWidth(TextEllipsizeHelper.getInstance().getEllipsisString() + text, textPaint) < width){
                line1.setLineText(TextEllipsizeHelper.getInstance().getEllipsisString() + text);
                break;
            }
        }
    }
}
