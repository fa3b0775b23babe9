/*
 * Replaces characters in the middle of a single overflowing line with the ellipsis string, keeping
 * a head and a tail. It first picks a head covering about half of the first layout line's width
 * less the ellipsis width. It then removes the fewest characters after the head that let head,
 * ellipsis and tail fit. Text held in more than one line entity is left alone.
 */
package com.xiaomi.velvavio.tinyapp.render.text.ellipse;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.xiaomi.mijia.tinyapp.render.text.TextEllipsizeHelper;
import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;

import java.util.List;

public class MiddleTextEllipse implements ITextEllipse{
    @Override
    public void performEllipsize(List<TextLineEntity> textLines, Layout layout, int maxLines, TextPaint textPaint) {
        // Only a one-entity list is handled; an empty list or two or more entities return
        // unchanged.
        if(textLines == null || textLines.size() != 1) return;
        if(layout.getLineCount() < maxLines) return;
        TextLineEntity line1 = textLines.get(0);
        if (TextUtils.isEmpty(line1.getLineText()) || line1.getLineText().length() <= 1) return;
        //已经大于最大长度，处理为中间省略号截取
        if(StaticLayout.getDesiredWidth(line1.getLineText(),textPaint) <= layout.getWidth()) return;
        float ellipsisInsert = StaticLayout.getDesiredWidth(TextEllipsizeHelper.getInstance().getEllipsisString(), textPaint);
        // Worked example: a first-line width of 200 and an ellipsis width of 20 give a head budget
        // of (200 - 20) / 2 = 90.
        float leadingWidth = (layout.getLineWidth(0) - ellipsisInsert) / 2;
        //计算头部长度
        int offset1 = 0;
        // offset1 becomes the first prefix length whose width exceeds the budget, so the head
        // includes the character that crosses it. If no prefix exceeds the budget, offset1 stays 0
        // and no head is kept.
        for (int i = 0; i <= line1.getLineText().length(); i++) {
            String text = line1.getLineText().substring(0,i);
            if(StaticLayout.getDesiredWidth(text,textPaint) > leadingWidth){
                offset1 = i;
                break;
            }
        }

        //计算被省略号替换的长度
        int offset2 = 0;
        // offset2 is the smallest number of characters after the head whose removal lets head,
        // ellipsis and remaining tail fit within the layout width.
        for (int i = 0; i <= line1.getLineText().length() - offset1; i++) {
            String text = line1.getLineText().substring(0, offset1)
                    + TextEllipsizeHelper.getInstance().getEllipsisString()
                    + line1.getLineText().substring(offset1 + i);
            if(StaticLayout.getDesiredWidth(text,textPaint) <= layout.getWidth()){
                offset2 = i;
                break;
            }
        }
        // If no removal count made the text fit, offset2 stays 0 and the ellipsis is only inserted
        // at offset1, with no characters removed.
        line1.setLineText(new StringBuffer().append(line1.getLineText().substring(0,offset1))
                .append(TextEllipsizeHelper.getInstance().getEllipsisString())
                .append(line1.getLineText().substring(offset1 + offset2))
                .toString());
    }
}
