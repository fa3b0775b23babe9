/*
 * A focusable status chip for consumables. It inflates an icon and a text into itself and swaps
 * the icon drawable and the text color when focus is gained or lost. The status text is set from
 * outside through setConsumableStatueText.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;

public class ConsumableStatusView extends LinearLayout {

	private View statusContainer;
	private ImageView ivConsumableStatus;
	private TextView tvConsumableStatus;

	public ConsumableStatusView(Context context) {
		this(context,null);
	}

	public ConsumableStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConsumableStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	private void initView() {

		// With this view as root, inflate returns this view, so statusContainer and this are the
		// same object.
		statusContainer = LayoutInflater.from(getContext()).inflate(R.layout.consume_status_view_layout,this);
		ivConsumableStatus = statusContainer.findViewById(R.id.iv_consumable_status);
		tvConsumableStatus = statusContainer.findViewById(R.id.tv_consumable_status);
		statusContainer.setFocusable(true);
		setFocusable(true);

	}

	/**
	 * When focused it shows the focus icon with the black_90 text color; when not focused it shows
	 * the normal icon with white_80. The selected state is set as well, so selector drawables
	 * follow.
	 */
	private void toggleStatusView(boolean isSelected) {
		statusContainer.setSelected(isSelected);
		ivConsumableStatus.setImageResource(isSelected ? R.drawable.mj_consumable_status_icon_focus : R.drawable.mj_consumable_status_icon_normal);
		tvConsumableStatus.setTextColor(getResources().getColor(isSelected ? R.color.black_90_transparent : R.color.white_80_transparent));

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		toggleStatusView(gainFocus);

	}

	public void setConsumableStatueText(String text) {
		tvConsumableStatus.setText(text);
	}

}
