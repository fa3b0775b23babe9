/*
 * A focusable settings row for D-pad input, showing a title, a content value and left/right arrows
 * that flash when the value is stepped. Of the OnKeyPressListener callbacks, only left and right
 * are handled; the others return false. An optional int or float range, treated as unset while its
 * min or max is -1, decides whether an arrow press is at a limit; toggle mode bypasses the range.
 * A press shows a progress indicator in place of the content. It stays until setContent or a
 * set...Current call posts endProcess.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;

public class DetailItemView1 extends FrameLayout implements OnKeyPressListener {
	TextView title;
	ImageView leftArrow;
	TextView content;
	ImageView rightArrow;
	FrameLayout container;
	/**
	 * Becomes true only when a posted startProcess runs, not at the moment startProcess is called.
	 */
	public boolean mIsProcess = false;
	View mProcessV;
	/**
	 * Mirrors the last setFocus call, not Android focus; setSupport and toggle read it.
	 */
	boolean focus = false;
	
	private boolean mToggleSupport = false;
	
	/**
	 * A min or max of -1 means there is no int range.
	 */
	public int mStep;
	public int mMin = -1;
	public int mMax = -1;
	public int mCurrent;
	
	public float mFStep;
	public float mFmin = -1;
	public float mFmax = -1;
	public float mFcurrent;

	public DetailItemView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
	
	public DetailItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DetailItemView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public DetailItemView1(Context context) {
        super(context);
        init();
    }
	
	private void init() {
		setFocusable(true);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View root = inflater.inflate(R.layout.view_detail_item_1, this);
		title = root.findViewById(R.id.title);
		leftArrow = root.findViewById(R.id.left_arrow);
		content = root.findViewById(R.id.content);
		rightArrow = root.findViewById(R.id.right_arrow);
		container = root.findViewById(R.id.container);
		mProcessV = root.findViewById(R.id.detail_view_change_state_process_icon);

		leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_normal);
		rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_normal);
	}
	
	public void setSupport(boolean support) {
		// While focused, the styling set by setFocus is left untouched.
		if (focus) {
			return;
		}
		if (support) {
			title.setTextColor(getResources().getColor(R.color.white));
			content.setTextColor(getResources().getColor(R.color.white));
			leftArrow.setAlpha(0.6f);
			rightArrow.setAlpha(0.6f);
		} else {
			title.setTextColor(getResources().getColor(R.color.white_20_transparent));
			content.setTextColor(getResources().getColor(R.color.white_20_transparent));
			leftArrow.setAlpha(0.2f);
			rightArrow.setAlpha(0.2f);
		}
		
	}
	
	public void setFocus(boolean focus) {
		this.focus = focus;
		if (focus) {
			requestFocus();
			title.setTextColor(Color.BLACK);
			content.setTextColor(Color.BLACK);
			leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_selected);
			rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_selected);
			setBackgroundResource(R.drawable.bg_white_12);
		} else {
			title.setTextColor(getResources().getColor(R.color.white_50_transparent));
			content.setTextColor(getResources().getColor(R.color.white_20_transparent));
			leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_normal);
			rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_normal);
			setBackgroundResource(R.drawable.settings_item_bg_unfocus);
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
	    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	    if (gainFocus) {
	        // Gaining focus invalidates the whole view hierarchy from the root, not just this row.
	        getRootView().invalidate();
	    }
	}
	
	public void setTitle(String title) {
		this.title.setText(title);
	}
	
	public void setContent(String content) {
		this.content.setText(content);
		// A new content value ends the progress state, so the content becomes visible again.
		endProcess();
	}

	public void setSupportToggle(boolean support) {
		mToggleSupport = support;
	}
	
	public void invisibleArrows() {
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
	}
	
	public void visibleArrows() {
		leftArrow.setVisibility(View.VISIBLE);
		rightArrow.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onEnterLongPress() {
		
		return false;
	}

	@Override
	public boolean onEnterPress() {
		
		return false;
	}

	@Override
	public boolean onDPadLeftPress() {
		// Toggle mode skips the range checks entirely.
		if (mToggleSupport) {
			return toggle(true);
		}
		// The int range is checked before the float one, so if both are set the float range is not
		// consulted here. At the minimum the arrows are only reset after a delay, with no
		// highlight.
		if (haveIntLimit()) {
			if (mCurrent <= mMin) {
				disableLeftArrow();
			} else if (mCurrent > mMin) {
				hightLeft();
			}
		} else if (haveFloatLimit()) {
			if (mFcurrent <= mFmin) {
				disableLeftArrow();
			} else if (mFcurrent > mFmin) {
				hightLeft();
			}
		} else {
			hightLeft();
		}
		return true;
	}
	

	@Override
	public boolean onDPadRightPress() {
		if (mToggleSupport) {
			return toggle(false);
		}
		if (haveIntLimit()) {
			if (mCurrent >= mMax) {
				disableRightArrow();
			} else if (mCurrent < mMax) {
				hightRight();
			}
		} else if (haveFloatLimit()) {
			if (mFcurrent >= mFmax) {
				disableRightArrow();
			} else if (mFcurrent < mFmax) {
				hightRight();
			}
		} else {
			hightRight();
		}
		return true;
	}

	private boolean toggle(boolean isLeft) {
		// startProcess is posted before the focus check, so the indicator also appears when this
		// returns false for an unfocused row.
		startProcess();
		if (!focus) {
			return false;
		}
		
		if (isLeft) {
			hightLeft();
		} else {
			hightRight();
		}
		return true;
	}
	
	private void zoomIn() {
		setScaleX(1);
		setScaleY(1);
	}
	
	private void zoomOut() {
		// The animator set is inflated once and reused. A running animation is cancelled before it
		// is restarted on this view.
		if (mScaleBigger == null) {
			mScaleBigger = (AnimatorSet) AnimatorInflater.loadAnimator(
					getContext(), R.animator.list_scale_bigger);
		}
		if (mScaleBigger.isRunning()) {
			mScaleBigger.cancel();
		}
		mScaleBigger.setTarget(this);
		mScaleBigger.start();
	}

	// Briefly highlights the left arrow, then returns it to the selected state
	private void hightLeft() {
		startProcess();
		// Skips the flash when one more step would reach or pass the minimum; for example, min 0,
		// current 1, step 1 gives 0 >= 0. In toggle mode the flash still runs. The indicator has
		// already been started either way.
		if (shouldIgnoreLeftPredicate()) {
			if (mToggleSupport == false)
				return;
		}
		leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_highlight);
		rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_selected);
		// After 160 ms the arrow returns to its selected image, unless the view has been detached
		// by then.
		leftArrow.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mIsDetached) {
					return;
				}
				leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_selected);
			}
		}, 160);
		
	}

	
	// Briefly highlights the right arrow, then returns it to the selected state
	private void hightRight() {
		startProcess();
		if (shouldIgnoreRightPredicate()) {
			if (mToggleSupport == false)
				return;
		}
		rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_highlight);
		leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_selected);
		rightArrow.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mIsDetached) {
					return;
				}
				rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_selected);
			}
		}, 160);
	}

	private void disableLeftArrow() {
		// After 180 ms both arrows are reset to their selected images; nothing is highlighted.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mIsDetached) {
					return;
				}
				leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_selected);
				rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_selected);
			}
		}, 180);
	}
	
	private void disableRightArrow() {
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mIsDetached) {
					return;
				}
				rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_selected);
				leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_selected);
			}
		}, 180);
	}
	
	@Override
	public boolean onDPadDownPress() {
		
		return false;
	}

	@Override
	public boolean onDPadUpPress() {
		
		return false;
	}

	@Override
	public boolean onMenuPress() {
		
		return false;
	}

	@Override
	public boolean onBackPress() {
		
		return false;
	}
	
	public void setIntLimit(int min, int max, int step) {
		this.mMin = min;
		this.mMax = max;
		this.mStep = step;
	}
	
	public void setFloatLimit(float min, float max, float step) {
		this.mFmin = min;
		this.mFmax = max;
		this.mFStep = step;
	}
	
	/**
	 * Ends the progress state and, if the new value sits at a limit, resets the arrows. Left is
	 * checked first, so when min equals max only the left branch runs.
	 */
	public void setIntCurrent(int current) {
		endProcess();
		this.mCurrent = current;
		if (shouldIgnoreLeft()) {
			disableLeftArrow();
		} else if (shouldIgnoreRight()) {
			disableRightArrow();
		}
	}
	
	public void setFloatCurrent(float current) {
		endProcess();
		this.mFcurrent = current;
		if (shouldIgnoreLeft()) {
			disableLeftArrow();
		} else if (shouldIgnoreRight()) {
			disableRightArrow();
		}
	}
	
	private boolean shouldIgnoreLeft() {
		if (haveIntLimit()) {
			if (mMin >= mCurrent) {
				return true;
			}
		} else if (haveFloatLimit()) {
			if (mFmin >= mFcurrent) {
				return true;
			}
		}
		return false;
	}
	
	private boolean shouldIgnoreRight() {
		if (haveIntLimit()) {
			if (mMax <= mCurrent) {
				return true;
			}
		} else if (haveFloatLimit()) {
			if (mFmax <= mFcurrent) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Looks one step ahead: true when current minus step reaches the minimum. With current 5, min
	 * 0 and step 1, 0 >= 4 is false, so the flash is shown.
	 */
	private boolean shouldIgnoreLeftPredicate() {
		if (haveIntLimit()) {
			if (mMin >= mCurrent - mStep) {
				return true;
			}
		} else if (haveFloatLimit()) {
			if (mFmin >= mFcurrent - mFStep) {
				return true;
			}
		}
		return false;
	}
	
	private boolean shouldIgnoreRightPredicate() {
		if (haveIntLimit()) {
			if (mMax <= mCurrent + mStep) {
				return true;
			}
		} else if (haveFloatLimit()) {
			if (mFmax <= mFcurrent + mFStep) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * -1 is the unset marker, so a real limit of exactly -1 counts as no limit.
	 */
	private boolean haveIntLimit() {
		return mMin != -1 && mMax != -1;
	}
	
	private boolean haveFloatLimit() {
		return mFmin != -1 && mFmax != -1;
	}
	
	/**
	 * Set by the attach callbacks and read by the delayed arrow runnables, which skip their work
	 * once the view has left the window.
	 */
	private boolean mIsDetached;
	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
		mIsDetached = false;
	}

	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
		mIsDetached = true;
	}

	private AnimatorSet mScaleSmaller;

	private AnimatorSet mScaleBigger;

	/**
	 * Posted to the view's message queue, so the swap happens after the current event. Posted
	 * calls run in order, so an endProcess posted after a startProcess leaves the content visible.
	 */
	public void startProcess() {
		post(new Runnable() {

			@Override
			public void run() {
				mProcessV.setVisibility(View.VISIBLE);
				content.setVisibility(View.INVISIBLE);
				mIsProcess = true;
			}
		});
	}

	public void endProcess() {
		post(new Runnable() {

			@Override
			public void run() {
				mProcessV.setVisibility(View.INVISIBLE);
				content.setVisibility(View.VISIBLE);
				mIsProcess = false;
			}
		});
	}
}
