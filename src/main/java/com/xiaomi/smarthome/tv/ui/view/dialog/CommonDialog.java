/*
 * A remote-control dialog whose texts, visible buttons and first focused button depend on an
 * integer type passed in its arguments. Its click handlers act on that same type. newInstance
 * stores the type in a Bundle, onCreate reads it into mType, and onCreateView inflates the layout,
 * looks up the views and calls initView, so the views exist before they are configured. onStart
 * then sizes the window. For the two logout types, OK clears a stored setting, starts logout and
 * exits the app on either result. For the choose-country type, OK calls the listener given to
 * setClickListener, if any, and dismisses.
 */
package com.xiaomi.smarthome.tv.ui.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.ui.PrivacyActivity;
import com.xiaomi.smarthome.tv.ui.view.TextScrollView;

public class CommonDialog extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the dialog type and onCreate reads it back.
     */
    public final static String ARG_KEY_TYPE = "type";

    /**
     * The four dialog types. initView and both button handlers compare mType against these values.
     * Any other value keeps the layout's default texts, and neither button acts on a click.
     */
    public static final int TYPE_SHOW_PRIVACY = 0x01;

    public static final int TYPE_LOGOUT_PRIVACY = 0x02;

    public static final int TYPE_CHOOSE_COUNTRY = 0x03;

    public static final int TYPE_LOGOUT_SERVICE = 0x04;

    /**
     * These view fields are assigned in onCreateView just before initView runs, and stay null
     * until then.
     */
    Button mBtnOk;

    Button mBtnCancel;

    TextView mTitle;

    TextView mContent;

    TextView mPrivacyContent;

    TextScrollView mContentScroller;

    /**
     * Stays 0 when no arguments were set, and 0 matches none of the four types.
     */
    private int mType;



    /**
     * Converts dp to whole pixels with the system display metrics, not the fragment's context. At
     * density 2.0, 340 dp gives 680 px; the int cast drops any fraction.
     */
    private static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Only acts when the host is a BaseActivity. It pops the activities through popAllActivity,
     * then ends the process with status 0. Under any other host the call does nothing.
     */
    private void exitApp() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).popAllActivity(getActivity());
            System.exit(0);
        }
    }


    /**
     * Each configured type sets both focus and the selected state on one button, so the first
     * remote key press starts from it. Logout-privacy starts on cancel, while logout-service and
     * choose-country start on OK. Logout-service hides cancel, leaving OK as its only button.
     */
    private void initView() {
        if (mType == TYPE_SHOW_PRIVACY) {

        } else if (mType == TYPE_LOGOUT_PRIVACY ) {
            mTitle.setText(R.string.privacy_content_10);
            mContent.setText(R.string.privacy_content_14);
            mBtnCancel.setText(R.string.privacy_content_15);
            mBtnOk.setText(R.string.privacy_content_16);
            mBtnCancel.setVisibility(View.VISIBLE);
            // The privacy link is hidden for the three configured types. Its click listener below
            // can therefore only fire under show-privacy or an unknown type, where the layout's
            // visibility applies.
            mPrivacyContent.setVisibility(View.GONE);
            mBtnCancel.requestFocus();
            mBtnCancel.setSelected(true);
        } else if (mType == TYPE_LOGOUT_SERVICE) {
            mTitle.setText(R.string.privacy_content_11);
            mContent.setText(R.string.privacy_content_17);
            mBtnOk.setText(R.string.privacy_content_18);
            mBtnCancel.setVisibility(View.GONE);
            mPrivacyContent.setVisibility(View.GONE);
            mBtnOk.requestFocus();
            mBtnOk.setSelected(true);
        }  else if (mType == TYPE_CHOOSE_COUNTRY) {
            mTitle.setText(R.string.change_country_title);
            mContent.setText(R.string.change_country_content);
            mBtnOk.setText(R.string.change_country_btn);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(R.string.cancel);
            mPrivacyContent.setVisibility(View.GONE);
            mBtnOk.requestFocus();
            mBtnOk.setSelected(true);
        }

        mPrivacyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                startActivity(intent);
            }
        });
        // OK behaviour depends on mType, which is read when the button is clicked, not when the
        // listener is attached.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == TYPE_SHOW_PRIVACY) {

                } else if (mType == TYPE_LOGOUT_PRIVACY || mType == TYPE_LOGOUT_SERVICE) {
                    // 登出
                    STAT.mjtv.tv_click_page_privacy(mType == TYPE_LOGOUT_PRIVACY ? 7 : 9);
                    // Writes 0 to "privacy_login3" under "key_common_info" before logout starts.
                    // The value is therefore reset even when logout fails.
                    SharePrefsManager.setSettingInt(getContext(), "key_common_info", "privacy_login3", 0);
                    // Both callbacks end in exitApp, so the app closes whatever the logout result.
                    // The dialog is not dismissed first.
                    LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            exitApp();
                        }

                        @Override
                        public void onLogoutFail(int i, String s) {
                            exitApp();
                        }
                    });

                } else if (mType ==TYPE_CHOOSE_COUNTRY) {
                    // The listener is optional. Without one, the dialog still dismisses.
                    if (null != mClickListener) {
                        mClickListener.onClick();
                    }
                    dismiss();
                }
            }
        });
        // Logout-service has no branch here because its cancel button is hidden. Under
        // show-privacy, cancel dismisses the dialog and also finishes the host activity.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == TYPE_SHOW_PRIVACY) {
                    dismiss();
                    getActivity().finish();

                } else if (mType == TYPE_LOGOUT_PRIVACY) {
                    // Reports 8 for the cancel click, next to the 7 and 9 that the OK handler
                    // sends for the two logout types.
                    STAT.mjtv.tv_click_page_privacy(8);
                    dismiss();
                } else if (mType ==TYPE_CHOOSE_COUNTRY) {
                    dismiss();
                }
            }
        });
        // Mirrors focus into the selected state, so the button's selected look follows remote
        // focus. It stays in step with the setSelected(true) calls in the type setup above.
        mBtnCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtnCancel.requestFocus();
                    mBtnCancel.setSelected(true);
                } else {
                    mBtnCancel.clearFocus();
                    mBtnCancel.setSelected(false);
                }
            }
        });
        // Only reacts when the scroller gains focus, re-requesting focus for it. Losing focus is
        // left alone.
        mContentScroller.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mContentScroller.requestFocus();
                }
            }
        });
        mBtnOk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtnOk.requestFocus();
                    mBtnOk.setSelected(true);
                } else {
                    mBtnOk.clearFocus();
                    mBtnOk.setSelected(false);
                }
            }
        });
    }

    /**
     * Passing the type through fragment arguments rather than a field means the framework restores
     * it when the fragment is re-created.
     */
    public static CommonDialog newInstance(int type) {
        CommonDialog dialog = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY_TYPE, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor. mType then
        // keeps 0.
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_KEY_TYPE);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Android requires window features to be requested before any content is set. This is done
        // on the freshly created dialog, before the fragment's view is attached.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The back key cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        //设置背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout serves every type; initView changes only texts, visibility and focus.
        View v = inflater.inflate(R.layout.dialog_privacy, container, false);
        mTitle = v.findViewById(R.id.title);
        mContent = v.findViewById(R.id.content);
        mPrivacyContent = v.findViewById(R.id.privacy_content);
        mBtnCancel = v.findViewById(R.id.btn_cancel);
        mBtnOk = v.findViewById(R.id.btn_ok);
        mContentScroller = v.findViewById(R.id.privacy_scroller);
        // Must follow the lookups above, since initView dereferences every view field.
        initView();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null when the fragment is not shown as a dialog. The window layout
        // is then left alone.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            Drawable dw = new ColorDrawable(Color.TRANSPARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixes the width at 340 dp (680 px at density 2.0) and lets the height follow the
            // content. The window is centred on screen.
            params.width =   dp2px(340);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing it after the host saved its
        // state does not throw. The add may then be lost if the state is restored.
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Read only by the OK handler for the choose-country type.
     */
    private CommonDialogClickListener mClickListener;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public CommonDialog setClickListener(CommonDialogClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public interface CommonDialogClickListener {
        void onClick();
    }
}
