/*
 * A seek bar that turns off the stock progress drawable and paints its own
 * GradientProgressDrawable, with colors resolved from XML resource ids, plus an optional focus
 * outline around it. D-pad left and right are handled here instead of by the base class. A quick
 * press calls the callback once on key up. A key repeated more than three times sets a long-press
 * flag, and onKeyLongPress starts a 200 ms loop that reports steps until key up clears the flag.
 * Touch dragging and every D-pad callback are gated by setCanDrag, which starts false.
 */
package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.tv.RoundedHorizontalSeekBar.KeyDownCallBack;

public class RoundedGradientSeekBar extends AppCompatSeekBar {
    private GradientProgressDrawable mProgressDrawable;
    private int mColorFrom;
    private int mColorTo;
    private int mThumbMaxCircleColor;
    private int mThumbMinCircleColor;

    private int mColorFromUnable;
    private int mColorToUnable;
    private int mThumbMaxCircleColorUnable;
    private int mThumbMinCircleColorUnable;

    private boolean mHasCustomBackground = false;
    private static final float FOCUS_BG_EXTERNAL_STROKE_WIDTH = 3;
    private static final float FOCUS_BG_INTERNAL_STROKE_WIDTH = 3;
    private Paint mFocusBgCirclePaint;
    private Paint mFocusBgLinePaint;
    private boolean mHasFocus = false;
    private boolean isLeftLongPressed;
    private boolean isRightLongPressed;

    public RoundedGradientSeekBar(Context context) {
        this(context, null);
    }

