/*
 * A full-screen dialog that shows an offline device's name and animates its panel in and out. On
 * show, the panel scales from 80% to full size while the background fades in over 250 ms. Dismiss
 * plays the reverse, and the dialog only closes when that animation ends, through superDismiss.
 * Both animator sets are built once in init and reused.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;

public class DeviceOfflineDialog extends Dialog {
    /**
     * Duration in milliseconds; it is set on each AnimatorSet, so it applies to all three
     * animators in the set.
     */
    private static final long ANIMATOR_DURING = 250;
    private Device mDevice;
    private ViewGroup containerBg;
    private LinearLayout llContainer;
    private ObjectAnimator animatorShow1;
    private ObjectAnimator animatorShow2;
    private ObjectAnimator animatorShow3;
    private ObjectAnimator animatorDismiss1;
    private ObjectAnimator animatorDismiss2;
    private ObjectAnimator animatorDismiss3;
    private AnimatorSet animatorSetStart;
    private AnimatorSet animatorSetDismiss;

    /**
     * init reads the device's name right away, so device must not be null.
     */
    public DeviceOfflineDialog(Context context, Device device) {
        super(context, R.style.myDialog);
        this.mDevice = device;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_device_offline);
        if (getWindow() != null) {
            // -1 is MATCH_PARENT for both width and height, so the transparent window fills the
            // screen and only the layout's own views show.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setLayout(-1, -1);
        }
        TextView tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvDeviceName.getPaint().setFakeBoldText(true);
        tvDeviceName.setText(mDevice.getName());
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        containerBg = (ViewGroup) findViewById(R.id.ll_container_bg);
        animatorShow1 = ObjectAnimator.ofFloat(llContainer, "scaleX", 0.8f, 1.0f);
        animatorShow2 = ObjectAnimator.ofFloat(llContainer, "scaleY", 0.8f, 1.0f);
        animatorShow3 = ObjectAnimator.ofFloat(containerBg, "alpha", 0.0f, 1.0f);
        animatorSetStart = new AnimatorSet();
        animatorSetStart.setDuration(ANIMATOR_DURING);
        animatorSetStart.playTogether(animatorShow1, animatorShow2, animatorShow3);

        animatorDismiss1 = ObjectAnimator.ofFloat(llContainer, "scaleX", 1.0f, 0.8f);
        animatorDismiss2 = ObjectAnimator.ofFloat(llContainer, "scaleY", 1.0f, 0.8f);
        animatorDismiss3 = ObjectAnimator.ofFloat(containerBg, "alpha", 1.0f, 0.0f);
        animatorSetDismiss = new AnimatorSet();
        animatorSetDismiss.setDuration(ANIMATOR_DURING);
        animatorSetDismiss.playTogether(animatorDismiss1, animatorDismiss2, animatorDismiss3);
        animatorSetDismiss.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The real close happens here, after the scale-down and fade-out finish.
                superDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void show() {
        // The dialog is shown first so its views are attached before the show animation runs on
        // them.
        super.show();
        animatorSetStart.start();
    }

    @Override
    public void dismiss() {
        // Does not close at once: the window stays up for the 250 ms animation, and the end
        // listener then closes it.
        animatorSetDismiss.start();
    }

    /**
     * Closes through Dialog.dismiss directly, with no animation.
     */
    public void superDismiss() {
        super.dismiss();
    }
}
