/*
 * A BaseSeekBar whose track is painted by an IconTxtProgressDrawable drawn before super.onDraw, so
 * the base class paints on top of it. XML attributes supply the progress and background colors,
 * whether seeking is enabled, and either a start icon or a text label. After that, min, max,
 * progress, size and layout direction are mirrored into the drawable.
 */
package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.xiaomi.smarthome.smarthome_utils.R;

public class RoundedHorizontalSeekBar extends BaseSeekBar {
    private final IconTxtProgressDrawable mProgressDrawable = new IconTxtProgressDrawable();

    public RoundedHorizontalSeekBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedHorizontalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProps(context, attrs, defStyleAttr);
    }

    private void initProps(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray tpy = context.obtainStyledAttributes(attrs, R.styleable.RoundedHorizontalSeekBar, defStyleAttr, 0);
        setColor(tpy.getColor(R.styleable.RoundedHorizontalSeekBar_progress_color_my,
                getResources().getColor(R.color.mj_color_text_blue_bg)),
                tpy.getColor(R.styleable.RoundedHorizontalSeekBar_bg_color_my,
                        getResources().getColor(R.color.mj_color_gray_lightest)));

        setCanSeek(tpy.getBoolean(R.styleable.RoundedHorizontalSeekBar_seek_enable, true));

        // An icon attribute wins, and a missing or non-positive resource id sets no icon. The text
        // label and its color are read only when no icon is given.
        if (tpy.hasValue(R.styleable.RoundedHorizontalSeekBar_img_icon_my)) {
            int icon = tpy.getResourceId(R.styleable.RoundedHorizontalSeekBar_img_icon_my, -1);
            if (icon > 0) setImageStart(getResources().getDrawable(icon));

        } else {
            CharSequence txt = tpy.getText(R.styleable.RoundedHorizontalSeekBar_text_my);
            // A missing text becomes an empty string; the label color defaults to white.
            if (null == txt) txt = "";
            int selectColor = tpy.getColor(R.styleable.RoundedHorizontalSeekBar_text_color_my,
                    getResources().getColor(android.R.color.white));
            setTextInfo(txt);

            mProgressDrawable.setColorSelect(selectColor);
        }
        // The range is copied once here; the setMax and setMin overrides keep it in step
        // afterwards.
        mProgressDrawable.setMin(getMin());
        mProgressDrawable.setMax(getMax());
        tpy.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress is pushed to the drawable on every frame before it paints.
        mProgressDrawable.setProgress(getProgress());
        mProgressDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Forwarded so the drawable lays out with the view's direction.
        mProgressDrawable.setLayoutDirection(layoutDirection);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mProgressDrawable.setBounds(new Rect(0, 0, w, h));
    }

    /**
     * Uses the progress color as the selected color and the background color as the normal one.
     */
    public void setColor(int colorIn, int colorBg) {
        setColor(colorIn, colorBg, colorIn, colorBg);
    }

    /**
     * colorIn fills the progress and colorBg goes to the drawable's own setColor; the select and
     * normal colors are passed on unchanged.
     */
    public void setColor(int colorIn, int colorBg, int colorSelect, int colorNormal) {
        mProgressDrawable.setColorNormal(colorNormal);
        mProgressDrawable.setColorSelect(colorSelect);

        mProgressDrawable.setProgressColor(colorIn);
        mProgressDrawable.setColor(colorBg);
        invalidate();
    }

    /**
     * Returns this for chaining and does not invalidate, so the marker appears on the next draw.
     */
    public RoundedHorizontalSeekBar setCurrentLine(int color) {
        mProgressDrawable.setCurrentLine(color);

        return this;
    }

    public void setImageEnd(Drawable img) {
        mProgressDrawable.setEnd(img);
        invalidate();
    }

    public void setImageStart(Drawable img) {
        mProgressDrawable.setStart(img);
        invalidate();
    }

    @Override
    public void setMax(double max) {
        super.setMax(max);
        mProgressDrawable.setMax(max);
    }

    @Override
    public void setMin(double min) {
        super.setMin(min);
        mProgressDrawable.setMin(min);
    }


    public void setTextInfo(CharSequence txt) {
        mProgressDrawable.setTxt(txt);
        invalidate();
    }

}
