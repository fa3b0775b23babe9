/*
 * Partial OnKeyPressListener that adds callbacks for releasing the left and right D-pad keys, and
 * returns false for enter, long enter, menu and back. A subclass therefore implements only the
 * four direction presses and the two releases.
 */
package com.xiaomi.smarthome.tv.ui.view.listener;

/**
 * 特殊情况下的按键事件处理，增加左右键松开的回调
 */
public abstract class SpecialKeyPressListener implements OnKeyPressListener {

    public abstract boolean onDPadLeftUnpressed();

    public abstract boolean onDPadRightUnpressed();

    @Override
    public boolean onEnterPress() {
        return false;
    }

    @Override
    public boolean onEnterLongPress() {
        return false;
    }

    @Override
    public boolean onMenuPress() {
        return false;
    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
