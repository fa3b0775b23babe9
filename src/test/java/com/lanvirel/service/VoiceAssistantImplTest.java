/*
 * Binds the voice service the way a client in another app would and checks both outcomes of
 * startSessionNew. In the success case the token comes from the session the cloud recorded, and
 * the expiry is saved in preferences. In the failure case no account is signed in. Results reach
 * the test only through mHandler, which stores either a VoiceSession or an Integer code in
 * mAnswer; TestCloud.await then blocks until that happens. Every test gets its own SignInCloud,
 * started in setUp and stopped in tearDown.
 */
package com.lanvirel.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.api.IVoiceAssistant;
import com.lanvirel.api.IVoiceSessionHandler;
import com.lanvirel.common.voice.VoiceSession;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.core.login.SignInCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantImplTest {
    private SignInCloud mCloud;
    /**
     * Holds a VoiceSession on success or a boxed Integer on failure, so each test casts or
     * compares it according to the outcome it expects.
     */
    private final AtomicReference<Object> mAnswer = new AtomicReference<>();
    /**
     * As a Stub, the handler is itself a Binder, so it can be written into the Parcel when the
     * proxy sends the call.
     */
    private final IVoiceSessionHandler mHandler = new IVoiceSessionHandler.Stub() {
        @Override
        public void onSucceed(VoiceSession session) {
            mAnswer.set(session);
        }

        @Override
        public void onFailed(int code, String message) {
            mAnswer.set(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A fresh cloud per test keeps accounts and issued sessions from one test out of the next.
        mCloud = SignInCloud.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /** The voice binder as another app gets it: the manifest's service bound by action, called through a proxy. */
    private static IVoiceAssistant bindVoiceAssistant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.lanvirel.api.IVoiceAssistant").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        // Fails if the manifest's intent filter for this action no longer resolves to ApiService.
        assertEquals(ApiService.class.getName(), info.serviceInfo.name);
        final IBinder service = Robolectric.setupService(ApiService.class).onBind(intent);
        // another process holds no local object: its calls are parcelled and transacted
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        return IVoiceAssistant.Stub.asInterface(remote);
    }

    @Test
    public void startSessionNewGetsTheVoiceTokenForTheTvAccount() throws Exception {
        // The account must exist before the call; without it the same call fails, as the next test
        // shows.
        mCloud.addTvAccount();
        bindVoiceAssistant().startSessionNew(null, 1, "100001", mHandler);

        Object answer = TestCloud.await(mAnswer);
        // The cloud records each session it issues; the first one must be the one handed to the
        // handler, with "100001" as its did.
        JSONObject issued = mCloud.cloud.getState().getJSONArray("voice_sessions").getJSONObject(0);
        assertEquals(issued.getString("token"), ((VoiceSession) answer).getToken());
        assertEquals("100001", issued.getString("did"));
        // A default of 0 means the test fails if the expiry was never stored.
        assertEquals(3600, RuntimeEnvironment.getApplication().getSharedPreferences("prefs_voice_token", Context.MODE_PRIVATE)
                .getInt("token_expire", 0));
    }

    @Test
    public void startSessionNewFailsWithNoAccountSignedIn() throws Exception {
        bindVoiceAssistant().startSessionNew(null, 1, "100001", mHandler);

        // The int -1 is boxed, so it equals the Integer code that onFailed stored.
        assertEquals(-1, TestCloud.await(mAnswer));
    }
}
