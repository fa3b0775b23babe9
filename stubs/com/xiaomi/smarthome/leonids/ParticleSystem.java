// Stand-in for the app's fork of the Leonids particle library (com.xiaomi.smarthome.leonids), which
// no registry serves: the calls the card particle helper makes. A view added to the parent draws
// the particles (the drawable, scaled and tinted) moving from their emitter with the set speed,
// angle range and acceleration, each living timeToLive ms.
package com.xiaomi.smarthome.leonids;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    public enum ParticleSystemType {
        AirPurifier, Sweeper
    }

    private final Activity mActivity;
    private final Drawable mDrawable;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    private final List<float[]> mParticles = new ArrayList<>();
    private int mMaxParticles;
    private ViewGroup mParent;
    private View mView;
    private float mSpeedMin, mSpeedMax, mAcceleration, mScaleMin = 1, mScaleMax = 1, mSpeedFactor = 1;
    private int mAngleMin, mAngleMax = 360;
    private float mX, mY, mRadiusMin, mRadiusMax;
    private int mPerSecond;
    private boolean mEmitting;
    private ParticleSystemType mType;

    public ParticleSystem(Activity activity, int maxParticles, int drawableId, long timeToLive) {
        mActivity = activity;
        mMaxParticles = maxParticles;
        mDrawable = activity.getResources().getDrawable(drawableId).mutate();
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setParentViewGroup(ViewGroup parent) {
        mParent = parent;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mAngleMin = Math.min(angleMin, angleMax);
        mAngleMax = Math.max(angleMin, angleMax);
        return this;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return setSpeedModuleAndAngleRange(speedMin, speedMax, 0, 360);
    }

    public ParticleSystem setAcceleration(float acceleration) {
        mAcceleration = acceleration;
        return this;
    }

    public ParticleSystem setType(ParticleSystemType type) {
        mType = type;
        return this;
    }

    public ParticleSystem setScaleRange(float scaleMin, float scaleMax) {
        mScaleMin = scaleMin;
        mScaleMax = scaleMax;
        return this;
    }

    public void setColor(int color) {
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setSpeed(float factor) {
        mSpeedFactor = factor;
    }

    public void changeMaxParticleCount(float factor) {
        mMaxParticles = Math.max(1, (int) (mMaxParticles * factor));
    }

    /** Emits particlesPerSecond from the centre of the emitter view. */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        // The gravity argument is never read in this stub, so particles always start from the
        // emitter's centre, unlike Leonids, whose emitWithGravity uses the gravity to put the emit
        // point on the emitter view's left, right, top or bottom edge or its centre.
        int[] at = new int[2];
        int[] parentAt = new int[2];
        emitter.getLocationInWindow(at);
        mParent.getLocationInWindow(parentAt);
        mX = at[0] - parentAt[0] + emitter.getWidth() / 2f;
        mY = at[1] - parentAt[1] + emitter.getHeight() / 2f;
        start(particlesPerSecond);
    }

    /** Emits particlesPerSecond from a ring between the radii around the parent's centre. */
    public void sweeperEmit(int radiusMin, int radiusMax, int particlesPerSecond) {
        mX = mParent.getWidth() / 2f;
        mY = mParent.getHeight() / 2f;
        mRadiusMin = radiusMin;
        mRadiusMax = radiusMax;
        start(particlesPerSecond);
    }

    private void start(int particlesPerSecond) {
        mPerSecond = particlesPerSecond;
        mEmitting = true;
        mView = new View(mActivity) {
            private long mLastEmit = SystemClock.uptimeMillis();

            @Override
            protected void onDraw(Canvas canvas) {
                long now = SystemClock.uptimeMillis();
                for (; mEmitting && mParticles.size() < mMaxParticles && now - mLastEmit >= 1000 / Math.max(1, mPerSecond); mLastEmit += 1000 / Math.max(1, mPerSecond)) {
                    double angle = Math.toRadians(mAngleMin + mRandom.nextFloat() * (mAngleMax - mAngleMin));
                    float radius = mRadiusMin + mRandom.nextFloat() * (mRadiusMax - mRadiusMin);
                    float speed = mSpeedMin + mRandom.nextFloat() * (mSpeedMax - mSpeedMin);
                    mParticles.add(new float[]{mX + radius * (float) Math.cos(angle), mY + radius * (float) Math.sin(angle),
                            speed * (float) Math.cos(angle), speed * (float) Math.sin(angle),
                            mScaleMin + mRandom.nextFloat() * (mScaleMax - mScaleMin), now});
                }
                int size = Math.max(1, mDrawable.getIntrinsicWidth());
                for (int i = mParticles.size() - 1; i >= 0; i--) {
                    float[] p = mParticles.get(i);
                    float t = now - p[5];
                    if (t > mTimeToLive) {
                        mParticles.remove(i);
                        continue;
                    }
                    float move = mSpeedFactor * (t + mAcceleration * t * t / 2);
                    int half = (int) (size * p[4] / 2);
                    int x = (int) (p[0] + p[2] * move);
                    int y = (int) (p[1] + p[3] * move);
                    mDrawable.setBounds(x - half, y - half, x + half, y + half);
                    mDrawable.setAlpha((int) (255 * (1 - t / mTimeToLive)));
                    mDrawable.draw(canvas);
                }
                if (mEmitting || !mParticles.isEmpty()) {
                    postInvalidateOnAnimation();
                }
            }
        };
        mParent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void stopEmitting() {
        mEmitting = false;
    }

    /** Removes the particles and their view. */
    public void cancel() {
        mEmitting = false;
        mParticles.clear();
        if (mView != null && mParent != null) {
            mParent.removeView(mView);
        }
    }
}
