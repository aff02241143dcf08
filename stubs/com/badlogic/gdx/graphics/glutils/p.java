package com.badlogic.gdx.graphics.glutils;

/**
 * Stand-in for libGDX 0.9.8's graphics.glutils.ShapeRenderer.ShapeType (ProGuard name p).
 */
public enum p {
	FilledTriangle
}
