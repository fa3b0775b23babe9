/*
 * Callbacks for remote-control keys: the four D-pad directions, enter, long enter, menu and back.
 * Each one returns a boolean to its caller.
 */
package com.xiaomi.smarthome.tv.ui.view.listener;

/**
 * 各种按键事件处理
 */
public interface OnKeyPressListener {

    boolean onDPadUpPress();

    boolean onDPadDownPress();

    boolean onDPadLeftPress();

    boolean onDPadRightPress();

    boolean onEnterPress();

    boolean onEnterLongPress();

    boolean onMenuPress();

    boolean onBackPress();

}
