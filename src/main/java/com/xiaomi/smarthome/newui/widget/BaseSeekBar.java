/*
 * A horizontal slider view that keeps a progress value between a min and a max and turns sideways
 * finger drags into progress changes for a listener. On DOWN it records the touch point and the
 * progress at that moment. Each MOVE rebuilds progress from that starting value plus the
 * horizontal distance moved. Any other action ends the gesture. While a gesture is active,
 * downProgres holds the starting value instead of -1, and setProgress refuses changes so code
 * cannot fight the user's drag.
 */
package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class BaseSeekBar extends View {
    private double mProgress;
    private double mMax = 100;
    private double mMin = 0;
    private float downX;
    private float downY;
    /**
     * -1 means no gesture is active.
     */
    private double downProgres = -1;
    private boolean mIsDragging;
    private boolean isCanDrag = true;
    private OnSeekBarChangeListener mListener;

    public BaseSeekBar(Context context) {
        super(context);
    }

    public BaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public double getMax() {
        return mMax;
    }

    public double getMin() {
        return mMin;
    }

    public double getProgress() {
        // The stored value may lie outside the range, so reads are clamped: with min 0 and max
        // 100, setProgress(150) reads back as 100.
        return Math.min(mMax, Math.max(mMin, mProgress));
    }

    public void setCanSeek(boolean canDrag) {
        isCanDrag = canDrag;
    }

    public void setMax(double max) {
        mMax = max;
    }

    public void setMin(double min) {
        mMin = min;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isCanDrag) {
            return false;
        }
        final double oldProgress = getProgress();
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downProgres = oldProgress;
            if (mListener != null) {
                // A listener returning false cancels the gesture. The sentinel is reset so
                // setProgress works again, and returning false means this view gets no further
                // events from the gesture.
                if (!mListener.onStartTrackingTouch(this)) {
                    downProgres = -1;
                    return false;
                }
            }
            return true;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // Extra fingers are consumed but do not change progress.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            final float xDiff = Math.abs(event.getX() - downX);
            final float yDiff = Math.abs(event.getY() - downY);
            // Dragging starts only once movement passes the touch slop and is more horizontal than
            // vertical. It then stays on until the gesture ends, and the parent is stopped from
            // taking over the events.
            if (xDiff >= touchSlop || yDiff >= touchSlop) {
                if ((xDiff > yDiff)) {
                    mIsDragging = true;
                    setPressed(true);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (mIsDragging) {
                double offset;
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    // In right-to-left layouts, moving the finger left increases progress.
                    offset = (downX - event.getX()) / getWidth() * (getMax() - getMin());
                } else {
                    // Example: width 200, range 0 to 100, finger 50 px right of the down point
                    // gives 50/200*100 = 25, so a start of 40 becomes 65.
                    offset = (event.getX() - downX) / getWidth() * (getMax() - getMin());
                }
                double progress = downProgres + offset;
                progress = Math.min(getMax(), Math.max(getMin(), progress));
                setProgressInner(progress);
                // The listener is called only when the clamped value differs from the value before
                // this event.
                if (getProgress() != oldProgress) {
                    if (mListener != null) {
                        mListener.onProgressChanged(this, getProgress(), true);
                    }
                }
            }
            return true;
        } else {
            // Any other action, including UP and CANCEL, ends the gesture and
            // resets the sentinels that setProgress checks.
            mIsDragging = false;
            downX = -1;
            downY = -1;
            downProgres = -1;
            setPressed(false);
            if (mListener != null) {
                mListener.onStopTrackingTouch(this);
            }
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setClickable(enabled);
        setFocusable(enabled);
        // Disabling the view also blocks seeking through touch.
        setCanSeek(enabled);
    }

    public void setProgress(double progress) {
        if (downProgres != -1) {
            Log.e("BaseSeekBar", "on seek can not set progress");
            return;
        }
        setProgressInner(progress);
    }

    protected void setProgressInner(double progress) {
        mProgress = progress;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
    }


    public interface OnSeekBarChangeListener {
        void onProgressChanged(BaseSeekBar seekBar, double progress, boolean fromUser);

        /**
         * By default every gesture is accepted.
         */
        default boolean onStartTrackingTouch(BaseSeekBar seekBar) {
            return true;
        }

        default void onStopTrackingTouch(BaseSeekBar seekBar) {
        }
    }
}
