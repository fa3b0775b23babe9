/*
 * Shows short picture-in-picture hint popups and records in shared preferences which ones have
 * been shown. The open, close and LED-protect hints share one slot through CommonWindowManager:
 * each show call dismisses whatever hint is up, clears all three flags, sets its own, inflates the
 * shared float layout with its own text, stores a shown key and schedules mDismissWindowRunnable
 * for 3000 ms. The home tip is a separate PopupWindow held in mHomePopupWindow and removed only by
 * dismissHomePipTip. The static has and save methods let callers check the stored keys before
 * asking for a hint.
 */
package com.xiaomi.smarthome.camera;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.tv.core.utils.CommonWindowManager;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

public class PipGuideWindowManager {

    private static final String PREF_PIC_IN_PIC_GUIDE = "pic_in_pic_guide";
    private static final String KEY_HAS_SHOWN_OPEN_PIP_GUIDE = "key_has_shown_open_pic_in_pic_guide";
    private static final String KEY_HAS_SHOWN_CLOSE_PIP_GUIDE = "key_has_shown_close_pic_in_pic_guide";
    private static final String KEY_HAS_SHOWN_HOME_PIP_TIP = "key_has_shown_home_pip_tip";
    /**
     * At most one of these three flags is true at a time, since every show method clears them all
     * through dismissPipVoiceGuide before setting its own; a repeated call for the hint already on
     * screen returns early and does not restart its timer.
     */
    private boolean mIsShowOpenGuide = false;
    private boolean mIsShowCloseGuide = false;
    private boolean mIsShowLedProtectWarning = false;
    private PopupWindow mHomePopupWindow;
    /**
     * View of the hint now in the shared slot, kept so the next dismiss can remove it; null when
     * no hint is up.
     */
    private View mContentView;
    private static PipGuideWindowManager sInstance;

    // Hides the voice guide window after its display delay.
    private Runnable mDismissWindowRunnable = () -> {
        dismissPipVoiceGuide();
    };

    private PipGuideWindowManager() {
    }

    /**
     * Runs before every new hint and from the timed runnable, so the view and all three flags
     * always return to their empty state together.
     */
    private void dismissPipVoiceGuide() {
        CommonWindowManager.getInstance().dismissWindow(mContentView);
        mContentView = null;
        mIsShowOpenGuide = false;
        mIsShowCloseGuide = false;
        mIsShowLedProtectWarning = false;
    }

    /**
     * Creates the single shared instance on first use, checking again inside the lock so two
     * threads that both pass the first null check still build only one.
     */
    public static PipGuideWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (PipGuideWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new PipGuideWindowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads through the application context so any Context reaches the same preference file; a key
     * that was never saved reads as false.
     */
    public static boolean hasShownClosePipGuide(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SHOWN_CLOSE_PIP_GUIDE, false);
    }

