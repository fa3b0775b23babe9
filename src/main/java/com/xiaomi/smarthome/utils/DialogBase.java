/*
 * Dialog that keeps its own copy of the cancelable flag so isCancelable can report it. The two
 * public constructors start it at true, the protected one takes the passed value, and
 * setCancelable updates it together with the Dialog setting.
 */
package com.xiaomi.smarthome.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 记录可取消状态的对话框基类。
 */
public class DialogBase extends Dialog {

    private boolean mCancelable;

    public DialogBase(Context context) {
        super(context);
        mCancelable = true;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.mCancelable = flag;
    }

    public DialogBase(Context context, int themeResId) {
        super(context, themeResId);
        mCancelable = true;
    }

    protected DialogBase(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mCancelable = cancelable;
    }

    public boolean isCancelable() {
        return mCancelable;
    }
}
