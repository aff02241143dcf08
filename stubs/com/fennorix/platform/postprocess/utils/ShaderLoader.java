package com.fennorix.platform.postprocess.utils;

/**
 * Stand-in for the screen-effect library's ShaderLoader (bitfire post-processing): the asset folder of
 * the shaders.
 */
public final class ShaderLoader {
	public static String basePath = "";
}
