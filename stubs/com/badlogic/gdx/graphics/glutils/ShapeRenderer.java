package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX 0.9.8's graphics.glutils.ShapeRenderer: keeps its begin/end state as libGDX does, draws
 * nothing.
 */
public class ShapeRenderer {
	public enum ShapeType {
		FilledTriangle
	}

	private ShapeType shapeType;

	public void setProjectionMatrix(Matrix4 projection) {
	}

	public void begin(ShapeType type) {
		if (shapeType != null) {
			throw new IllegalStateException("Call end() before beginning a new shape batch");
		}
		shapeType = type;
	}

	/**
	 * Only checks the shape type; libGDX also adds the triangle's vertices.
	 */
	public void filledTriangle(float x1, float y1, float x2, float y2, float x3, float y3) {
		if (shapeType != ShapeType.FilledTriangle) {
			throw new IllegalStateException("Must call begin(ShapeType.FilledTriangle)");
		}
	}

	public void end() {
		shapeType = null;
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public void dispose() {
	}
}
