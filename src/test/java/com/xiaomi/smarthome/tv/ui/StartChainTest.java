/*
 * Runs the app's start-up flow activity by activity against a SignInCloud started in setUp. setUp
 * also grants the notification permission, clears the client's static flag and two manager
 * singletons, and reruns the application's initSmartHomeClient by reflection, so each test starts
 * from a freshly configured client. Each test feeds the intent that one activity starts into
 * launch for the next, checking the target class and the finishing state at every hop. awaitNext
 * covers asynchronous hops, and tearDown destroys every activity launch kept running before
 * stopping the cloud.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceClientManager;
import com.xiaomi.smarthome.core.home.HomeClientManager;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.login.SignInCloud;

import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.ui.view.dialog.CommonDialog;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's start from the launcher: privacy consent, sign-in with the TV's account, home screen, region change. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Launcher entry whose manifest targetActivity must be MainActivity, as the first test checks.
     */
    private static final String LAUNCHER = "com.xiaomi.smarthome.mitv.MiTVLauncherActivity";
    private SignInCloud mCloud;
    private Application mApp;
    /**
     * Controllers of activities that launch brought to resumed; tearDown destroys them in launch
     * order.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mCloud = SignInCloud.start();
        // granted before, so MainActivity asks for nothing
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the app's own client set-up (non-mainland, QR sign-in build) on this test's application
        ReflectionHelpers.setStaticField(SmartHomeClient.class, "sIsInitialized", false);
        ReflectionHelpers.setStaticField(DeviceClientManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(HomeClientManager.class, "sInstance", null);
        ReflectionHelpers.callInstanceMethod(mApp, "initSmartHomeClient");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mStarted) {
            controller.pause().stop().destroy();
        }
        mCloud.stop();
    }

    /**
     * Starts an activity as the platform does: one that finishes in onCreate is destroyed at once, not
     * started; the others are destroyed after the test, so no listener of theirs outlives it.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Only onCreate runs first, so an activity that redirects and finishes there is destroyed
        // without ever being started or resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            return controller.destroy().get();
        }
        // The rest run through start, postCreate, resume and visible, and are recorded for
        // tearDown.
        mStarted.add(controller.start().postCreate(null).resume().visible());
        return controller.get();
    }

    /** Runs the main looper until the activity starts another one (at most 10 s) and returns its intent. */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        // 1000 passes of 10 ms give about 10 s; null means no activity was started in that time.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Collects the text of visible TextViews depth-first; a view that is not VISIBLE is skipped
     * together with all its children.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theLauncherAsksForConsentAndAgreeingLeadsOn() throws Exception {
        ComponentName launcher = new ComponentName(mApp, LAUNCHER);
        // targetActivity is read from the package manager's info for the launcher component.
        String target = mApp.getPackageManager().getActivityInfo(launcher, 0).targetActivity;
        assertEquals(MainActivity.class.getName(), target);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setComponent(launcher);
        // With no consent stored, MainActivity must redirect to the privacy screen and finish at
        // once.
        MainActivity main = launch(MainActivity.class, launch);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyEnterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        PrivacyEnterActivity privacy = launch(PrivacyEnterActivity.class, next);
        privacy.findViewById(R.id.btn_ok).performClick();

        // Agreeing stores 2; the default of 0 makes a missing value fail.
        assertEquals(2, SharePrefsManager.getSettingInt(privacy, "key_common_info", "privacy_login3", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void withoutASignInTheTvAccountSignsInAndTheHomeScreenShowsTheCloudsRooms() throws Exception {
        // The TV account syncs automatically, the server is DE, and consent is already 2, so
        // MainActivity goes straight to sign-in.
        Account tvAccount = mCloud.addTvAccount();
        ContentResolver.setSyncAutomatically(tvAccount, AccountHelper.CLOUD_AUTHORITY, true);
        SharePrefsManager.setSettingString(mApp, "key_common_info", "server_code", "DE");
        SharePrefsManager.setSettingInt(mApp, "key_common_info", "privacy_login3", 2);

        MainActivity first = launch(MainActivity.class, new Intent(mApp, MainActivity.class));
        Intent login = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(first.isFinishing());

        LoginActivity loginActivity = launch(LoginActivity.class, login);
        // Sign-in completes asynchronously, so the next intent is awaited rather than read at
        // once.
        Intent home = awaitNext(loginActivity);
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(SmartHomeClient.getAccountClient().isLoggedIn());

        MainActivity main = launch(MainActivity.class, home);
        List<String> shown = new ArrayList<>();
        // Polls for up to about 10 s until both "Bedroom" and "Desk lamp" appear, clearing the
        // list each pass so text from an earlier layout is never counted; the final assertions
        // print what was last seen.
        for (int i = 0; i < 1000 && !(shown.contains("Bedroom") && shown.contains("Desk lamp")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            shown.clear();
            texts(main.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("Living room") && shown.contains("Bedroom"));
        assertTrue(shown.toString(), shown.contains("Desk lamp") && shown.contains("Air purifier"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void choosingAnotherRegionStoresItAndSignsOut() throws Exception {
        mCloud.addTvAccount();
        // Holds the account on success or the message on failure, so the instanceof check below
        // tells the two apart.
        AtomicReference<Object> signedIn = new AtomicReference<>();
        LoginApi.getInstance().startLogin(null, new BaseLoginCallback() {
            @Override
            public void onLoginSuccess(LoginMiAccount account) {
                signedIn.set(account);
            }

            @Override
            public void onLoginFail(int code, String message) {
                signedIn.set(message);
            }
        });
        assertTrue(TestCloud.await(signedIn) instanceof LoginMiAccount);
        // Both codes start as DE, so picking another country is a change of region.
        SharePrefsManager.setSettingString(mApp, "key_common_info", "server_code", "DE");
        SharePrefsManager.setSettingString(mApp, "key_common_info", "country_code", "DE");
        SelectServerActivity activity = launch(SelectServerActivity.class, new Intent(mApp, SelectServerActivity.class));
        RecyclerView grid = activity.findViewById(R.id.support_country_grid);

        // India, the fourth country
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling before this commits the confirm dialog, so it is the only fragment and sits at
        // index 0.
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof CommonDialog);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        Intent next = awaitNext(activity);

        // Confirming stores the new server code, signs out and restarts at MainActivity.
        assertEquals("IN", SharePrefsManager.getSettingString(mApp, "key_common_info", "server_code", null));
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