    public RoundedGradientSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedGradientSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stock progress drawable is cleared, so the track comes only from mProgressDrawable
        // in onDraw.
        setProgressDrawable(null);
        initProps(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initProps(Context context, AttributeSet attrs, int defStyleAttr) {
        mProgressDrawable = new GradientProgressDrawable();
        TypedArray tpy = context.obtainStyledAttributes(attrs, R.styleable.RoundedGradientSeekBar, defStyleAttr, 0);
        // Colors are kept as resource ids and resolved through getResources each time they are
        // applied, so setColorFrom and setColorTo also expect ids.
        mColorFrom = tpy.getResourceId(R.styleable.RoundedGradientSeekBar_color_from, R.color.gradient_yellow_start);
        mColorTo = tpy.getResourceId(R.styleable.RoundedGradientSeekBar_color_to, R.color.gradient_yellow_end);

        mColorFromUnable = R.color.gradient_unable_start;
        mColorToUnable = R.color.gradient_unable_end;
        mProgressDrawable.setColors(new int[]{
                getResources().getColor(mColorFrom),
                getResources().getColor(mColorTo)
        });
        // Thumb colors default to the gradient's end and start colors.
        mThumbMaxCircleColor = tpy.getResourceId(R.styleable.RoundedGradientSeekBar_thumb_max_cirlce_color, mColorTo);
        mThumbMinCircleColor = tpy.getResourceId(R.styleable.RoundedGradientSeekBar_thumb_min_cirlce_color, mColorFrom);
        // In the disabled state the max thumb keeps the enabled end color, while the min thumb
        // uses the disabled start color.
        mThumbMaxCircleColorUnable = mColorTo;
        mThumbMinCircleColorUnable = mColorFromUnable;
        mProgressDrawable.setThumbColor(getResources().getColor(mThumbMaxCircleColor),
                getResources().getColor(mThumbMinCircleColor));

        int max = (int) tpy.getDimension(R.styleable.RoundedGradientSeekBar_thumb_max_radius, 0);
        int min = (int) tpy.getDimension(R.styleable.RoundedGradientSeekBar_thumb_max_radius, 10);
        mProgressDrawable.setThumbMaxRadius(max);
        mProgressDrawable.setThumbMinRadius(min);
        mProgressDrawable.setRange(0, getMax());
        mHasCustomBackground = tpy.getBoolean(R.styleable.RoundedGradientSeekBar_has_gradient_custom_bg, false);
        tpy.recycle();
    }

    private boolean isCanDrag;
    private KeyDownCallBack callBack;

    /**
     * Draws the focus outline as a pill: a half-circle arc in the left h×h square, one in the
     * right, and top and bottom lines between x h/2 and w−h/2. Every edge is inset by half the 3
     * px stroke so the stroke stays inside the view. With w 300 and h 60, the left arc box is
     * (1.5, 1.5, 58.5, 58.5) and the lines run from x 30 to 270 at y 1.5 and 58.5. Without the
     * custom background attribute, nothing is drawn.
     */
    private void setFocusBackground(Canvas canvas) {
        if (mHasCustomBackground) {
            if (null == mFocusBgCirclePaint) {
                mFocusBgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mFocusBgCirclePaint.setStyle(Paint.Style.STROKE);
                mFocusBgCirclePaint.setStrokeWidth(FOCUS_BG_EXTERNAL_STROKE_WIDTH);

            }
            if (null == mFocusBgLinePaint) {
                mFocusBgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mFocusBgLinePaint.setStyle(Paint.Style.STROKE);
                mFocusBgLinePaint.setStrokeWidth(FOCUS_BG_INTERNAL_STROKE_WIDTH);
            }
            // When unfocused, the same outline is drawn in a transparent color rather than
            // skipped.
            if (mHasFocus) {
                mFocusBgCirclePaint.setColor(getResources().getColor(R.color.seekbar_progress_blue));
                mFocusBgLinePaint.setColor(getResources().getColor(R.color.seekbar_progress_blue));
            } else {
                mFocusBgCirclePaint.setColor(getResources().getColor(R.color.transparent));
                mFocusBgLinePaint.setColor(getResources().getColor(R.color.transparent));
            }
            int w = getWidth();
            int h = getHeight();
            float halfInternalStrokeWidth = FOCUS_BG_INTERNAL_STROKE_WIDTH / 2;
            float halfExternalStrokeWidth = FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2;
            RectF rectF1 = new RectF(halfExternalStrokeWidth, halfExternalStrokeWidth, h - halfExternalStrokeWidth, h - halfExternalStrokeWidth);
            RectF rectF = new RectF(w - h + halfExternalStrokeWidth, halfExternalStrokeWidth, w - halfExternalStrokeWidth, h - halfExternalStrokeWidth);
            canvas.drawArc(rectF1, 90, 180, false, mFocusBgCirclePaint);
            canvas.drawLine(h / 2, halfExternalStrokeWidth, w - h / 2, halfExternalStrokeWidth, mFocusBgLinePaint);
            canvas.drawLine(h / 2, h - halfExternalStrokeWidth, w - h / 2, h - halfExternalStrokeWidth, mFocusBgLinePaint);
            canvas.drawArc(rectF, -90, 180, false, mFocusBgCirclePaint);
        }
    }

    /**
     * Converts half the view height from pixels to progress units, using width/max pixels per
     * unit: height 60, width 300 and max 100 give 30 / 3 = 10. Width 0, before layout, returns 0
     * so there is no division by zero.
     */
    public synchronized int getAdjust() {
        int padding = (getHeight() / 2);
        int width = getWidth();
        if (width == 0) return 0;
        return (int) (padding / (((float) (width) / (float) (getMax()))));
    }

    @Override
    public synchronized int getProgress() {
        int i, j;
        i = super.getProgress();
        int padding = (getHeight() / 2);
        int width = getWidth();
        // Before layout the width is 0, and progress reads as 0.
        if (width == 0) return 0;
        j = padding / width;
        return i - (int) ((float) j / (float) getMax());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn before the bar so the bar paints over it, and the progress is
        // pushed to the drawable on every frame.
        canvas.save();
        setFocusBackground(canvas);
        mProgressDrawable.setProgress(getProgress());
        mProgressDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //左右键按下
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Tracking the first press is what makes the framework call onKeyLongPress later; the
            // flags are reset for the new press.
            if (event.getRepeatCount() == 0) {
                event.startTracking();
                isLeftLongPressed = false;
                isRightLongPressed = false;
            } else if (event.getRepeatCount() > 3) {
                isLeftLongPressed = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                isRightLongPressed = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
            }
            // Both arrows are consumed without calling super, so the base seek bar never moves
            // progress on them itself.
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        switch (event.getKeyCode()) {
            //左键长按
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Long presses start only when a callback is set and dragging is allowed;
                // otherwise the event is not consumed.
                if (null != callBack && isCanDrag) {
                    enterLongPress(-1);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (null != callBack && isCanDrag) {
                    enterLongPress(1);
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Every 200 ms, while a long-press flag is set, reports one step through onProgressChanged
     * (true for right) and reposts itself. The loop stops when onKeyUp clears the flags, or when
     * one more step would leave 0–100, e.g. progress 100 with direction +1. The view does not
     * change progress here; the callback must.
     */
    private void enterLongPress(final int direction) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((getProgress() + direction) > 100 || (getProgress() + direction) < 0) {
                    return;
                }
                if (isLeftLongPressed || isRightLongPressed) {
                    if (null != callBack) {
                        callBack.onProgressChanged(direction > 0);
                    }
                    RoundedGradientSeekBar.this.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // A long press ends with a single longKeyPressed call instead of a left or right
            // click.
            if (isLeftLongPressed || isRightLongPressed) {
                isLeftLongPressed = false;
                isRightLongPressed = false;
                if (null != callBack) {
                    callBack.longKeyPressed();
                }
                return true;
            }
            // Short presses call leftKeyDown or rightKeyDown on key up; the key is consumed even
            // when no callback is allowed to run.
            switch (event.getKeyCode()) {
                //左键抬起
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (null != callBack && isCanDrag) {
                        callBack.leftKeyDown();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (null != callBack && isCanDrag) {
                        callBack.rightKeyDown();
                    }
                    return true;

            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With the outline, the bar is inset 6 px on every side, leaving room for the 3 px focus
        // stroke at the edges.
        if (mHasCustomBackground) {
            final int inset = 6;
            mProgressDrawable.setBounds(new Rect(
                    inset, inset, w - inset, h - inset
            ));
        } else {
            mProgressDrawable.setBounds(new Rect(
                    0, 0, w, h
            ));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is off, touches are consumed without reaching the base class, so the thumb
        // cannot be moved by touch.
        if (!isCanDrag) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes a color resource id and re-resolves both gradient colors. No invalidate is issued, so
     * the change shows on the next draw.
     */
    public void setColorFrom(int colorRes) {
        this.mColorFrom = colorRes;
        mProgressDrawable.setColors(new int[]{
                getResources().getColor(this.mColorFrom),
                getResources().getColor(mColorTo)
        });
    }

    public void setColorTo(int colorRes) {
        this.mColorTo = colorRes;
        mProgressDrawable.setColors(new int[]{
                getResources().getColor(mColorFrom),
                getResources().getColor(this.mColorTo)
        });
    }

    /**
     * Has a visible effect only when the custom background attribute is set.
     */
    public void setFocus(boolean focus) {
        mHasFocus = focus;
        invalidate();
    }

    /**
     * Swaps only colors, between the XML set and the fixed disabled set; enabled state and
     * dragging are untouched.
     */
    public void updateEnableUI(boolean enable) {
        if (enable) {
            mProgressDrawable.setColors(new int[]{
                    getResources().getColor(mColorFrom),
                    getResources().getColor(mColorTo)
            });
            mProgressDrawable.setThumbColor(getResources().getColor(mThumbMaxCircleColor),
                    getResources().getColor(mThumbMinCircleColor));

        } else {
            mProgressDrawable.setColors(new int[]{
                    getResources().getColor(mColorFromUnable),
                    getResources().getColor(mColorToUnable)
            });
            mProgressDrawable.setThumbColor(getResources().getColor(mThumbMaxCircleColorUnable),
                    getResources().getColor(mThumbMinCircleColorUnable));
        }
        invalidate();
    }

    public void setCallBack(KeyDownCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Gates touch and every D-pad callback; it starts false.
     */
    public void setCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }
}
