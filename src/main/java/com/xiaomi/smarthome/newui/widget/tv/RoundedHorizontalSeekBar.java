/*
 * Draws its own rounded bar over AppCompatSeekBar's progress state: a background, a part filled to
 * progress/max, an optional focus outline and an optional icon followed by text. Touch seeking
 * still goes through the base class unless setCanSeek(false) blocks it. Left and right keys never
 * move the bar themselves. A short press reports its direction when the key is released. A held
 * key reports onProgressChanged on every fourth repeat after the third, and longKeyPressed when
 * released. mLongPressed, set in onKeyDown and cleared in onKeyUp, tells the two kinds of press
 * apart.
 */
package com.xiaomi.smarthome.newui.widget.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.xiaomi.smarthome.miotcard.R;

/**
 * TV seek bar of the cards: a rounded bar filled to the progress, with an icon or a text on it.
 * Left/right keys are reported to the KeyDownCallBack (a held key steps on every fourth repeat) instead of
 * moving the bar; touch seeking can be turned off.
 */
public class RoundedHorizontalSeekBar extends AppCompatSeekBar {
    /** The D-pad keys on the bar. */
    public interface KeyDownCallBack {
        /**
         * Called when a left key is released after a short press, that is, without being held past
         * three repeats.
         */
        void leftKeyDown();

        /**
         * Called when a right key is released after a short press, that is, without being held
         * past three repeats.
         */
        void rightKeyDown();

        /** One step of a held key. */
        void onProgressChanged(boolean isPlus);

        /** A held key was released. */
        void longKeyPressed();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Receives every left/right key report; with no callback set, those keys are still consumed
     * and do nothing.
     */
    private KeyDownCallBack mCallBack;
    /**
     * When false, this blocks both touch seeking and all key reports.
     */
    private boolean mCanSeek = true;
    private boolean mFocus;
    /**
     * Set once a key has been held past three repeats; it makes the key's release report
     * longKeyPressed instead of a direction.
     */
    private boolean mLongPressed;
    private int mBgColor;
    private int mProgressColor;
    private int mTextColor;
    private Bitmap mIcon;
    private String mText;

    public RoundedHorizontalSeekBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 0-to-100 range, so progress works as a percentage unless a caller changes the max.
        setMax(100);
        setColors(R.color.seekbar_progress_bg, R.color.seekbar_progress_progress, R.color.seekbar_progress_text_color);
    }

    public void setCallBack(KeyDownCallBack callBack) {
        mCallBack = callBack;
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    /** Colours (resource ids) of the bar, its filled part and its text. */
    public void setColors(int bgColorId, int progressColorId, int textColorId) {
        mBgColor = getResources().getColor(bgColorId);
        mProgressColor = getResources().getColor(progressColorId);
        mTextColor = getResources().getColor(textColorId);
        invalidate();
    }

    /** Draws the bar as focused (outlined). */
    public void setFocus(boolean focus) {
        mFocus = focus;
        invalidate();
    }

    public void updateEnableUI(boolean enable) {
        setAlpha(enable ? 1f : 0.4f);
    }

    public void setImageIcon(Bitmap icon) {
        mIcon = icon;
        invalidate();
    }

    public void setTextInfo(String text) {
        mText = text;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for all touches when seeking is off also keeps the base class from
        // starting a drag.
        return mCanSeek && super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The fill never drops below one full circle: with width 400, height 40 and progress 5,
        // the computed 20 is raised to 40. Max guards against a max of 0.
        mRect.right = Math.max(2 * radius, getWidth() * (float) getProgress() / Math.max(1, getMax()));
        mPaint.setColor(mProgressColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mFocus) {
            mRect.right = getWidth();
            mPaint.setStyle(Paint.Style.STROKE);
            // The outline covers the whole bar and is drawn with the last colour set, the progress
            // colour.
            mPaint.setStrokeWidth(3);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        // Content starts one radius in from the left edge. An icon takes half the height, is
        // centred vertically, and pushes the text right by one and a half icon sizes.
        float x = radius;
        if (mIcon != null) {
            float size = getHeight() / 2f;
            canvas.drawBitmap(mIcon, null, new RectF(x, size / 2, x + size, size * 1.5f), null);
            x += size * 1.5f;
        }
        if (mText != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(getHeight() / 3f);
            // Moves the baseline by half of ascent plus descent so that the text is centred
            // vertically in the bar.
            canvas.drawText(mText, x, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys keep the base class behaviour; left and right never reach it here.
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return super.onKeyDown(keyCode, event);
        }
        // more than three auto-repeats: the key is held and steps until released
        if (event.getRepeatCount() > 3 && mCallBack != null && mCanSeek) {
            mLongPressed = true;
            // Reports only on repeat counts 4, 8, 12 and so on, slowing a held key to one step per
            // four repeats. Repeats 5 to 7 only keep the held flag.
            if (event.getRepeatCount() % 4 == 0) {
                mCallBack.onProgressChanged(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        }
        // Consuming left/right even with no callback, or while seeking is off, keeps the base seek
        // bar from moving its own progress on key input.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return super.onKeyUp(keyCode, event);
        }
        // A release reports only one thing: the end of a hold, or the direction of a short press.
        // Releases while seeking is off report nothing.
        if (mCallBack != null && mCanSeek) {
            if (mLongPressed) {
                mCallBack.longKeyPressed();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mCallBack.leftKeyDown();
            } else {
                mCallBack.rightKeyDown();
            }
        }
        // Cleared on every release, reported or not, so the next press starts as a short one.
        mLongPressed = false;
        return true;
    }
}
