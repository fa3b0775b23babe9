/*
 * Shows a debug screen with two text fields, filled once in onCreate: the device ID from SystemApi
 * and the push registration ID from PushManager.
 */
package com.xiaomi.smarthome.tv.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.library.commonapi.SystemApi;
import com.xiaomi.smarthome.tv.R;

public class DeveloperActivity extends TVBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);

        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.device_id)).setText(SystemApi.getInstance().getDeviceId(this));
        ((TextView)findViewById(R.id.push_reg_id)).setText(PushManager.getInstance().getPushId());
    }
}
