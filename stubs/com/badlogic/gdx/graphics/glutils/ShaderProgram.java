package com.badlogic.gdx.graphics.glutils;

/**
 * Stand-in for libGDX 0.9.8's graphics.glutils.ShaderProgram: compiles nothing.
 */
public class ShaderProgram {
	public void dispose() {
	}
}
