package com.badlogic.gdx.backends.android;

import java.nio.Buffer;

/**
 * Stand-in for libGDX 0.9.8's GL20 (Gdx.gl and Gdx.gl20): there is no GL context, so every call does nothing
 * and glReadPixels leaves the buffer as it is.
 */
public class AndroidGL20 {
	public void glEnable(int cap) {
	}

	public void glDisable(int cap) {
	}

	public void glBlendFunc(int sfactor, int dfactor) {
	}

	public void glClear(int mask) {
	}

	public void glScissor(int x, int y, int width, int height) {
	}

	public void glPixelStorei(int pname, int param) {
	}

	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
	}
}
