/*
 * LinearLayout whose children come from the device_detail_item_choice_temperature layout; every
 * constructor calls init, so views built in code and from XML get the same content.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xiaomi.smarthome.tv.R;

public class ChoiceTemperatureView extends LinearLayout {

    public ChoiceTemperatureView(Context context) {
        super(context);
        init();
    }

    public ChoiceTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChoiceTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true adds the inflated views directly under this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.device_detail_item_choice_temperature,
                this, true);
    }
}
