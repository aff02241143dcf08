package com.badlogic.gdx.graphics.glutils;

/**
 * Stand-in for libGDX 0.9.8's graphics.glutils.ShaderProgram (ProGuard name n): compiles nothing.
 */
public class n {
	/** dispose */
	public void b() {
	}
}
