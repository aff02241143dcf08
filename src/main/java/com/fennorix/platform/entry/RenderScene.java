/*
 * Holds the post-processing chain used by GameListener: a PostProcessor with six effects, plus the
 * zoom target and current value that GameListener eases each frame. Effects are sized from the
 * static BatchCanvas screen size, so that size must be set before construction. Through its
 * interfaces, isPaused returns the processor's capture result, resume renders the chain, suspend
 * resets the offscreen effect, and pause disposes the processor.
 */
package com.fennorix.platform.entry;

import android.opengl.GLES20;

import com.fennorix.core.Pausable;
import com.fennorix.task.Suspendable;
import com.fennorix.platform.postprocess.PostProcessor;
import com.fennorix.platform.postprocess.RenderListener;
import com.fennorix.platform.postprocess.effects.ColorEffect;
import com.fennorix.platform.postprocess.effects.GlowEffect;
import com.fennorix.platform.postprocess.effects.OffscreenEffect;
import com.fennorix.platform.postprocess.effects.TintEffect;
import com.fennorix.platform.postprocess.effects.ZoomEffect;
import com.fennorix.platform.postprocess.filters.Quality;
import com.fennorix.platform.runtime.BatchCanvas;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

/**
 * 渲染场景
 * 
 */
public final class RenderScene implements Suspendable, Pausable, RenderListener {
	/**
	 * These public fields are toggled and tuned directly by GameListener.
	 */
	public PostProcessor renderer;
	public OffscreenEffect offscreen;
	public ZoomEffect blurY;
	public ZoomEffect blurX;
	public ColorEffect colorPass;
	public GlowEffect glowPass;
	public TintEffect tintPass;
	public boolean dirty;
	/**
	 * Set through setZoomLeft and setZoomRight; zoomCurrent follows it in render.
	 */
	public float zoomTarget;
	public float zoomCurrent;

	private boolean active;

	public RenderScene() {

		boolean isDesktop = Gdx.app.getType() == ApplicationType.Desktop;
		int screenWidth = BatchCanvas.screenWidth;
		int screenHeight = BatchCanvas.screenHeight;

		active = false;

		renderer = new PostProcessor(isDesktop);
		renderer.setListener(this);

		PostProcessor.autoEnable = false;
		// The offscreen effect runs at a quarter of the screen size on each axis, for example
		// 200x120 for 800x480.
		int offset = 4;
		offscreen = new OffscreenEffect(screenWidth / offset, screenHeight / offset);

		colorPass = new ColorEffect();
		blurX = new ZoomEffect(screenWidth, screenHeight);
		blurY = new ZoomEffect(screenWidth, screenHeight,
				isDesktop ? Quality.VeryHigh : Quality.Low);
		glowPass = new GlowEffect(screenWidth, screenHeight);
		tintPass = new TintEffect(screenWidth, screenHeight);

		renderer.addEffect(colorPass);
		renderer.addEffect(blurX);
		renderer.addEffect(blurY);
		renderer.addEffect(tintPass);
		renderer.addEffect(glowPass);
		renderer.addEffect(offscreen);

		// blurX gets a default strength and a centre origin. setZoomLeft replaces the origin when
		// it first enables the effect.
		blurX.setStrength(-0.1f);
		blurX.setOrigin(BatchCanvas.screenWidth / 2,
				BatchCanvas.screenHeight / 2);
		colorPass.reset();
		glowPass.reset();
		tintPass.reset();
		// These five start disabled. offscreen stays enabled here until GameListener.initScene
		// turns it off.
		glowPass.setEnabled(false);
		tintPass.setEnabled(false);
		colorPass.setEnabled(false);
		blurX.setEnabled(false);
		blurY.setEnabled(false);
	}

	@Override
	public void suspend() {
		offscreen.reset();
		active = false;
	}

	@Override
	public boolean isPaused() {
		return renderer.capture();
	}

	@Override
	public void resume() {
		renderer.render();
	}

	@Override
	public void beforeRender() {

		// Only while active does blending switch to GL_SRC_COLOR with GL_SRC_ALPHA.
		if (active) {
			// GL_BLEND
			Gdx.gl20.glEnable(GLES20.GL_BLEND);
			// GL_SRC_COLOR, GL_SRC_ALPHA
			Gdx.gl20.glBlendFunc(GLES20.GL_SRC_COLOR, GLES20.GL_SRC_ALPHA);
		}
	}

	@Override
	public void pause() {
		// Disposes the processor, so the scene cannot render after this.
		renderer.dispose();
	}

}
