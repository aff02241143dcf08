package com.badlogic.gdx.graphics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX 0.9.8's graphics.Texture (ProGuard name q): holds no GL texture, but has the real size of
 * its image.
 */
public class q {
	private final int width;
	private final int height;

	public q(com.badlogic.gdx.c.a file) {
		try {
			InputStream in = file.read();
			int[] size = k.size(in);
			in.close();
			width = size[0];
			height = size[1];
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + file, e);
		}
	}

	public q(k pixmap) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	/** setFilter */
	public void a(s minFilter, s magFilter) {
	}

	/** dispose */
	public void b() {
	}

	/** getWidth */
	public int c() {
		return width;
	}

	/** getHeight */
	public int d() {
		return height;
	}
}
