/*
 * Checks how SmartHomeApiParser turns a raw response into a callback. Code 0 hands the result
 * object to the given parse function and delivers its value. A non-zero code becomes an Error
 * carrying the code, the message as detail and the raw text as extra message. Text that is not
 * JSON becomes the INVALID error. Each test calls parse, then uses awaitDelivery to wait for the
 * Recorder to see an answer, idling the main looper so the posted callback runs.
 */
package com.xiaomi.smarthome.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.smarthome.core.entity.net.NetResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeApiParserTest {

    /** Records the outcome and the thread it arrived on. */
    static class Recorder extends AsyncCallback<String, Error> {
        /**
         * The fields are volatile because awaitDelivery polls them between sleeps while another
         * thread may be writing them.
         */
        volatile String result;
        volatile Error error;
        volatile Thread thread;

        @Override
        public void onSuccess(String result) {
            this.result = result;
            // thread is set last in both callbacks and is what awaitDelivery waits on, so result
            // or error is already set once it is non-null.
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(Error error) {
            this.error = error;
            thread = Thread.currentThread();
        }
    }

    /**
     * A NetResult with only the response text set.
     */
    private static NetResult response(String json) {
        NetResult netResult = new NetResult();
        netResult.mResponse = json;
        return netResult;
    }

    /** The parser runs on a pool thread; the answer is posted to the callback's (main) looper. */
    private static void awaitDelivery(Recorder recorder) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about 2 seconds; it returns without failing, so a missing
        // answer shows up as a null in the assertions.
        for (int i = 0; i < 200 && recorder.thread == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successHandsTheResultObjectToTheParserOnTheCallbacksThread() throws Exception {
        Recorder recorder = new Recorder();
        SmartHomeApiParser.getInstance().parse(
                response("{\"code\":0,\"message\":\"ok\",\"result\":{\"name\":\"lamp\"}}"),
                json -> json.getString("name"), recorder);
        awaitDelivery(recorder);

        assertEquals("lamp", recorder.result);
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void serverCodeBecomesAnErrorCarryingMessageAndRawResponse() throws Exception {
        String raw = "{\"code\":-8,\"message\":\"no such home\"}";
        Recorder recorder = new Recorder();
        // The assertNull below shows that onSuccess was never called with the function's "unused".
        SmartHomeApiParser.getInstance().parse(response(raw), json -> "unused", recorder);
        awaitDelivery(recorder);

        assertNull(recorder.result);
        assertEquals(-8, recorder.error.getCode());
        assertEquals("no such home", recorder.error.getDetail());
        // getmExtraMsg keeps the whole raw response, here the JSON with code -8 and its message.
        assertEquals(raw, recorder.error.getmExtraMsg());
    }

    @Test
    public void malformedResponseIsInvalid() throws Exception {
        Recorder recorder = new Recorder();
        SmartHomeApiParser.getInstance().parse(response("<html>"), json -> "unused", recorder);
        awaitDelivery(recorder);

        assertEquals(ErrorCode.INVALID.getCode(), recorder.error.getCode());
        // For text that is not JSON, the detail is fixed text rather than anything taken from the
        // response.
        assertEquals("wrong response format", recorder.error.getDetail());
    }
}
