/*
 * Callbacks GLThread calls on its thread: setup, per-frame draw, resize, teardown.
 */
package com.velvavio.generalplayer.gl.glsurface;

public interface GLRenderer {

	void onSurfaceCreated();
	
	void onDrawFrame();
	
	void onDestroy();
	
	void onSurfaceChanged(int width, int height);
}
