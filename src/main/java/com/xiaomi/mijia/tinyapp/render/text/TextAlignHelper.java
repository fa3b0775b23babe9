/*
 * Shared entry point for text layout helpers, reached through getInstance. It maps a CSS-like
 * text-align keyword to one of the shared alignment strategy objects, and flattens per-paragraph
 * line lists into a single list. It holds no mutable state.
 */
package com.xiaomi.mijia.tinyapp.render.text;

import android.text.TextUtils;

import com.xiaomi.velvavio.tinyapp.render.text.align.CenterTextAlign;
import com.xiaomi.velvavio.tinyapp.render.text.align.DefaultTextAlign;
import com.xiaomi.velvavio.tinyapp.render.text.align.ITextAlign;
import com.xiaomi.velvavio.tinyapp.render.text.align.LeftTextAlign;
import com.xiaomi.velvavio.tinyapp.render.text.align.RightTextAlign;

import java.util.ArrayList;
import java.util.List;

//文本排版的辅助类 单例模式
public class TextAlignHelper {

    /**
     * Strategy instances are created once when the class loads and are handed out to every caller.
     */
    private static final ITextAlign leftTextAlign = new LeftTextAlign();

    private static final ITextAlign centerTextAlign = new CenterTextAlign();

    private static final ITextAlign rightTextAlign = new RightTextAlign();

    private static final ITextAlign defaultTextAlign = new DefaultTextAlign();


    /**
     * Uses the holder idiom, so the instance is created on first call, and class initialization
     * makes creation happen only once.
     */
    public static TextAlignHelper getInstance(){
        return TextAlignHelper.Holder.INSTANCE;
    }

    private static class Holder {
        private static final TextAlignHelper INSTANCE = new TextAlignHelper();
    }

    //把多行的字符串组合成一个List
    public List<TextLineEntity> flatList(List<List<TextLineEntity>> strings) {
        // Lines keep their order, paragraph by paragraph; an empty outer list gives an empty
        // result, and a null inner list makes addAll throw.
        List<TextLineEntity> textLines = new ArrayList<>();
        for (int index = 0; index < strings.size(); index++) {
            textLines.addAll(strings.get(index));
        }
        return textLines;
    }

    //根据文本对齐方式返回对应的对象
    public ITextAlign getTextAlignPerformer(String textAlign) {
        // TextUtils.equals tolerates null, so null, empty and unknown values all reach the final
        // fallback to left alignment.
        if (TextUtils.equals(textAlign, "left")) {
            return leftTextAlign;
        } else if (TextUtils.equals(textAlign, "right")) {
            return rightTextAlign;
        } else if (TextUtils.equals(textAlign, "center")) {
            return centerTextAlign;
        }
        return leftTextAlign;
    }

}
