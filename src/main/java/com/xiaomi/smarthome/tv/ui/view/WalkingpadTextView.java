/*
 * Shows a title and a content string as two lines of one TextView, each with its own pixel size
 * and color, and can switch both colors between an enabled and a disabled pair. show() rebuilds
 * the whole styled text from the stored fields, so setters that don't call it only take effect at
 * the next setContent, enable or disable. The title must be set before setContent, because only
 * setContent redraws and the title length sets where its styling ends.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.smarthome.tv.R;

/**
 * 标题和内容分两行显示的TextView，可切换启用/禁用颜色
 */
public class WalkingpadTextView extends AppCompatTextView {

    private String mTitle;
    private String mContent;
    private String mDefaultContent;

    /**
     * The boundary between title and content styling; an empty or null title gives 0, so all text
     * gets the content style.
     */
    private int mTitleLength;
    private int mContentLength;

    private int mTitleSize = 0;
    private int mContentSize = 0;

    private int mTitleColor = 0;
    private int mContentColor = 0;

    /**
     * The enabled and disabled colors start equal in init, so enable() and disable() change
     * nothing visible until setTitleSize or setContentSize give different colors.
     */
    private int mTitleColorEnable = 0;
    private int mContentColorEnable = 0;

    private int mTitleColorDisable = 0;
    private int mContentColorDisable = 0;

    public WalkingpadTextView(Context context) {
        super(context);
        mDefaultContent = "";
        init();
    }

    public WalkingpadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultContent = "";
        init();
    }

    public WalkingpadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultContent = "";
        init();
    }

    private void init() {
        mTitleSize = (int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_title);
        mContentSize = (int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content);

        mTitleColor = getResources().getColor(R.color.black_60_transparent);
        mContentColor = getResources().getColor(R.color.black_80_transparent);

        mTitleColorEnable = mTitleColor;
        mContentColorEnable = mContentColor;
        mTitleColorDisable = mTitleColor;
        mContentColorDisable = mContentColor;
    }

    /**
     * Example: title "Speed" and content "3.5" give "Speed\n3.5", where characters 0 to 5 get the
     * title style and 5 to 9 the content style.
     */
    private void show() {
        SpannableStringBuilder result = new SpannableStringBuilder(mTitle + "\n" + mContent);

        result.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        result.setSpan(new AbsoluteSizeSpan(mTitleSize, false), 0, mTitleLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(mTitleColor), 0, mTitleLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The content range starts at the title's end, so the line break takes the content size
        // and color.
        result.setSpan(new AbsoluteSizeSpan(mContentSize, false), mTitleLength, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(mContentColor), mTitleLength, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        setText(result);
    }

    public void setContent(String content) {
        mContent = content;
        mContentLength = TextUtils.isEmpty(content) ? 0 : content.length();
        show();
    }

    /**
     * Applies the enabled color right away but does not redraw; the new size shows at the next
     * setContent, enable or disable.
     */
    public void setContentSize(int textSize, int enableColor, int disableColor) {
        mContentSize = textSize;
        mContentColorEnable = enableColor;
        mContentColorDisable = disableColor;
        mContentColor = enableColor;
    }

    public void setDefaultContent(String content) {
        mDefaultContent = content;
    }

    /**
     * Stores the title without redrawing, so it appears only once setContent, enable or disable
     * runs.
     */
    public void setTitle(String title) {
        mTitle = title;
        mTitleLength = TextUtils.isEmpty(title) ? 0 : title.length();
    }

    public void setTitleSize(int textSize, int titleColorEnable, int titleColorDisable) {
        mTitleSize = textSize;
        mTitleColorEnable = titleColorEnable;
        mTitleColorDisable = titleColorDisable;
        mTitleColor = titleColorEnable;
    }

    /**
     * Posted to the view's message queue, so the color change runs on the UI thread after work
     * already queued there, such as a pending setContent.
     */
    public void disable() {
        post(new Runnable() {
            @Override
            public void run() {
                mTitleColor = mTitleColorDisable;
                mContentColor = mContentColorDisable;
                show();
            }
        });
    }

    public void enable() {
        post(new Runnable() {
            @Override
            public void run() {
                mTitleColor = mTitleColorEnable;
                mContentColor = mContentColorEnable;
                show();
            }
        });
    }
}
