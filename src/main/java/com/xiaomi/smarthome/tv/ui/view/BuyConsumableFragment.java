/*
 * Shows a modal dialog with a QR code for a purchase URL passed in through newInstance's
 * arguments. newInstance stores the URL under "buyUrl". onCreateView inflates the layout once and
 * keeps it, and onViewCreated encodes the URL into a 190 dp square bitmap. Touch and default
 * cancelling are turned off, and the D-pad centre, Enter and Back keys close the dialog. show and
 * dismiss swallow any exception they raise.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.utils.QRCodeUtil;

/**
 * @描述:购买耗材dialog
 */
public class BuyConsumableFragment extends DialogFragment {
    private View rootView;
    private ImageView ivQr;

    /**
     * The URL travels in the arguments bundle, which the fragment framework keeps across
     * recreation, so onViewCreated can always read it back.
     */
    public static BuyConsumableFragment newInstance(String buyUrl) {
        BuyConsumableFragment fragment = new BuyConsumableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("buyUrl", buyUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Default cancelling is turned off; the key listener below is the way the user closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener((DialogInterface dialog1, int keyCode, KeyEvent event) -> {
            // Only key-down events act. Up events return false, so each press dismisses once, on
            // the way down.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in rootView and reused on later calls, while ivQr is looked
        // up again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_buy_consumable_layout, container, false);
        }
        ivQr = rootView.findViewById(R.id.iv_qr);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String buyUrl = getArguments().getString("buyUrl");
        if (TextUtils.isEmpty(buyUrl)) {
            dismiss();
        }
        // 190 dp is converted to pixels for both width and height, and the code is drawn in black
        // on white.
        Bitmap codeBitmap = QRCodeUtil.createQRCodeBitmap(buyUrl,
                DisplayUtils.dp2px(getContext(), 190),
                DisplayUtils.dp2px(getContext(), 190),
                "UTF-8",
                "L",
                "0",
                Color.BLACK,
                Color.WHITE);
        // If generation returns null, the image view is left empty.
        if (codeBitmap != null) {
            ivQr.setImageBitmap(codeBitmap);
        }
    }

    @Override
    public void dismiss() {
        // Any exception, such as one raised when the fragment state is already saved, is
        // swallowed, so a late dismiss never crashes.
        try {
            super.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from showing are swallowed too, so a failed show simply leaves no dialog.
        try {
            super.show(manager, tag);
        } catch (Exception e) {

        }
    }
}
