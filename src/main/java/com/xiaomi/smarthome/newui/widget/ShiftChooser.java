/*
 * Custom view that draws a row of equal-width segments, or shifts, over a rounded background. It
 * marks the current shift with the thumb colour and writes a title on each shift that has one. A
 * tap, decided on finger-up by where it lands, or a left/right key release, chooses a shift
 * through scrollToShift. scrollToShift keeps only indexes within the total and notifies the
 * listener only for user input. setCanChoose blocks both kinds of input. updateEnableUI only dims
 * the view and does not block input.
 */
package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.smarthome.miotcard.R;

/**
 * A bar of shifts with their titles and a thumb on the current one. A tap or the left/right keys
 * move the thumb and report the new shift to the listener.
 */
public class ShiftChooser extends View {
    /**
     * Told of shift changes made by the user; changes made in code with fromUser false are silent.
     */
    public interface OnShiftChangedListener {
        void onShiftChanged(ShiftChooser chooser, int shift);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnShiftChangedListener mListener;
    /**
     * Titles pair with shifts by index. Extra titles are not drawn, and shifts without a title
     * show none.
     */
    private String[] mTitles = new String[0];
    private int mTotalShifts;
    /**
     * Not re-clamped when the total shifts changes, so a shrinking total can leave no shift drawn
     * as current until scrollToShift runs.
     */
    private int mCurrentShift;
    private boolean mCanChoose = true;
    private int mBgColor;
    private int mThumbColor;
    private int mShiftColor;
    private int mTextColor;

    public ShiftChooser(Context context) {
        this(context, null);
    }

    public ShiftChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be focusable to receive the key events that onKeyUp handles.
        setFocusable(true);
        setColors(R.color.shift_chooser_bg_color, R.color.shift_chooser_thumb_color, R.color.shift_chooser_shift_color, R.color.shift_chooser_text_color);
    }

    public void setOnShiftChangedListener(OnShiftChangedListener listener) {
        mListener = listener;
    }

    public void setTotalShifts(int totalShifts) {
        mTotalShifts = totalShifts;
        invalidate();
    }

    public int getTotalShifts() {
        return mTotalShifts;
    }

    public void setShiftsTitles(String[] titles) {
        // A null array is replaced by an empty one so onDraw can check the length without a null
        // test.
        mTitles = titles == null ? new String[0] : titles;
        invalidate();
    }

    public void setCanChoose(boolean canChoose) {
        mCanChoose = canChoose;
    }

    public void updateEnableUI(boolean enable) {
        setAlpha(enable ? 1f : 0.4f);
    }

    /** Colours (resource ids) of the bar, the thumb, the shift marks and the titles. */
    public void setColors(int bgColorId, int thumbColorId, int shiftColorId, int textColorId) {
        mBgColor = getResources().getColor(bgColorId);
        mThumbColor = getResources().getColor(thumbColorId);
        mShiftColor = getResources().getColor(shiftColorId);
        mTextColor = getResources().getColor(textColorId);
        invalidate();
    }

    /** Moves the thumb; the listener hears it only when fromUser. */
    public void scrollToShift(int shift, boolean fromUser) {
        // Out-of-range shifts, including -1 from a left key on the first shift, are ignored
        // without redraw or notification.
        if (shift < 0 || shift >= mTotalShifts) {
            return;
        }
        mCurrentShift = shift;
        invalidate();
        if (fromUser && mListener != null) {
            mListener.onShiftChanged(this, shift);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no shifts, or while choosing is blocked, lets the touch pass to the
        // views beneath.
        if (!mCanChoose || mTotalShifts == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps the finger's x to a segment: with width 300 and 3 shifts, x 250 gives 2. A
            // release at the right edge gives 3, which min caps at 2. Max keeps a zero width from
            // dividing by zero.
            scrollToShift(Math.min(mTotalShifts - 1, (int) (event.getX() * mTotalShifts / Math.max(1, getWidth()))), true);
        }
        // Consuming every event, including ACTION_DOWN, is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mCanChoose && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Left on the first shift or right on the last is consumed but changes nothing,
            // because scrollToShift drops the out-of-range index.
            scrollToShift(mCurrentShift + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1), true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, so the ends of the background and of each segment
        // are semicircles.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mBgColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // With no shifts, only the empty background is drawn.
        if (mTotalShifts == 0) {
            return;
        }
        float width = getWidth() / (float) mTotalShifts;
        // The title size is a third of the view height, and titles are centred horizontally in
        // each segment.
        mPaint.setTextSize(getHeight() / 3f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mTotalShifts; i++) {
            mRect.set(i * width, 0, (i + 1) * width, getHeight());
            mPaint.setColor(i == mCurrentShift ? mThumbColor : mShiftColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            if (i < mTitles.length && mTitles[i] != null) {
                mPaint.setColor(mTextColor);
                // Moves the baseline down by half the text's ascent-plus-descent so that the
                // glyphs sit centred vertically in the segment.
                canvas.drawText(mTitles[i], mRect.centerX(), (getHeight() - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
            }
        }
    }
}
