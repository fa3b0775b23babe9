/*
 * Draws a colour light's brightness bar and changes it from the D-pad. initState must come first:
 * until a state is set, and while it is hidden, onDraw draws nothing and the key handlers defer to
 * View. Each left or right press moves mBright and tells the listeners through
 * onBrightValueChanged, and the key release sends the final value through setBright. Listeners
 * stay until onPause clears them, so they must be added again afterwards.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.smarthome.newui.card.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Control of a colour light: shows its colour with the brightness as the filled width; left/right
 * keys change the brightness by 10 and report it to the listeners (setBright on release of the
 * key). Hidden controls (light off) draw nothing and take no keys.
 */
public class YeelightControlView extends View {
    /** What the user does on the control. */
    public interface ActionListener {
        void onBrightValueChanged(int brightValue);

        void onSunshineValueChanged(int degree);

        void onColorValueChanged(int color);

        void onClickNightLight();

        void onClickMore();

        void onClickDelay();

        void onClickPersonal();

        void onClickControl(int controlmode);

        void open();

        void close();

        void setBright(int progress);

        void startAction();

        void stopAction();

        void setSunshine(int progress);

        void setColor(int progress);

        void initColorFlow();

        void setColorFlow(int mode, int[] array, int tempo);

        void colorState(boolean state, int angle);

        void onStatusBarChanged(boolean hide);
    }

    private final List<ActionListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProductModel.Color mProductModel;
    private LightState mState;
    /**
     * Seeded from the state and then changed only by key presses, which keep it within 1..100.
     */
    private int mBright;

    public YeelightControlView(Context context) {
        this(context, null);
    }

    public YeelightControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for the view to receive the D-pad key events handled below.
        setFocusable(true);
    }

    public void setProductModel(ProductModel.Color productModel) {
        mProductModel = productModel;
    }

    public void addActionListener(ActionListener listener) {
        mListeners.add(listener);
    }

    public void initState(LightState state, boolean animation) {
        mState = state;
        // Resets any key-adjusted brightness to the state's value.
        mBright = state.bright;
        invalidate();
    }

    public void onPause() {
        mListeners.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mState == null || mState.hide || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return super.onKeyDown(keyCode, event);
        }
        // Steps of 10, clamped to 1..100: 95 plus 10 gives 100, and 5 minus 10 gives 1.
        mBright = Math.max(1, Math.min(100, mBright + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 10 : -10)));
        for (ActionListener listener : mListeners) {
            listener.onBrightValueChanged(mBright);
        }
        invalidate();
        // Consuming the event keeps the D-pad from moving focus away.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mState == null || mState.hide || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return super.onKeyUp(keyCode, event);
        }
        // Iterates a copy so a listener that adds or removes listeners during setBright does not
        // disturb the loop.
        for (ActionListener listener : new ArrayList<>(mListeners)) {
            listener.setBright(mBright);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == null || mState.hide) {
            return;
        }
        mPaint.setColor(mState.color);
        // The full width is drawn translucent first, then the brightness share opaque on top: with
        // a width of 200 and mBright 40, the opaque part is 80 pixels wide.
        mPaint.setAlpha(96);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setAlpha(255);
        canvas.drawRect(0, 0, getWidth() * mBright / 100f, getHeight(), mPaint);
    }
}
