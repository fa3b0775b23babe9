package com.xiaomi.smarthome.tv.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailItemView1Test {

    @Test
    public void settingsRowShowsTitleAndValueAndTurnsDarkWhenFocused() {
        DetailItemView1 row = new DetailItemView1(RuntimeEnvironment.getApplication());
        row.setTitle("Home");
        row.setContent("My home");
        row.setFocus(true);

        TextView title = row.findViewById(R.id.title);
        TextView content = row.findViewById(R.id.content);
        assertEquals("Home", title.getText().toString());
        assertEquals("My home", content.getText().toString());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertTrue(row.findViewById(R.id.container) instanceof FrameLayout);
    }
}
