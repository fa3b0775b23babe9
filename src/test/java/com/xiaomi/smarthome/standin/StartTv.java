/*
 * Drives the whole app in one Robolectric run and records each screen it reaches. run builds the
 * environment, then alternates key presses with settle and dump. mStack is the back stack of
 * ActivityControllers that start, settle, press and dump all share, its top being the foreground
 * activity. settle has to follow the launch and every key, so intents the app fired become
 * activities and finishing ones are torn down; dump then writes the log line, the view tree and
 * the PNG for that step. mLog is set only inside run's try block, so the other methods work only
 * while run is going.
 */
package com.xiaomi.smarthome.standin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.xiaomi.accountsdk.account.PassportServer;
import com.xiaomi.smarthome.setting.ServerRouteUtil;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.login.LoginApi;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;

import mitv.internal.ITvService;
import mitv.internal.TvUtils;
import mitv.service.TvServer;

/**
 * The start command (not a test; `mvn test` does not run it): the app under its host, Robolectric, as
 * a user meets it. It starts the stand-in cloud over a state file on a free loopback port, points the
 * app's host setting at it, registers the TV-service stand-in, adds the TV's system account when asked,
 * launches the launcher entry and lets the first-run chain run; then it presses the given D-pad keys.
 * After the start and after each key it writes the foreground activity, a dump of its view tree and a
 * PNG of the screen to the output folder. See README "Run the app".
 * <p>
 * System properties: {@code tv.state} (state file, default {@code stubs/standin-cloud-state.json}),
 * {@code tv.keys} (comma-separated key names without {@code KEYCODE_}; the D-pad's also as UP, DOWN, LEFT,
 * RIGHT, CENTER; {@code HOLD_<key>} holds a key past the long-press timeout; {@code DONE} is the keyboard's
 * Done on the focused text field),
 * {@code tv.out} (default {@code target/tv-run}), {@code tv.account} ({@code true} by default: the TV
 * holds the state's account and lets the app use its cloud).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartTv {
    /**
     * Running activities, newest on top: start pushes, settle pops once the top is finishing.
     */
    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    private PrintWriter mLog;
    /**
     * How many toasts dump has already reported, so each step lists only a newer one.
     */
    private int mToasts;

    @Test
    public void run() throws Exception {
        File out = new File(System.getProperty("tv.out", "target/tv-run"));
        // An existing folder is reused, so step files from an earlier run with more steps stay
        // beside the new ones.
        out.mkdirs();
        String state = System.getProperty("tv.state", "stubs/standin-cloud-state.json");
        StandInCloud cloud = StandInCloud.fromFile(state);
        // Port 0 takes any free port, so baseUrl is read only after start.
        cloud.start(0);
        // the account server (QR sign-in, token renewal) knows the account of the same state
        System.setProperty(PassportServer.STATE_PROPERTY, state);
        try (PrintWriter log = new PrintWriter(new File(out, "steps.txt"), StandardCharsets.UTF_8.name())) {
            mLog = log;
            Application app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so both hosts are set before the launcher activity
            // makes its first request.
            app.getSharedPreferences(ServerRouteUtil.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(ServerRouteUtil.KEY_HOST, cloud.baseUrl())
                    .putString(ServerRouteUtil.KEY_SPEC_HOST, cloud.baseUrl()).commit();
            // a TV has its Android id (the developer screen shows it as the device id)
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                    String.format("%016x", new SecureRandom().nextLong()));
            // Registered before the launch, so the app's first lookup of the TV service finds this
            // binder.
            ShadowServiceManager.addBinderService(TvUtils.TvService, ITvService.class,
                    new TvServer(Collections.emptyMap()).asInterface());
            // Any value but "true", ignoring case, leaves the TV without an account.
            if (Boolean.parseBoolean(System.getProperty("tv.account", "true"))) {
                addTvAccount(cloud.getState().getJSONObject("account"));
            }

            // a TV is driven by keys: its windows are not in touch mode, so views take focus
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            // The intent names the launcher activity outright, so start resolves it through the
            // package manager.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                    .setComponent(new ComponentName(app, "com.xiaomi.smarthome.mitv.MiTVLauncherActivity"));
            start(launch);
            settle();
            // Step 0 is the screen after the first-run chain has settled.
            dump(out, 0, "start");

            String keys = System.getProperty("tv.keys", "");
            int step = 1;
            // An empty tv.keys splits into one empty entry, which the check below skips, so only
            // the start is dumped.
            for (String key : keys.split(",")) {
                if (key.trim().isEmpty()) {
                    continue;
                }
                // KEY*N presses the key N times in quick succession, as a remote's repeated presses
                String[] repeat = key.trim().split("\\*");
                // Without a count a key is pressed once; "CENTER*3" presses three times with a
                // looper drain after each, but settles and dumps only once.
                for (int i = repeat.length > 1 ? Integer.parseInt(repeat[1]) : 1; i > 0; i--) {
                    press(repeat[0]);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                settle();
                // The files are named by the running step number, while the log keeps the key as
                // typed, count included.
                dump(out, step++, key.trim());
            }
        } finally {
            // The cloud stops even when a start or a key fails; by then the try block has already
            // closed the log.
            cloud.stop();
        }
    }

    /**
     * Adds the state's account as the TV's system account, stores its service token and ssecurity
     * joined by a comma as the auth token, and turns on automatic sync for the app's cloud
     * authority.
     */
    private static void addTvAccount(JSONObject account) throws Exception {
        Account tvAccount = new Account(account.getString("userId"), LoginApi.ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        accountManager.addAccountExplicitly(tvAccount, null, null);
        accountManager.setAuthToken(tvAccount, "xiaomiio",
                account.getString("serviceToken") + "," + account.getString("ssecurity"));
        ContentResolver.setSyncAutomatically(tvAccount, AccountHelper.CLOUD_AUTHORITY, true);
    }

    /** Starts the activity an intent names (through an alias to its target), above the current one. */
    private void start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // An intent without a component cannot be resolved to a class here, so it is only logged.
        if (component == null) {
            mLog.println("  (not started here: " + intent + ")");
            return;
        }
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
        // An activity-alias names its real class in targetActivity; for a plain activity that is
        // null and its own name is the class.
        String className = info.targetActivity != null ? info.targetActivity : info.name;
        ActivityController<? extends Activity> top = mStack.peek();
        // The old top is paused before the new one is set up and stopped after, the order Android
        // uses when one activity covers another; a finishing top is left for settle to tear down.
        if (top != null && !top.get().isFinishing()) {
            top.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(className).asSubclass(Activity.class), intent);
        mStack.push(controller);
        controller.setup();
        if (top != null && !top.get().isFinishing()) {
            top.stop();
        }
    }

    /**
     * Runs the app until it is idle: the main looper, the cloud's answers, activities it starts or finishes.
     * The looper's clock moves on 50 ms a round, as time passes on a TV, so what the app posts with a delay runs.
     */
    private void settle() throws Exception {
        // 60 rounds of 50 ms advance the looper clock three seconds, while quiet rounds also sleep
        // 50 ms of real time so the cloud's answers can arrive.
        for (int round = 0; round < 60; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean changed = false;
            // Iterating a copy lets start push onto mStack; only the first started intent is taken
            // per round, and the rest wait in their activities' queues for later rounds.
            for (ActivityController<? extends Activity> controller : mStack.toArray(new ActivityController[0])) {
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                if (next != null) {
                    start(next);
                    changed = true;
                    break;
                }
            }
            // activities and the application share one queue of started intents: take the next only
            // when none was started this round, or an activity the started one starts at once is lost
            Intent fromApp = changed ? null : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (fromApp != null) {
                start(fromApp);
                changed = true;
            }
            // Each finishing top is torn down through pause, stop and destroy, and the one below
            // is restarted and resumed, so going back lands on the previous screen.
            while (!mStack.isEmpty() && mStack.peek().get().isFinishing()) {
                mStack.pop().pause().stop().destroy();
                if (!mStack.isEmpty()) {
                    mStack.peek().restart().resume();
                }
                changed = true;
            }
            // A round that changed nothing sleeps in real time so the cloud's server thread can
            // answer; a busy round goes on at once.
            if (!changed) {
                Thread.sleep(50);
            }
        }
    }

    private void press(String name) {
        // DONE: the on-screen keyboard's Done on the focused text field
        if (name.equals("DONE")) {
            View focused = mStack.isEmpty() ? null : mStack.peek().get().getWindow().getDecorView().findFocus();
            if (focused instanceof TextView) {
                ((TextView) focused).onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
            return;
        }
        // HOLD_<key>: the key held down past the long-press timeout, then let go
        boolean hold = name.startsWith("HOLD_");
        name = hold ? name.substring("HOLD_".length()) : name;
        // Names work with or without the KEYCODE_ prefix; keyCodeFromString answers
        // KEYCODE_UNKNOWN for a name it does not know.
        int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            // the D-pad's keys also by their short names: UP, DOWN, LEFT, RIGHT, CENTER
            code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name);
        }
        if (mStack.isEmpty()) {
            return;
        }
        // as the window delivers a remote's key: to the activity or the dialog it shows, and a D-pad key
        // nothing handled moves focus
        Activity activity = mStack.peek().get();
        Dialog dialog = shownDialog();
        // A showing dialog takes the key instead of the activity under it, as its window holds
        // focus.
        Window.Callback target = dialog != null ? dialog : activity;
        // Only the DOWN event's result decides whether focus is moved below.
        boolean handled = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        if (hold) {
            // Holding advances the looper clock past the long-press timeout plus 50 ms, so a
            // long-press callback posted on DOWN runs before UP.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        }
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = focusDirection(code);
        // the window's focused view (Robolectric's Activity.getCurrentFocus answers only what a test set)
        View focused = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView().findFocus();
        // Focus moves only for an arrow nobody handled; CENTER and other keys give direction 0.
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            // focusSearch answers null at an edge, where focus stays where it is.
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    /**
     * The latest dialog may already be dismissed, so only one still showing counts.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Maps the D-pad arrows to View focus directions; 0 means no focus move.
     */
    private static int focusDirection(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /**
     * The log is flushed after each line, so it stays readable if a later step hangs or fails.
     */
    private void dump(File out, int step, String what) throws IOException {
        if (mStack.isEmpty()) {
            mLog.println(step + " " + what + ": no activity");
            return;
        }
        Activity activity = mStack.peek().get();
        mLog.println(step + " " + what + ": " + activity.getClass().getName());
        mLog.flush();
        View root = activity.getWindow().getDecorView();
        try (PrintWriter tree = new PrintWriter(new File(out, "step-" + step + ".txt"), StandardCharsets.UTF_8.name())) {
            tree.println(activity.getClass().getName() + (root.isInTouchMode() ? " (touch mode)" : ""));
            dumpView(tree, root, "");
            // A showing dialog has its own window, so its tree follows the activity's under a
            // "dialog" line.
            if (shownDialog() != null) {
                tree.println("dialog");
                dumpView(tree, shownDialog().getWindow().getDecorView(), "");
            }
            // a toast shown since the last step (it is no view of the activity's window)
            if (ShadowToast.shownToastCount() > mToasts) {
                mToasts = ShadowToast.shownToastCount();
                tree.println("toast \"" + ShadowToast.getTextOfLatestToast() + '"');
            }
        }
        // A root not yet laid out has zero size, which createBitmap rejects, so that step gets no
        // PNG.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // the screen is black where no window draws (the home screen drops its window background)
            canvas.drawColor(Color.BLACK);
            root.draw(canvas);
            if (shownDialog() != null) {
                View dialogRoot = shownDialog().getWindow().getDecorView();
                // The dialog is drawn centred: on a 960x540 root a 400x200 dialog is shifted by
                // 280 and 170.
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
            try (OutputStream png = new FileOutputStream(new File(out, "step-" + step + ".png"))) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    private static void dumpView(PrintWriter tree, View view, String indent) {
        // Invisible and gone views are left out together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws a NotFoundException, a RuntimeException, for an id not
            // in the resources, such as a generated one, so the number is printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty texts are left out, so only labels with content show.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.isFocused()) {
            line.append(" [focused]");
        }
        tree.println(line);
        // Children go two spaces deeper than their parent, so the indent shows the nesting.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpView(tree, group.getChildAt(i), indent + "  ");
            }
        }
    }
}
