/*
 * Loads a texture plus a table of sub-sprite regions and draws regions from it. The table file
 * holds a texture id and a region count n, then n records of source x, source y, width and height
 * as shorts. These are stored in pairs at indexes 2i and 2i+1, so n = 3 gives arrays of 6.
 */
package com.fennorix.engine.sprite3;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.SizeProvider;
import com.fennorix.core.Pausable;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.platform.runtime.CachedTexture;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SpriteSheet implements Pausable {
	private SizeProvider texture;
	private short[] texCoords;
	private short[] sizes;

	private SpriteSheet() {
	}

	public static SpriteSheet load(String spritesheetLocator, String format)
			throws IOException {
		SpriteSheet t = new SpriteSheet();
		InputStream s = AssetLoader.open(spritesheetLocator + format);
		DataInputStream d = new DataInputStream(s);
		try {
			int texId = d.readShort();
			// A positive id selects a .png texture; zero or a negative id selects a .jpg.
			t.texture = CachedTexture.acquire(texId > 0 ? spritesheetLocator
					+ texId + ".png" : spritesheetLocator + texId + ".jpg");
			int n = d.readInt();
			t.texCoords = new short[n << 1];
			t.sizes = new short[n << 1];
			for (int i = 0; i < n; i++) {
				int j = i << 1;
				int l = j + 1;
				t.texCoords[j] = d.readShort();
				t.texCoords[l] = d.readShort();
				t.sizes[j] = d.readShort();
				t.sizes[l] = d.readShort();
			}
		} finally {
			// Runs even when a read fails, so the stream is always closed.
			d.close();
		}
		return t;
	}

	public final int getWidth(int subsprite) {
		return sizes[subsprite << 1];
	}

	public final int getHeight(int subsprite) {
		return sizes[(subsprite << 1) + 1];
	}

	public final void draw(DrawContext ctx, int subSprite, int x, int y,
			int transform, float scaleX, float scaleY, short rotationAngle,
			short centerX, short centerY, byte alpha) {
		int d = subSprite << 1;
		int s = d + 1;
		short srcX = texCoords[d];
		short srcY = texCoords[s];
		short width = sizes[d];
		short height = sizes[s];
		// Without rotation the pivot is the region centre; for example, width 33 gives 16.
		if (rotationAngle == 0) {
			centerX = (short) (width >> 1);
			centerY = (short) (height >> 1);
		}
		ctx.drawSprite(texture, x, y, srcX, srcY, width, height, transform,
				scaleX, scaleY, rotationAngle, centerX, centerY, alpha);
	}

	/**
	 * After pause the sheet holds no texture or table, so it must be loaded again before it is
	 * measured or drawn.
	 */
	@Override
	public final void pause() {
		texture.pause();
		texture = null;
		texCoords = null;
		sizes = null;
	}
}
