/*
 * Text view that slides a message up from the bottom edge of the screen, holds it, then slides it
 * back down, driven by the four-state mState machine. showToast starts the slide-in from the
 * dismissed state. It only swaps the text while sliding in or showing, and restarts the 1000 ms
 * hold when shown. While sliding out it stores the message instead. dismissToast, run by the
 * posted runnable, slides the view out and then shows any stored message.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.tv.App;

public class CustomToastView extends AppCompatTextView {

    private static final String TAG = "CustomToastView";
    private static final int STATE_DISMISS = 0;
    private static final int STATE_ANIM_SHOW = 1;
    private static final int STATE_SHOW = 2;
    private static final int STATE_ANIM_DISMISS = 3;
    private int mState = STATE_DISMISS;
    private int mScreenWidth = 1920;
    private int mScreenHeight = 1080;
    /**
     * Empty means nothing is waiting; only a showToast call made during STATE_ANIM_DISMISS leaves
     * text here.
     */
    private String mPendingToast = "";

    /**
     * Kept in a field so that showToast and onDetachedFromWindow can remove this same instance.
     */
    private Runnable mDismissToastRunnable = new Runnable() {
        @Override
        public void run() {
            dismissToast();
        }
    };

    public CustomToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomToastView(Context context) {
        super(context);
        init();
    }

    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // The font file is loaded only when the package manager reports the named feature; a load
        // failure is printed and the default typeface stays.
        if (App.sGetAndroidContext().getPackageManager().hasSystemFeature(
                "mitv.software.font.fzltpro")) {

            try {
                Typeface typefaceR = Typeface
                        .createFromFile("/system/fonts/MILanPro_Medium.ttf");
                setTypeface(typefaceR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissToast() {
        mState = STATE_ANIM_DISMISS;
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        LogUtil.d(TAG, "dismiss pos is " + pos[0] + ", " + pos[1]);
        // Moves the view down by screen height minus its current top on screen, e.g. 1080 - 900 =
        // 180 px, which puts its top at the bottom edge. It fades out over the same 400 ms.
        animate().translationY(mScreenHeight - pos[1]).alpha(0)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mState = STATE_DISMISS;
                        setVisibility(View.INVISIBLE);
                        setTranslationY(0);
                        LogUtil.d(TAG, "dismissScaleNotify onAnimationCancel");
                        // mState is already STATE_DISMISS here, so this showToast takes the
                        // slide-in branch rather than storing the message again.
                        if (!TextUtils.isEmpty(mPendingToast)) {
                            showToast(mPendingToast);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mState = STATE_DISMISS;
                        setVisibility(View.INVISIBLE);
                        setTranslationY(0);
                        LogUtil.d(TAG, "dismissScaleNotify onAnimationEnd");
                        if (!TextUtils.isEmpty(mPendingToast)) {
                            showToast(mPendingToast);
                        }
                    }
                }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mDismissToastRunnable);
    }

    public void showToast(String mess) {
        // Cleared on every call and set again only in the STATE_ANIM_DISMISS branch, so only the
        // newest message waits.
        mPendingToast = "";
        if (mState == STATE_DISMISS) {
            LogUtil.d(TAG, "current state is dismiss, start anim.");
            mState = STATE_ANIM_SHOW;
            setText(mess);
            int[] pos = new int[2];
            getLocationOnScreen(pos);
            LogUtil.d(TAG, "show pos is " + pos[0] + ", " + pos[1]);
            // The position is read with no offset applied, because the dismiss listeners reset it
            // to 0. The same distance as dismissToast then places the transparent view at the
            // bottom edge.
            setTranslationY(mScreenHeight - pos[1]);
            setAlpha(0);
            setVisibility(View.VISIBLE);
            bringToFront();
            animate().translationY(0).alpha(1).setDuration(400)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The hold starts only after the slide-in ends or is cancelled, so a
                            // message shows for about 400 + 1000 ms before sliding out.
                            postDelayed(mDismissToastRunnable, 1000);
                            mState = STATE_SHOW;
                            LogUtil.d(TAG, "showNotify onAnimationEnd");
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            setVisibility(View.VISIBLE);
                            setTranslationY(0);
                            setAlpha(1);
                            postDelayed(mDismissToastRunnable, 1000);
                            mState = STATE_SHOW;
                            LogUtil.d(TAG, "showNotify onAnimationCancel");
                        }
                    }).start();
        } else if (mState == STATE_ANIM_SHOW) {
            LogUtil.d(TAG, "current state is anim to show, replace toast.");
            setText(mess);
        } else if (mState == STATE_SHOW) {
            LogUtil.d(TAG, "current state is show, replace toast and re-post dissmiss event.");
            // Removing before reposting restarts the 1000 ms hold from this call instead of
            // queuing a second dismiss.
            removeCallbacks(mDismissToastRunnable);
            setText(mess);
            postDelayed(mDismissToastRunnable, 1000);
        } else if (mState == STATE_ANIM_DISMISS) {
            LogUtil.d(TAG, "current state is anim to dismiss, record the toast and show it later.");
            mPendingToast = mess;
        }
    }
}
