/*
 * Leanback VerticalGridView that inflates the device_detail_item_operation_list layout into
 * itself; each constructor calls init, so creation from code or from XML yields the same children.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.leanback.widget.VerticalGridView;

import com.xiaomi.smarthome.tv.R;

public class OperationListView extends VerticalGridView {

    public OperationListView(Context context) {
        super(context);
        init();
    }

    public OperationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as root with attachToRoot true makes the inflated views children of this
        // grid.
        LayoutInflater.from(getContext()).inflate(R.layout.device_detail_item_operation_list,
                this, true);
    }

}
