/*
 * Checks how DetailItemView1 handles a right D-pad step: a progress icon replaces the value until
 * a new value arrives, and no step is taken at the top of the range. The arrow helper reads the
 * resource id the arrow's drawable was created from, which tells the highlighted arrow from the
 * selected one.
 */
package com.xiaomi.smarthome.tv.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.smarthome.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class DetailItemView1Test {

    /**
     * Reads the drawable's creating resource id from its Robolectric shadow, so the test compares
     * ids, not bitmaps.
     */
    private static int arrow(DetailItemView1 row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aStepWaitsForTheNewValueAndStopsAtTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailItemView1 row = new DetailItemView1(activity);
        activity.setContentView(row);
        row.setFocus(true);
        // A range of 0 to 10 with third argument 5, starting at 0, so one step right is allowed.
        row.setIntLimit(0, 10, 5);
        row.setIntCurrent(0);

        // A step from 0 hides the value, shows the progress icon and highlights the right arrow.
        row.onDPadRightPress();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_view_change_state_process_icon).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.content).getVisibility());
        assertEquals(R.drawable.ic_smarthome_switch_right_highlight, arrow(row, R.id.right_arrow));

        // The value arriving ends the wait; idling 200 ms runs whatever the row has delayed before
        // it shows the content again.
        row.setContent("5");
        row.setIntCurrent(10);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());

        // At 10, the top of 0 to 10, a right press gives the selected arrow instead of the
        // highlight.
        row.onDPadRightPress();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no step past the max", R.drawable.ic_smarthome_switch_right_selected, arrow(row, R.id.right_arrow));
    }
}
