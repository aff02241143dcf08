package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX 0.9.8's graphics.glutils.ShapeRenderer (ProGuard name o): keeps its begin/end state as
 * libGDX does, draws nothing.
 */
public class o {
	private p shapeType;

	/** setProjectionMatrix */
	public void a(Matrix4 projection) {
	}

	/** begin */
	public void a(p type) {
		if (shapeType != null) {
			throw new IllegalStateException("Call end() before beginning a new shape batch");
		}
		shapeType = type;
	}

	/** filledTriangle */
	public void a(float x1, float y1, float x2, float y2, float x3, float y3) {
		if (shapeType != p.FilledTriangle) {
			throw new IllegalStateException("Must call begin(ShapeType.FilledTriangle)");
		}
	}

	/** end */
	public void a() {
		shapeType = null;
	}

	/** setColor */
	public void a(float r, float g, float b, float a) {
	}

	/** dispose */
	public void b() {
	}
}
