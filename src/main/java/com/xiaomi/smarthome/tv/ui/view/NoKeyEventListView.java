/*
 * A ListView that still runs its normal key handling but reports every key down and key up as
 * unhandled. Android then passes the event on to the next handlers, such as the Activity's key
 * callbacks.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

//自定义ListView,按键事件交给ListView处理后始终返回false，不消费按键事件
public class NoKeyEventListView extends ListView {
    public NoKeyEventListView(Context context) {
        super(context);
    }

    public NoKeyEventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoKeyEventListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //交给父类处理后仍返回false，不消费该事件
        super.onKeyDown(keyCode, event);
        // The list may already have moved its selection, so both the list and the next handler can
        // react to the same key.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //交给父类处理后仍返回false，不消费该事件
        super.onKeyUp(keyCode, event);
        return false;
    }
}
