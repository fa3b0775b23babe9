/*
 * Text field that consumes Back key releases before the input method handles them and forwards
 * each one to an optional listener.
 */
package com.xiaomi.cameragroup.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 按下返回键时通知监听器并消费该事件
 */
public class CameraEditText extends EditText {

	private OnBackKeyListener mBackKeyListener;

    public CameraEditText(Context context) {
        super(context);
    }

    public CameraEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackKeyListener (OnBackKeyListener backKeyListener) {
    	this.mBackKeyListener = backKeyListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release is matched, and the press returns false and passes on, so each Back tap
        // fires the listener once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
			if(mBackKeyListener != null){
				mBackKeyListener.onBackKeyPressed();
			}
			// Returns true even when no listener is set, so Back is consumed either way.
			return true;
        }
        return false;
    }

    public interface OnBackKeyListener {
    	public void onBackKeyPressed();
    }

}
