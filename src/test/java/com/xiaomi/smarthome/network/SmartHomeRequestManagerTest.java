/*
 * Sends a request through the app's request pipeline to a TestCloud started with a given token and
 * checks how it answers. send builds a POST carrying the data as a query, asks for RC4 crypto, and
 * blocks on TestCloud.await until one of the callbacks fills the answer.
 */
package com.xiaomi.smarthome.network;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.standin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeRequestManagerTest {
    private TestCloud mCloud;

    /**
     * mCloud is set inside each test, so every test must start a cloud before tearDown stops it.
     */
    @After
    public void tearDown() {
        mCloud.stop();
    }

    /** Sends POST path with data through the app's pipeline; answers "ok <result>" or "failure <code>". */
    public static String send(String path, String data) throws InterruptedException {
        final AtomicReference<String> answer = new AtomicReference<>();
        NetRequest request = new NetRequest.Builder().method("POST").path(path)
                .addQueries(Collections.singletonList(new KeyValuePair("data", data))).build();
        // The lambda is the response parser; here it only turns the JSON into its text, so
        // onSuccess gets the body as a string.
        SmartHomeRequestManager.getInstance().sendSmartHomeRequestEx(null, request, json -> json.toString(), Crypto.RC4,
                new AsyncCallback<String, Error>() {
                    @Override
                    public void onSuccess(String result) {
                        answer.set("ok " + result);
                    }

                    @Override
                    public void onFailure(Error error) {
                        answer.set("failure " + error.getCode());
                    }
                }, false);
        return TestCloud.await(answer);
    }

    @Test
    public void aRequestWithAWrongTokenFailsAsUnauthorized() throws Exception {
        // The cloud expects a token other than the one the client sends, so the request must come
        // back as a 401 failure.
        mCloud = TestCloud.start("not-the-token");
        assertEquals("failure 401", send("/home/profile", "{\"id\":\"1001\"}"));
    }
}
