/*
 * Observer given a change controller and notified of function-value changes.
 */
package com.xiaomi.smarthome.newui.card;

public interface ICardPropObserver {
    public void setPropCtl(ICardPropChangeCtl ctl);

    public void onPropChanged(String func, Object value);
}
