/*
 * Base activity for the app's screens. It can send the user to a privacy page and close itself, it
 * finishes on a Home key press, and it tracks each live instance in a static stack so all of them
 * can be closed together. onCreate registers the Home-key receiver, pushes the activity and starts
 * sending statistics, while onDestroy unregisters the receiver and removes the activity. onResume
 * and onPause bracket each visit with page start and end records, and onResume also sends a fixed
 * exit broadcast.
 */
package com.xiaomi.smarthome.tv.baselib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.core.server.internal.statistic.StatManager;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import java.util.List;
import java.util.Stack;

public class BaseActivity extends AppCompatActivity {

    public final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    String mPageName;

    long mOnresumeTimestamp;

    /**
     * A subclass must set mCheckPrivacy to true before this class's onCreate runs for the privacy
     * check to happen; mHasAgreePrivacy caches a positive result.
     */
    protected boolean mHasAgreePrivacy = false, mCheckPrivacy = false;
    private void checkPrivacy() {
        if (mHasAgreePrivacy || !mCheckPrivacy) {
            return;
        }
        // Only a stored setting of 2 counts as agreement. Any other value, including the default
        // 0, opens the privacy activity by class name without animation and finishes this one.
        mHasAgreePrivacy = 2 == SharePrefsManager.getSettingInt(this, "key_common_info",
                "privacy_login3", 0);
        if (!mHasAgreePrivacy) {
            LogUtil.w("loginPage", " goToPrivacyPage ");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplicationContext(), "com.xiaomi.smarthome.tv.ui.PrivacyEnterActivity"));
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * The stack is static, so it holds every BaseActivity created and not yet destroyed in the
     * process; popAllActivity drains it.
     */
    private static Stack<Activity> sStack = new Stack<Activity>();

    /**
     * Finishes this activity when a close-system-dialogs broadcast carries the home-key reason;
     * any other reason is ignored.
     */
    private BroadcastReceiver mHomeKeyBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (TextUtils.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY), SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    //按了home键
                    Log.e("btn", "home key finish");
                    finish();
                }
            }
        }
    };

    /**
     * Compares the package of the top activity in the most recent running task with this package;
     * any exception yields false.
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (!list.isEmpty()) {
                ComponentName cn = list.get(0).topActivity;
                Log.e("jcj", "isAppOnForeground: " + cn.getPackageName());
                return cn.getPackageName().equals(context.getPackageName());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isValid() {
        if (isFinishing()) {
            return false;
        }
        if (isDestroyed()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result for request code 1 finishes every other stacked activity and then this
        // one.
        if (1 == requestCode && resultCode != Activity.RESULT_OK) {
            popAllActivity(this);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPrivacy();
        // From API 33, a receiver must say whether it is exported, so the flagged form of
        // registerReceiver is used there.
        if(Build.VERSION.SDK_INT>=33){
            registerReceiver(mHomeKeyBroadcastReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(mHomeKeyBroadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        sStack.push(this);
        // An activity that checkPrivacy just finished stops here, already registered and pushed,
        // so statistics are not started for it.
        if (!isValid()) {
            return;
        }
        //自动开启统计
        StatManager.getInstance();
        StatLogSender.startSendStatLogs();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering keeps a later pass through this method from
        // unregistering the receiver twice.
        if (mHomeKeyBroadcastReceiver != null) {
            unregisterReceiver(mHomeKeyBroadcastReceiver);
            mHomeKeyBroadcastReceiver = null;
        }
        super.onDestroy();
        sStack.remove(this);
    }

    @Override
    protected void onPause() {
        StatHelper.recordPageEnd(this, this.getClass().getCanonicalName());
        super.onPause();
        // Ends the page record with the timestamp and name saved in onResume.
        STAT.page.end(this, mOnresumeTimestamp, mPageName);

    }


    @Override
    protected void onResume() {
        super.onResume();
        StatHelper.recordPageStart(this, this.getClass().getCanonicalName());
        // The page name is computed once, as the class name with the package removed. For example,
        // com.example.app.ui.Main in package com.example.app becomes .ui.Main.
        if (TextUtils.isEmpty(mPageName)) {
            mPageName = getClass().getName();
            String packageName = getPackageName();
            if (mPageName.startsWith(packageName)) {
                mPageName = mPageName.replace(packageName, "");
            }
        }
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.mitv.settings.exit");
        sendBroadcast(intent);
        mOnresumeTimestamp = STAT.page.begin(this, mPageName);

    }

    /**
     * Pops every activity and finishes all but except, which keeps running. The finally block
     * clears the stack even if a finish throws, so except is no longer tracked either.
     */
    public void popAllActivity(Activity except) {
        try {
            while (!sStack.empty()) {
                Activity activity = sStack.pop();
                if (activity == null)
                    continue;
                if (activity != except) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sStack.clear();
        }
    }
}
