package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX 0.9.8's graphics.g2d.SpriteBatch: keeps its begin/end state and colour as libGDX does,
 * draws nothing.
 */
public class SpriteBatch {
	private final Color color = new Color(1, 1, 1, 1);
	private boolean drawing;

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		}
		drawing = true;
	}

	public void end() {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		}
		drawing = false;
	}

	/**
	 * Empty here; libGDX sends the batched sprites to GL.
	 */
	public void flush() {
	}

	public void dispose() {
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color tint) {
		setColor(tint.r, tint.g, tint.b, tint.a);
	}

	public void setColor(float r, float g, float b, float a) {
		color.r = r;
		color.g = g;
		color.b = b;
		color.a = a;
	}

	public void setProjectionMatrix(Matrix4 projection) {
	}

	public void setShader(ShaderProgram shader) {
	}

	/**
	 * Only checks begin; libGDX also batches the sprite's vertices.
	 */
	public void draw(Texture texture, float x, float y, float width, float height) {
		checkDrawing();
	}

	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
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
