package com.xiaomi.smarthome.newui.card;

/**
 * 这是负责渲染card界面的
 */
public interface ICardRender {

	/**
	 * 负责绘制界面的
	 */
	public void render();
}
