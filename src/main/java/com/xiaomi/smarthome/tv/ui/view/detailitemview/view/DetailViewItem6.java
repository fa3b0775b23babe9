/*
 * Shows a row that sums up one or more switches: a label from the item name, and an icon chosen
 * from the on/off states of the switches in the bean's switchList. updateView stores the shared
 * property map and the DetailViewItemBean6. render then refreshes the bean's enabled status and
 * each switch's state from that map before it picks the icon. Taps are not handled here; they are
 * forwarded to an optional OnItemClickListener, so the caller decides what a click does.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.ResourceUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean6;

import java.util.Map;

public class DetailViewItem6 extends LinearLayout {
    TextView tvTip;
    ImageView ivTip;
    LinearLayout llContainer;

    /**
     * Property map passed in by updateView; the beans read switch states from it during render.
     */
    private Map<String, DeviceProperty> mMap;
    private DetailViewItemBean6 mDetailViewItemBean6;
    private OnItemClickListener onItemClickListener;

    /**
     * Callback for taps on the row container. It carries no arguments, so the listener has to know
     * already which item it belongs to.
     */
    public interface OnItemClickListener {
        void OnItemClick();
    }

    public DetailViewItem6(Context context) {
        super(context);
        init();
    }

    public DetailViewItem6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailViewItem6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Reuses the same row layout and view ids as DetailViewItem2.
        View view = layoutInflater.inflate(R.layout.detail_view_item_2, this, true);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        ivTip = (ImageView) view.findViewById(R.id.iv_tip);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);

        llContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, the tap is dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick();
                }
            }
        });
    }

    private void render() {
        tvTip.setText(ResourceUtil.getString(getContext(), mDetailViewItemBean6.itemName));
        // updateEnableStatus runs with the map before the switches are read; this method does not
        // read its outcome directly.
        mDetailViewItemBean6.updateEnableStatus(mMap);
        if (mDetailViewItemBean6.switchList != null && mDetailViewItemBean6.switchList.size() > 0) {
            // A single switch shows its own enabled icon when it is open, and the bean's
            // both-closed icon when it is not.
            if (mDetailViewItemBean6.switchList.size() == 1) {
                DetailViewItemBean5 detailViewItemBean5 = mDetailViewItemBean6.switchList.get(0);
                detailViewItemBean5.updateStatus(mMap);
                if (detailViewItemBean5.isOpen) {
                    ivTip.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), detailViewItemBean5.icon_enable));
                } else {
                    ivTip.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), mDetailViewItemBean6.bothCloseIconString));
                }
            } else {
                // With several switches both flags start true, and each switch clears one of them:
                // an open switch clears isBothClose and a closed one clears isBothOpen. For the
                // states open and closed, both flags end false, which leads to the mixed case.
                boolean isBothOpen = true;
                boolean isBothClose = true;
                for (int i = 0; i < mDetailViewItemBean6.switchList.size(); i++) {
                    DetailViewItemBean5 detailViewItemBean5 = mDetailViewItemBean6.switchList.get(i);
                    detailViewItemBean5.updateStatus(mMap);
                    if (detailViewItemBean5.isOpen) {
                        isBothClose = false;
                    } else {
                        isBothOpen = false;
                    }
                }
                if (isBothOpen) {
                    ivTip.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), mDetailViewItemBean6.bothOpenIconString));
                } else if (isBothClose) {
                    ivTip.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), mDetailViewItemBean6.bothCloseIconString));
                } else {
                    // Mixed case: the icon of the first open switch in list order is shown. For
                    // closed, open, open that is the second switch's icon. Each switch's status is
                    // refreshed again from the same map before it is checked.
                    for (int i = 0; i < mDetailViewItemBean6.switchList.size(); i++) {
                        DetailViewItemBean5 detailViewItemBean5 = mDetailViewItemBean6.switchList.get(i);
                        detailViewItemBean5.updateStatus(mMap);
                        if (detailViewItemBean5.isOpen) {
                            ivTip.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), detailViewItemBean5.icon_enable));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * render reads the bean without a null check, so this needs a non-null bean.
     */
    public void updateView(Map<String, DeviceProperty> map, DetailViewItemBean6 detailViewItemBean6) {
        mMap = map;
        mDetailViewItemBean6 = detailViewItemBean6;
        render();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
