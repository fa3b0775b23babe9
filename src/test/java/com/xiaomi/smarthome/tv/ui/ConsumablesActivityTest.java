package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.core.home.SyncAllDataCallback;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ConsumablesActivityTest {

    @Test
    public void listsTheDevicesWhoseConsumablesRunLow() throws Exception {
        TestCloud cloud = TestClient.start();
        try {
            // signed in with the TV's account, which syncs, and the homes synced
            cloud.addSyncingTvAccount();
            AtomicReference<String> synced = new AtomicReference<>();
            SmartHomeClient.getHomeManger().startSyncAllData(new SyncAllDataCallback() {
                @Override
                public void onSuccess() {
                    synced.set("ok");
                }

                @Override
                public void onFailed(int code, String error) {
                    synced.set("failed " + code + " " + error);
                }
            });
            assertEquals("ok", TestCloud.await(synced));

            ConsumablesActivity activity = Robolectric.buildActivity(ConsumablesActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.consumableRecyclerView);
            for (int i = 0; i < 1000 && list.getAdapter().getItemCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            list.measure(1920, 1080);
            list.layout(0, 0, 1920, 1080);
            shadowOf(Looper.getMainLooper()).idle();

            // the purifier's filter at 8%; the lamp's bulb is ignored
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_consumables).getVisibility());
            assertEquals(1, list.getAdapter().getItemCount());
            TextView name = list.getChildAt(0).findViewById(R.id.tv_device_name);
            assertEquals("Air purifier", name.getText().toString());
            assertEquals(activity.getString(R.string.consumables_unenough),
                    ((TextView) activity.findViewById(R.id.tv_consumables_title)).getText().toString());
        } finally {
            cloud.stop();
        }
    }
}
