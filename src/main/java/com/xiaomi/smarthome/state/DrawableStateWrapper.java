/*
 * Wraps a drawable and draws it through an alpha layer whose opacity follows the view state: 255
 * normally, 153 when pressed and 178 when disabled. The mState bitmask (STATE_PRESSED 1,
 * STATE_DISABLE 2, STATE_ALL 3) picks which of these reactions are active. setState recomputes the
 * alpha only when the incoming state array differs in content from the last one seen.
 */
package com.xiaomi.smarthome.state;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import java.util.Arrays;

@SuppressLint({"RestrictedApi"})
public class DrawableStateWrapper extends DrawableWrapper {

    public static final int STATE_ALL = 3;
    public static final int STATE_DISABLE = 2;
    public static final int STATE_PRESSED = 1;
    private int mAlpha;
    private int[] mStateSet;
    // Bit 1 enables the pressed reaction and bit 2 enables the disabled reaction.
    private final int mState;

    public DrawableStateWrapper(Drawable drawable) {
        // Defaults to STATE_ALL, so both the pressed and disabled reactions apply.
        this(drawable, 3);
    }

    private int indexOf(int[] values, int value) {
        int length = values.length;
        for (int index = 0; index < length; index++) {
            if (values[index] == value) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws into a full-canvas layer, 31 being Canvas.ALL_SAVE_FLAG. restoreToCount then
        // composites it with mAlpha, which fades the wrapped drawable as a whole.
        int saveLayerAlpha = canvas.saveLayerAlpha(null, this.mAlpha, 31);
        super.draw(canvas);
        canvas.restoreToCount(saveLayerAlpha);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    // 16842910 = android.R.attr.state_enabled, 16842919 = android.R.attr.state_pressed
    @Override
    protected boolean onStateChange(int[] state) {
        // The disabled check comes first. With mState 3, a state lacking state_enabled gives 178
        // even while pressed. With mState 1, the same state skips this check, and it gives 153 if
        // pressed or 255 otherwise.
        if (indexOf(state, 16842910) >= 0 || (this.mState & 2) == 0) {
            if (indexOf(state, 16842919) < 0 || (this.mState & 1) == 0) {
                this.mAlpha = 255;
                invalidateSelf();
                return true;
            }
            this.mAlpha = 153;
            invalidateSelf();
            return true;
        }
        this.mAlpha = 178;
        invalidateSelf();
        return true;
    }

    @Override
    public boolean setState(int[] stateSet) {
        boolean state = super.setState(stateSet);
        // Compares content, not identity, and reports a change if either the wrapped drawable or
        // this alpha changed.
        if (!Arrays.equals(this.mStateSet, stateSet)) {
            this.mStateSet = stateSet;
            return onStateChange(stateSet) || state;
        }
        return state;
    }

    public DrawableStateWrapper(Drawable drawable, int state) {
        super(drawable);
        // Starts as WILD_CARD, with the alpha computed for it, so a later state set that differs
        // from it triggers onStateChange.
        this.mStateSet = StateSet.WILD_CARD;
        this.mState = state;
        onStateChange(this.mStateSet);
    }
}
