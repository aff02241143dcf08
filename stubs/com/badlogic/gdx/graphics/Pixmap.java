package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for libGDX 0.9.8's graphics.Pixmap: RGBA8888 pixels in memory. A pixmap made from image bytes (PNG or
 * JPEG) has the image's real size.
 */
public class Pixmap {
	public enum Format {
		RGBA8888
	}

	private final int width;
	private final int height;
	private ByteBuffer pixels;
	private byte[] color = new byte[4];

	public Pixmap(int width, int height, Format format) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Only the header is read and the pixels start as zeros, unlike libGDX, which decodes the
	 * image into them.
	 */
	public Pixmap(byte[] encodedData, int length) {
		int[] size = size(new ByteArrayInputStream(encodedData, 0, length));
		width = size[0];
		height = size[1];
	}

	/** The width and height of an encoded image, read from its header. */
	static int[] size(InputStream in) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new RuntimeException("Couldn't load image");
		}
		return new int[] { options.outWidth, options.outHeight };
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ByteBuffer getPixels() {
		if (pixels == null) {
			pixels = ByteBuffer.allocateDirect(width * height * 4);
		}
		return pixels;
	}

	public void setColor(float r, float g, float b, float a) {
		color = new byte[] { (byte) (255 * r), (byte) (255 * g), (byte) (255 * b), (byte) (255 * a) };
	}

	public void fill() {
		ByteBuffer buffer = getPixels();
		buffer.clear();
		while (buffer.hasRemaining()) {
			buffer.put(color);
		}
		buffer.clear();
	}

	public void dispose() {
		pixels = null;
	}
}
