/*
 * Shows one device property as a tappable row with a label and an icon, and lets the user choose a
 * new value from a list. updateView stores the device id, the item bean and the shared property
 * map, then render looks up the current value by the bean's propName and copies the matching
 * choice's description and icon into the row. Tapping the container opens a
 * DetailItem3ChoiceDialog when the bean's TYPE is 3 and its value list is non-empty. Choosing an
 * entry sends a set-properties request; on success the map entry and the selected flags are
 * updated and the dialog closes. updateView has to run before the row is tapped, because the click
 * path reads the bean and map it stores.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.ResourceUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.ValueListBaseItemBean;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailViewItem2 extends LinearLayout {
    /**
     * Log tag that LogUtil uses in the set-properties callbacks.
     */
    private String TAG = "DetailViewItem2";
    TextView tvTip;
    ImageView ivTip;
    LinearLayout llContainer;
    private DetailViewItemBean2 mDetailViewItemBean2;
    /**
     * Holds the caller's map object itself. render reads from it, and a successful set writes the
     * new value into its DeviceProperty, so anything else holding the same map sees the change.
     */
    private Map<String, DeviceProperty> mMap;
    /**
     * Device id placed in the did field of the set request.
     */
    private String mDid;

    public DetailViewItem2(Context context) {
        super(context);
        init();
    }

    public DetailViewItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailViewItem2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the layout's children are added to this LinearLayout, so
        // the lookups below find them under this view.
        View view = layoutInflater.inflate(R.layout.detail_view_item_2, this, true);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        ivTip = (ImageView) view.findViewById(R.id.iv_tip);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        llContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bean with no choices does nothing. Only TYPE 3 opens a dialog; any other type
                // falls through the switch and is ignored.
                if (mDetailViewItemBean2.valueListBaseItemBean.valueBeanList != null && mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.size() > 0) {
                    switch (mDetailViewItemBean2.valueListBaseItemBean.TYPE) {
                        case 3:
                            final DetailItem3ChoiceDialog detailItem3ChoiceDialog = new DetailItem3ChoiceDialog(getContext(), mDetailViewItemBean2.valueListBaseItemBean.dialogTitle, mDetailViewItemBean2.valueListBaseItemBean.valueBeanList);
                            // The chosen ValueBean and the dialog are both handed to
                            // setProperties, so the dialog can be dismissed once the set succeeds.
                            detailItem3ChoiceDialog.show();
                            detailItem3ChoiceDialog.setOnItemClickListener(new DetailItem3ChoiceDialog.onItemClickListener() {
                                @Override
                                public void onItemClick(ValueListBaseItemBean.ValueBean valueBean) {
                                    setProperties(valueBean, detailItem3ChoiceDialog);
                                }
                            });
                            break;
                    }
                }
            }
        });
    }

    private void render() {
        //渲染
        if (mDetailViewItemBean2 != null) {
            String propName = mDetailViewItemBean2.propName;

            // The current value is looked up by propName in the map given to updateView.
            DeviceProperty deviceProperty = mMap.get(propName);
            Object value = deviceProperty.value;
            // Choices are scanned in list order, and the first one whose value equals the current
            // value fills the label and icon and is flagged selected. If nothing matches, the row
            // keeps what it showed before. equals is type-sensitive, so an Integer 1 does not
            // match a Long 1.
            if (value != null && mDetailViewItemBean2.valueListBaseItemBean.valueBeanList != null) {
                for (int i = 0; i < mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.size(); i++) {
                    ValueListBaseItemBean.ValueBean valueBean = mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.get(i);
                    if (value instanceof Integer || value instanceof Boolean || value instanceof Float || value instanceof Double) {
                        if (value.equals(valueBean.value)) {
                            setContent(valueBean);
                            valueBean.isSelected = true;
                            break;
                        }
                    } else {
                        if (value.equals(valueBean.value)) {
                            setContent(valueBean);
                            valueBean.isSelected = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void setContent(ValueListBaseItemBean.ValueBean valueBean) {
        // ResourceUtil turns the description into display text and the icon string into a drawable
        // id for the current context.
        tvTip.setText(ResourceUtil.getString(getContext(), valueBean.description));
        ivTip.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), valueBean.iconString));
    }

    /**
     * Builds a request shaped as {params:[{did, siid, piid, value}]} for this row's property and
     * sends it through SpecControllerManager. Local state changes only in the success callback.
     */
    private void setProperties(final ValueListBaseItemBean.ValueBean valueBean, final DetailItem3ChoiceDialog detailItem2ChoiceDialog) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("did", mDid);
            DeviceProperty deviceProperty = mMap.get(mDetailViewItemBean2.propName);
            // siid and piid come from this row's DeviceProperty, so the map needs an entry for
            // propName.
            jsonObject1.put("siid", deviceProperty.siid);
            jsonObject1.put("piid", deviceProperty.piid);
            jsonObject1.put("value", valueBean.value);

            jsonArray.put(jsonObject1);
            jsonObject.put("params", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpecControllerManager.getInstance(App.sGetAndroidContext()).setProperties(jsonObject, new CompletedHandler() {
            @Override
            public void onFailed(IotError error) {
                LogUtil.d(TAG, "error" + error.toString());
                // On failure nothing local changes and the dialog stays open; the error text is
                // logged and shown as a toast.
                ToastUtil.show(error.toString());
            }

            @Override
            public void onSucceed() {
                LogUtil.d(TAG, "success");
                // The map entry takes the new value. Then every choice is cleared and only the
                // chosen one is flagged again, leaving the chosen entry as the selected one.
                DeviceProperty deviceProperty = mMap.get(mDetailViewItemBean2.propName);
                deviceProperty.value = valueBean.value;
                for (int i = 0; i < mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.size(); i++) {
                    ValueListBaseItemBean.ValueBean valueBean1 = mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.get(i);
                    valueBean1.isSelected = false;
                }
                valueBean.isSelected = true;
                detailItem2ChoiceDialog.dismiss();
                ToastUtil.show("设置成功");
            }
        });
    }

    /**
     * Entry point for callers: it stores its arguments and renders straight away. Calling it again
     * replaces the bean and map that later taps use.
     */
    public void updateView(String did, DetailViewItemBean2 detailViewItemBean2, Map<String, DeviceProperty> map) {
        mDid = did;
        mDetailViewItemBean2 = detailViewItemBean2;
        mMap = map;
        render();
    }
}
