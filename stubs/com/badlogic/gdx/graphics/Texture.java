package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX 0.9.8's graphics.Texture: holds no GL texture, but has the real size of its image.
 */
public class Texture {
	public enum TextureFilter {
		Linear
	}

	private final int width;
	private final int height;

	public Texture(FileHandle file) {
		try {
			InputStream in = file.read();
			int[] size = Pixmap.size(in);
			in.close();
			width = size[0];
			height = size[1];
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + file, e);
		}
	}

	public Texture(Pixmap pixmap) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void dispose() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
