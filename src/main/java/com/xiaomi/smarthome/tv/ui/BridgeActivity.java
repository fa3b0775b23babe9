/*
 * Acts as a pass-through screen: when started with the control-page action it records a card view
 * statistic and opens the launcher activity of this same package, then closes itself.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

public class BridgeActivity extends BaseActivity {
    private static final String ACTION = "com.xiaomi.smarthome.tv.action.CONTROL_PAGE";
    private static final String TAG = "BridgeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge);
        if (getIntent() != null && ACTION.equals(getIntent().getAction())) {
            StatHelper.recordCardViewEvent(getPackageName());
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.xiaomi.smarthome.mitv.MiTVLauncherActivity");
            // A failed launch is only printed and the activity still finishes.
            try {
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs for any intent, so the bridge never stays on screen.
        finish();
    }
}
