package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Stand-in for libGDX 0.9.8's graphics.g2d.BitmapFont. Reads the AngelCode BMFont file for the font's
 * size, line height, base and each glyph's advance, and measures text with them; draws nothing.
 */
public class BitmapFont {
	/** The size of a text, as getBounds measures it. */
	public static class TextBounds {
		public float width;
		public float height;
	}

	private final TextureRegion region;
	private final HashMap advances = new HashMap(); // Integer char -> Integer xadvance
	private int size;
	private int lineHeight;
	private int base;
	private float scaleX = 1;
	private float scaleY = 1;

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				HashMap values = new HashMap();
				String[] fields = line.trim().split("\\s+");
				for (int i = 1; i < fields.length; i++) {
					int eq = fields[i].indexOf('=');
					if (eq > 0) {
						values.put(fields[i].substring(0, eq), fields[i].substring(eq + 1));
					}
				}
				if (fields[0].equals("info")) {
					size = Math.abs(number(values, "size"));
				} else if (fields[0].equals("common")) {
					lineHeight = number(values, "lineHeight");
					base = number(values, "base");
				} else if (fields[0].equals("char")) {
					advances.put(Integer.valueOf(number(values, "id")), Integer.valueOf(number(values, "xadvance")));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Error loading font file: " + fontFile, e);
		}
		region = new TextureRegion(new Texture(imageFile));
	}

	private static int number(HashMap values, String key) {
		String value = (String) values.get(key);
		return value == null ? 0 : Integer.parseInt(value);
	}

	public TextureRegion getRegion() {
		return region;
	}

	/** A glyph missing from the font is as wide as the font's size. */
	public TextBounds getBounds(CharSequence text) {
		TextBounds bounds = new TextBounds();
		for (int i = 0; i < text.length(); i++) {
			Integer advance = (Integer) advances.get(Integer.valueOf(text.charAt(i)));
			// libGDX adds nothing for a missing glyph and adds kerning between pairs; this stub
			// ignores kerning.
			bounds.width += advance == null ? size : advance.intValue();
		}
		bounds.width *= scaleX;
		// libGDX gives the font's cap height here, not its base.
		bounds.height = base * scaleY;
		return bounds;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public void draw(SpriteBatch spriteBatch, CharSequence text, float x, float y) {
	}

	public void drawWrapped(SpriteBatch spriteBatch, CharSequence text, float x, float y, float wrapWidth) {
	}

	/** the second vertical metric: the base line's distance from the top */
	public float c() {
		return base * scaleY;
	}

	/** the line height */
	public float d() {
		return lineHeight * scaleY;
	}

	public void dispose() {
		region.getTexture().dispose();
	}
}
