/*
 * Checks through Robolectric that two Counter.count calls for the same app and key end up as one
 * summed row in the counter content provider. CounterProvider is registered under
 * Counter.AUTHORITY before anything is counted. The looper of the thread named iDataAPI_Thread is
 * then idled before the query, so work queued on that thread has run when the provider is read.
 */
package mitv.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.xiaomi.mitv.idata.center.CounterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CounterTest {

    @Test
    public void countAddsToTheCounterOfTheAppAndKey() {
        Robolectric.setupContentProvider(CounterProvider.class, Counter.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        // Counts of 7 and 3 go to app smarthome and key open_camera, so the row should hold 7 + 3
        // = 10.
        Counter.count(context, "smarthome", "key1", "open_camera", 7);
        Counter.count(context, "smarthome", "key1", "open_camera", 3);
        // idle() runs the messages queued on that looper until none is left; without it the query
        // could run before the counts reach the provider.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("iDataAPI_Thread".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }

        try (Cursor cursor = context.getContentResolver().query(Counter.COUNTER_CONTENT_URI,
                new String[] {"count"}, "app=? AND key=?", new String[] {"smarthome", "open_camera"}, null)) {
            // Exactly one row shows that the second count added to the first instead of inserting
            // a row of its own.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(10, cursor.getInt(0));
        }
    }
}