    public static boolean hasShownHomePipTip(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SHOWN_HOME_PIP_TIP, false);
    }

    public static boolean hasShownOpenPipGuide(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SHOWN_OPEN_PIP_GUIDE, false);
    }

    /**
     * apply() writes to disk in the background, while the in-memory value is visible to the has
     * methods right away.
     */
    public static void saveClosePipGuideStatus(Context context) {
        context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_HAS_SHOWN_CLOSE_PIP_GUIDE, true).apply();
    }

    public static void saveHomePipTipStatus(Context context) {
        context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_HAS_SHOWN_HOME_PIP_TIP, true).apply();
    }

    public static void saveOpenPipGuideStatus(Context context) {
        context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_HAS_SHOWN_OPEN_PIP_GUIDE, true).apply();
    }

    private void showPipVoiceGuide(Context context, View view, int offsetX, int offsetY, int gravity) {
        mContentView = view;
        CommonWindowManager.getInstance().showWindow(context, view, offsetX, offsetY, gravity, false, true);
    }

    public void dismissHomePipTip() {
        if (mHomePopupWindow != null && mHomePopupWindow.isShowing()) {
            mHomePopupWindow.dismiss();
        }
        mHomePopupWindow = null;
    }

    public void showClosedPicInPicGuide(Context context) {
        if (mIsShowCloseGuide) {
            return;
        }
        dismissPipVoiceGuide();
        mIsShowCloseGuide = true;
        View view = LayoutInflater.from(context)
                .inflate(LayoutIds.pic_in_pic_float_view, null);
        TextView tvMsg = view.findViewById(ViewIds.msg);
        tvMsg.setText(StringRes.try_to_say_close_pic_in_pic);
        showPipVoiceGuide(context, view,
                DisplayUtils.dip2px(context, 80f),
                DisplayUtils.dip2px(context, 200f),
                Gravity.END | Gravity.TOP);
        saveClosePipGuideStatus(context);
        // Cancelling before posting leaves a single pending dismissal, so a hint shown right after
        // another gets its full 3000 ms instead of being closed early by the earlier timer.
        ThreadUtil.removeCallbackInMainThread(mDismissWindowRunnable);
        ThreadUtil.postDelayedInMainThread(mDismissWindowRunnable, 3000);
    }

    public void showHomePipTip(Context context, View anchor, int offsetX, int offsetY) {
        Log.e("dev10", "showHomePipTip: mHomePopupWindow = " + mHomePopupWindow);
        // Returns while any popup is held, even one no longer showing, until dismissHomePipTip
        // clears the field.
        if (mHomePopupWindow != null) {
            return;
        }
        View contentView = LayoutInflater.from(context.getApplicationContext())
                .inflate(LayoutIds.pic_in_pic_pop_view, null);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHomePopupWindow = new PopupWindow(contentView, width, height, true);
        // Overrides the focusable flag passed to the constructor, so the popup leaves key input to
        // the window underneath.
        mHomePopupWindow.setFocusable(false);
        mHomePopupWindow.showAtLocation(anchor, Gravity.BOTTOM, offsetX, offsetY);
    }

    public void showLedProtectWarningMsg(Context context) {
        if (mIsShowLedProtectWarning) {
            return;
        }
        dismissPipVoiceGuide();
        mIsShowLedProtectWarning = true;
        View view = LayoutInflater.from(context).inflate(LayoutIds.pic_in_pic_float_view,
                null);
        TextView tvMsg = view.findViewById(ViewIds.msg);
        tvMsg.setText(StringRes.close_pip_for_protect_led);
        showPipVoiceGuide(context, view,
                DisplayUtils.dip2px(context, 80f),
                DisplayUtils.dip2px(context, 200f),
                Gravity.END | Gravity.TOP);
        saveClosePipGuideStatus(context);
        ThreadUtil.removeCallbackInMainThread(mDismissWindowRunnable);
        ThreadUtil.postDelayedInMainThread(mDismissWindowRunnable, 3000);
    }

    public void showOpenPicInPicGuide(Context context) {
        if (mIsShowOpenGuide) {
            return;
        }
        dismissPipVoiceGuide();
        mIsShowOpenGuide = true;
        View view = LayoutInflater.from(context)
                .inflate(LayoutIds.pic_in_pic_float_view, null);
        TextView tvMsg = view.findViewById(ViewIds.msg);
        tvMsg.setText(StringRes.try_to_say_open_pic_in_pic);
        // These offsets are a raw 60 pixels, not converted from dp as in the other two hints, and
        // place the hint at the bottom-start corner.
        showPipVoiceGuide(context, view,
                60,
                60,
                Gravity.START | Gravity.BOTTOM);
        saveOpenPipGuideStatus(context);
        ThreadUtil.removeCallbackInMainThread(mDismissWindowRunnable);
        ThreadUtil.postDelayedInMainThread(mDismissWindowRunnable, 3000);
    }


    public boolean isHomePipTipIsShowing() {
        return mHomePopupWindow != null && mHomePopupWindow.isShowing();
    }
}
