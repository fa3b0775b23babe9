/*
 * Draws a circular progress ring: a full track circle in the inside color, an arc in the outside
 * color whose sweep grows with progress, and in the middle either a percentage text or a bitmap
 * icon. Styling comes from styled attributes, with dp defaults, read once in the constructor. The
 * setters only change fields, and the next onDraw picks them up. setProgress clamps the value into
 * 0..maxProgress and either stores it at once or animates it up from zero, invalidating on each
 * frame. One Paint is reused and reconfigured for the track, arc and text passes.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;

public class CircleProgressTextBar extends View {
	/**
	 * Reused bounds for the arc and for the measured text, kept as fields so onDraw allocates
	 * nothing per frame.
	 */
	RectF oval = new RectF();
	private Rect rect = new Rect();

	private int insideColor;

	private int maxProgress;

	private int outsideColor;

	private float outsideRadius;

	/**
	 * Kept as a float so the animator can write fractional values; it is divided by maxProgress
	 * both for the arc sweep and for the percent text.
	 */
	private float progress;

	private int progressTextColor;

	private float progressTextSize;

	private String progressText;

	private float progressWidth;
	private Paint paint;
	private Bitmap mIcon;
	private ValueAnimator animator;

	public CircleProgressTextBar(Context context) {
		this(context, null);
	}

	public CircleProgressTextBar(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	/**
	 * Any attribute that is absent falls back to a default: radius 20dp, text 10dp, stroke 4dp,
	 * progress 0, max 100. The TypedArray is recycled before the constructor returns, so it cannot
	 * be read after that point.
	 */
	public CircleProgressTextBar(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		Theme theme = context.getTheme();
		TypedArray tarray = theme.obtainStyledAttributes(attributeSet,
				R.styleable.CircleProgressTextBar, defStyle, 0);
		this.outsideColor = tarray.getColor(R.styleable.CircleProgressTextBar_outsideColor,
				ContextCompat.getColor(getContext(), R.color.mj_consumable_progress));
		this.outsideRadius = tarray.getDimension(R.styleable.CircleProgressTextBar_outsideRadius,
				DisplayUtils.dp2px(getContext(), 20.0f));
		this.insideColor = tarray.getColor(R.styleable.CircleProgressTextBar_insideColor,
				ContextCompat.getColor(getContext(), R.color.mj_color_black_10_transparent));
		this.progressTextColor = tarray.getColor(R.styleable.CircleProgressTextBar_progressTextColor,
				ContextCompat.getColor(getContext(), R.color.white_40_transparent));
		this.progressTextSize = tarray.getDimension(R.styleable.CircleProgressTextBar_progressTextSize,
				DisplayUtils.dp2px(getContext(), 10.0f));
		this.progressWidth = tarray.getDimension(R.styleable.CircleProgressTextBar_progressWidth,
				DisplayUtils.dp2px(getContext(), 4.0f));
		this.progress = tarray.getFloat(R.styleable.CircleProgressTextBar_progress, 0.0f);
		this.maxProgress = tarray.getInt(R.styleable.CircleProgressTextBar_maxProgress, 100);
		tarray.recycle();
		this.paint = new Paint();
	}

	/**
	 * Decodes a drawable resource and returns a copy scaled to its own width and height. If
	 * decoding fails it logs and returns null, and onDraw then falls back to the percent text.
	 */
	private Bitmap convertToBitMap(int i) {
		Bitmap icon = BitmapFactory.decodeResource(getResources(), i);
		if (icon == null) {
			Log.e("Seekbar", "icon == null");
			return null;
		}
		return Bitmap.createScaledBitmap(icon, icon.getWidth(), icon.getHeight(), true);
	}

	/**
	 * The cast truncates toward zero, so 30 of 100 gives "30%" and 99.9 of 100 gives "99%".
	 */
	private String getProgressText() {
		float progressPercents = this.progress / this.maxProgress * 100;
		return (int) progressPercents + "%";
	}

	public int getInsideColor() {
		return this.insideColor;
	}

	public synchronized int getMaxProgress() {
		return this.maxProgress;
	}

	public int getOutsideColor() {
		return this.outsideColor;
	}

	public float getOutsideRadius() {
		return this.outsideRadius;
	}

	public synchronized float getProgress() {
		return this.progress;
	}

	public int getProgressTextColor() {
		return this.progressTextColor;
	}

	public float getProgressTextSize() {
		return this.progressTextSize;
	}

	public float getProgressWidth() {
		return this.progressWidth;
	}


	public void setImageIcon(int i) {
		mIcon = convertToBitMap(i);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The same half-width value is used for both x and y of the ring's center; onMeasure makes
		// the view square when it is not given exact sizes.
		int center = getWidth() / 2;
		this.paint.setColor(this.insideColor);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(this.progressWidth);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeCap(Paint.Cap.BUTT);
		// First pass draws the full background track with butt caps, since a closed circle has no
		// ends.
		canvas.drawCircle((float) center, (float) center, this.outsideRadius,
				this.paint);
		this.paint.setColor(this.outsideColor);
		this.oval.left = ((float) center) - this.outsideRadius;
		this.oval.top = ((float) center) - this.outsideRadius;
		this.oval.right = ((float) center) + this.outsideRadius;
		this.oval.bottom = ((float) center) + this.outsideRadius;
		// Round caps give the progress arc rounded ends.
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		// The sweep starts at 270 degrees, the top of the circle, and runs clockwise. The full
		// range maps to 354 rather than 360 degrees, so progress 30 of 100 sweeps 0.3 × 354 =
		// 106.2 degrees, and a full bar leaves a small gap.
		canvas.drawArc(this.oval, 270.0f, (this.progress / ((float) this.maxProgress)) * 354.0f,
				false, this.paint);
		this.paint.setColor(this.progressTextColor);
		this.paint.setTextSize(this.progressTextSize);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeCap(Paint.Cap.BUTT);
		// Stroke width is reset so the fill-style text is not thickened by the arc's stroke
		// settings.
		this.paint.setStrokeWidth(0.0f);
		// The icon is drawn whenever one is set and not recycled; otherwise the percent text is
		// drawn.
		if (mIcon == null || mIcon.isRecycled()) {
			this.progressText = getProgressText();
			this.paint.getTextBounds(this.progressText, 0, this.progressText.length(), this.rect);
			Paint.FontMetricsInt fontMetrics = this.paint.getFontMetricsInt();
			// Centers the font's top-to-bottom box vertically. With height 100, top -30 and bottom
			// 8, baseline = (100 - 8 - 30) / 2 + 30 = 61, so the glyph box spans 31 to 69 around
			// the midpoint 50.
			int baseline = ((getMeasuredHeight() - fontMetrics.bottom) + fontMetrics.top) / 2
					- fontMetrics.top;
			// Horizontal centering uses the width of the measured text bounds, not the advance
			// width.
			canvas.drawText(this.progressText, (((float) getMeasuredWidth()) / 2.0f)
					- (((float) this.rect.width()) / 2.0f), (float) baseline, this.paint);
			return;
		}
		// The icon is drawn at its own pixel size, centered on the same point as the ring.
		int left = center - (mIcon.getWidth() / 2);
		int top = center - (mIcon.getHeight() / 2);
		canvas.drawBitmap(mIcon, (float) left, (float) top, this.paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Any mode other than EXACTLY, including AT_MOST, ignores the given size and uses the
		// ring's diameter plus one stroke width. With the defaults that is 2 × 20dp + 4dp = 44dp,
		// which leaves room for the outer half of the stroke.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			width = (int) (this.outsideRadius * 2.0f + this.progressWidth);
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = (int) (this.outsideRadius * 2.0f + this.progressWidth);
		}
		setMeasuredDimension(width, height);
	}

	public void setInsideColor(int insideColor) {
		this.insideColor = insideColor;
	}

	public synchronized void setMaxProgress(int maxProgress) {
		// Negative values are rejected. Progress that is already stored is not clamped again
		// against the new maximum.
		if (maxProgress < 0) {
			throw new IllegalArgumentException("maxProgress should not be less than 0");
		}
		this.maxProgress = maxProgress;
	}

	public void setOutsideColor(int outsideColor) {
		this.outsideColor = outsideColor;
	}

	public void setOutsideRadius(float outsideRadius) {
		this.outsideRadius = outsideRadius;
	}

	/**
	 * Clamping happens here, so both the animator target and the stored value lie in
	 * 0..maxProgress at the time of the call.
	 */
	public synchronized void setProgress(int progress, boolean preStart) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > this.maxProgress) {
			progress = this.maxProgress;
		}
		if (preStart) {
			startAnim(progress);
		} else {
			this.progress = (float) progress;
		}
	}

	/**
	 * Animates progress from 0 up to the target after a 500 ms delay, over 2 s at constant speed.
	 * Each frame writes the field and calls postInvalidate, which can be called from any thread.
	 * Each call creates a new animator.
	 */
	private void startAnim(float i) {
		animator = ValueAnimator.ofFloat(0, i);
		animator.addUpdateListener(animation -> {
			progress = (float) animation.getAnimatedValue();
			postInvalidate();
		});
		animator.setStartDelay(500);
		animator.setDuration(2000);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	public void setProgressTextColor(int progressTextColor) {
		this.progressTextColor = progressTextColor;
	}

	public void setProgressTextSize(float progressTextSize) {
		this.progressTextSize = progressTextSize;
	}

	public void setProgressWidth(float progressWidth) {
		this.progressWidth = progressWidth;
	}

}
