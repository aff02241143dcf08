package com.fennorix.platform.postprocess;

import java.util.ArrayList;

/**
 * Stand-in for the screen-effect library's PostProcessor (bitfire post-processing): keeps its effects;
 * capture() answers whether any of them is on; render() hands the capture to the listener and draws nothing.
 */
public final class PostProcessor {
	public static boolean autoEnable = true;

	private final ArrayList effects = new ArrayList();
	private RenderListener listener;
	private boolean capturing;

	public PostProcessor(boolean use32Bits) {
	}

	public void setListener(RenderListener listener) {
		this.listener = listener;
	}

	public void addEffect(PostProcessorEffect effect) {
		effects.add(effect);
	}

	public boolean capture() {
		capturing = false;
		for (int i = 0; i < effects.size(); i++) {
			capturing |= ((PostProcessorEffect) effects.get(i)).isEnabled();
		}
		return capturing;
	}

	public void render() {
		if (capturing) {
			capturing = false;
			if (listener != null) {
				listener.beforeRender();
			}
		}
	}

	/**
	 * Empty; bitfire's rebind restores GL resources after context loss.
	 */
	public void rebind() {
	}

	public void dispose() {
		effects.clear();
	}
}
