/*
 * One row of a consumables list. It is a horizontal layout inflated from a layout resource that
 * holds a progress ring, a name line, a remaining-time line, a buy label and a divider.
 * updateUiModel fills these from a ConsumeItemUiState. Focus changes are mirrored into the
 * selected state, so the buy label can restyle itself.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.miio.consumables.ConsumeItemUiState;
import com.xiaomi.smarthome.tv.R;

public class ConsumableChildInfoItemView extends LinearLayout {
	private View consumableChildItemView;
	private CircleProgressTextBar circleProgressTextBar;
	private TextView tvConsumableName;

	private TextView tvConsumableRemainTime;
	private TextView tvBuyConsumable;
	private View consumableDivider;

	private Context mContext;


	public ConsumableChildInfoItemView(Context context) {
		this(context,null);
	}

	public ConsumableChildInfoItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public ConsumableChildInfoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		mContext = context;
		// Inflating with this view as root attaches the layout's children to it and returns this
		// view, so the lookups below search this view.
		consumableChildItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_consumable_child_info,this);
		consumableDivider = consumableChildItemView.findViewById(R.id.consumable_child_divider);
		circleProgressTextBar = (CircleProgressTextBar) consumableChildItemView.findViewById(R.id.circleProgressTextBar);
		tvConsumableName = (TextView) consumableChildItemView.findViewById(R.id.tv_consumable_name);
		tvConsumableRemainTime = (TextView) consumableChildItemView.findViewById(R.id.tv_consumable_remain_time);
		tvBuyConsumable = (TextView) consumableChildItemView.findViewById(R.id.tv_buy_consumable);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Focus is turned into selection, so selection-based drawables react to D-pad focus.
		setSelected(gainFocus);
	}

	@Override
	public void setSelected(boolean isSelected) {
		super.setSelected(isSelected);
		// Passes the selected state down to the buy label, so its selected-state styling follows
		// this row.
		tvBuyConsumable.setSelected(isSelected);
	}

	public void updateUiModel(ConsumeItemUiState consumableUIModel,int order) {

		// The row at position 0 hides its divider; every later row shows it.
		consumableDivider.setVisibility(order == 0 ? GONE : VISIBLE);
		// A negative progress makes the ring show the item's icon instead of a number. Otherwise
		// the value is set without animation and is clamped by the ring.
		if(consumableUIModel.getProgress() < 0) {
			circleProgressTextBar.setImageIcon(consumableUIModel.getProgressImg());
		} else {
			circleProgressTextBar.setProgress(consumableUIModel.getProgress(), false);
		}
		tvConsumableName.setText(consumableUIModel.getFistLineText());
		tvConsumableRemainTime.setText(consumableUIModel.getSecondLineText());
		// INVISIBLE keeps the label's space, so rows line up whether or not a buy link exists. A
		// null or empty link counts as no link.
		tvBuyConsumable.setVisibility(TextUtils.isEmpty(consumableUIModel.getBuyUrl()) ? INVISIBLE :
				VISIBLE);
	}

}
