/*
 * Callback that receives a change as a function name and value.
 */
package com.xiaomi.smarthome.newui.card;

public interface ICardPropChangeCtl {
    public void notifyChange(String func, Object value);
}
