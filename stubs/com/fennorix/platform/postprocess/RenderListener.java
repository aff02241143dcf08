package com.fennorix.platform.postprocess;

/**
 * Stand-in for the screen-effect library's PostProcessorListener (bitfire post-processing).
 */
public interface RenderListener {
	/** Called before the captured scene goes to the screen. */
	public void beforeRender();
}
