/*
 * Packs a view's MotionEvent into a direct buffer of fixed-size pointer records and hands the
 * buffer, with its filled length, to the RenderPipeline, while key events pass straight through.
 * onTouchEvent sizes the buffer from the action kind and mTrackMotionEvents. It then writes one
 * record for each pointer it keeps, offset by the view's screen position given in screenXY.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns the touch and key events of a render view into what the render pipeline takes: key
 * events as they are, touches as a packet of pointer records in screen coordinates.
 * <p>
 * A pointer record is {@link #POINTER_DATA_FIELD_COUNT} fields of 8 bytes, in native byte order:
 * time (µs), change (a {@link PointerChange}), pointer id, x, y (doubles, pixels on screen).
 */
public class AndroidTouchProcessor {
    static final int POINTER_DATA_FIELD_COUNT = 5;
    static final int BYTES_PER_FIELD = 8;

    /** What happened to a pointer in one record. */
    interface PointerChange {
        int CANCEL = 0;
        int DOWN = 1;
        int MOVE = 2;
        int UP = 3;
    }

    private final RenderPipeline mRenderPipeline;
    /** Whether moves are sent for every pointer of the event, or only for the one that changed. */
    private final boolean mTrackMotionEvents;

    public AndroidTouchProcessor(RenderPipeline renderPipeline, boolean trackMotionEvents) {
        mRenderPipeline = renderPipeline;
        mTrackMotionEvents = trackMotionEvents;
    }

    public boolean onTouchEvent(MotionEvent event, int[] screenXY) {
        int actionMasked = event.getActionMasked();
        int change = pointerChange(actionMasked);
        // Moves and cancels concern every pointer, so each pointer gets a record that carries the
        // action's own change.
        boolean allPointers = actionMasked == MotionEvent.ACTION_MOVE || actionMasked == MotionEvent.ACTION_CANCEL;
        // Example: a two-finger ACTION_POINTER_UP without tracking gives count 1, one 40-byte
        // record for the lifted pointer; with tracking it gives 2 records, 80 bytes.
        int count = allPointers || mTrackMotionEvents ? event.getPointerCount() : 1;

        ByteBuffer packet = ByteBuffer.allocateDirect(count * POINTER_DATA_FIELD_COUNT * BYTES_PER_FIELD);
        packet.order(ByteOrder.nativeOrder());
        for (int i = 0; i < event.getPointerCount(); i++) {
            boolean changed = i == event.getActionIndex();
            if (!changed && !allPointers && !mTrackMotionEvents) {
                continue;
            }
            // Event time comes in milliseconds, and the record takes microseconds.
            packet.putLong(event.getEventTime() * 1000);
            // With tracking on, pointers that did not change in a down or up event are sent as
            // MOVE, so the pipeline still sees their positions.
            packet.putLong(changed || allPointers ? change : PointerChange.MOVE);
            packet.putLong(event.getPointerId(i));
            packet.putDouble(event.getX(i) + screenXY[0]);
            packet.putDouble(event.getY(i) + screenXY[1]);
        }
        // The position after the writes is the records' byte length, which equals the capacity
        // because count matches the number of records written.
        mRenderPipeline.dispatchPointerDataPacket(packet, packet.position());
        return true;
    }

    public boolean dispatchKeyEvent(int keyCode, int action) {
        return mRenderPipeline.dispatchKeyEvent(keyCode, action);
    }

    /**
     * Pointer-down and pointer-up of further fingers map like the first finger's down and up; any
     * other action, such as a move or hover, counts as MOVE.
     */
    private static int pointerChange(int actionMasked) {
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return PointerChange.DOWN;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return PointerChange.UP;
            case MotionEvent.ACTION_CANCEL:
                return PointerChange.CANCEL;
            default:
                return PointerChange.MOVE;
        }
    }
}
