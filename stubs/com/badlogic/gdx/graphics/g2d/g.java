package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.n;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX 0.9.8's graphics.g2d.SpriteBatch (ProGuard name g): keeps its begin/end state and
 * colour as libGDX does, draws nothing.
 */
public class g {
	private final Color color = new Color(1, 1, 1, 1);
	private boolean drawing;

	/** begin */
	public void a() {
		if (drawing) {
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		}
		drawing = true;
	}

	/** end */
	public void c() {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		}
		drawing = false;
	}

	/** flush */
	public void e() {
	}

	/** dispose */
	public void b() {
	}

	/** getColor */
	public Color d() {
		return color;
	}

	/** setColor */
	public void a(Color tint) {
		a(tint.r, tint.g, tint.b, tint.a);
	}

	/** setColor */
	public void a(float r, float g, float b, float a) {
		color.r = r;
		color.g = g;
		color.b = b;
		color.a = a;
	}

	/** setProjectionMatrix */
	public void a(Matrix4 projection) {
	}

	/** setShader */
	public void a(n shader) {
	}

	/** draw */
	public void a(Texture texture, float x, float y, float width, float height) {
		checkDrawing();
	}

	/** draw */
	public void a(Texture texture, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
			boolean flipX, boolean flipY) {
		checkDrawing();
	}

	private void checkDrawing() {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
		}
	}
}
