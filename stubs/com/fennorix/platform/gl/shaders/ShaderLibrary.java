package com.fennorix.platform.gl.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Stand-in for the screen-effect library's shader loading (bitfire ShaderLoader.fromFile): without GL
 * there is nothing to compile, so it hands back an empty ShaderProgram.
 */
public final class ShaderLibrary {
	public static ShaderProgram load(String vertexName, String fragmentName) {
		return new ShaderProgram();
	}
}
