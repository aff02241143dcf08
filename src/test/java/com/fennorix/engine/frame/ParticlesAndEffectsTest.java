package com.fennorix.engine.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.core.ScriptedGame;
import com.fennorix.engine.effect.Effect;
import com.fennorix.engine.effect.Tween;
import com.fennorix.engine.effect.TweenStep;
import com.fennorix.platform.entry.RenderScene;

import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Particles spawned through the script fly with the frames and end; the screen effects switch on and off; a tween drives an effect's progress. */
@RunWith(RobolectricTestRunner.class)
public class ParticlesAndEffectsTest {
	/**
	 * zoom sends a release event when right is true, and a float event otherwise
	 */
	private static final String SCRIPT = ScriptedGame.NEW_GAME
			+ "function spawn(layer) { return hs_main.getAddin(9).spawn(0, layer, 0, 0, hs_main.getCurHero(), null, 0, 0, false, false, false); }\n"
			+ "function zoom(right, x, y, value) { if (right) hs_main.dispatchReleaseFloat(x, y, value); else hs_main.dispatchFloatEvent(x, y, value); }\n"
			+ "function pause() { hs_main.gamePause(); }\n";

	private ScriptedGame game;
	private ParticleSystem system;

	/**
	 * A template on the hero's animation flying at speed per frame to angle (degrees), always testing the map, ending endTime
	 * frames after delay; on a hit it spawns layer hitLayer of effect 0 (-1 none).
	 */
	private static void template(DataOutputStream out, int speed, int angle, int delay, int endTime, int hitLayer) throws Exception {
		// the field order must match what the engine reads. A byte too many or too few shifts
		// every template after it
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(speed);
		out.writeShort(angle);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(delay);
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);
		out.writeInt(0);
		// -1 is written for a template with no end
		out.writeInt(endTime);
		out.writeByte(0);
		// the four shorts of the hit effect follow only when there is one, with the layer as the
		// third
		out.writeBoolean(hitLayer >= 0);
		if (hitLayer >= 0) {
			out.writeShort(0);
			out.writeShort(0);
			out.writeShort(hitLayer);
			out.writeShort(0);
		}
		out.writeBoolean(false);
	}

	private Particle particle(int i) {
		// stopped particles stay in the list and get reused, so an index keeps naming the same
		// particle
		return (Particle) system.getParticles().get(i);
	}

	@Before
	public void start() throws Exception {
		// effect 0: layer 0 one particle right at 2 a frame for 30 frames; layer 1 one right at 60 a frame after 5 frames,
		// no end; layer 2 one left at 2 a frame, which spawns layer 3 (one particle standing) where it hits
		DataOutputStream out = GameDataWriter.create("scene/particle/particle.bin");
		out.writeInt(1);
		// 4 layers, each one a particle count of 1 followed by its template
		out.writeShort(4);
		out.writeShort(1);
		template(out, 2, 0, 0, 30, -1);
		out.writeShort(1);
		template(out, 60, 0, 5, -1, -1);
		out.writeShort(1);
		template(out, 2, 180, 0, -1, 3);
		out.writeShort(1);
		template(out, 0, 0, 0, 10, -1);
		out.close();
		// all data files are written before ScriptedGame starts the activity
		GameDataWriter.heroScene();
		// scene 0's map, 4 x 4 cells of 16 x 16 of the empty tile, cell 0,1 (left of the hero at 24,24) solid
		out = GameDataWriter.create("map/0.map");
		out.writeInt(1);
		// cells of 16 x 16 on a map of 4 x 4 cells, so the map is 64 pixels wide
		out.writeShort(16);
		out.writeShort(16);
		out.writeShort(4);
		out.writeShort(4);
		out.writeShort(1);
		out.writeShort(1);
		// one empty tile
		out.writeInt(3);
		out.writeShort(-1);
		out.write(new byte[2 + 2 + 4 * 4 * 2 + 2 + 2]);
		// one byte per cell, row by row. The 127 at index 4 (row 1 * 4 + column 0) is cell 0,1
		out.write(new byte[] { 0, 0, 0, 0, 127, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		out.close();
		game = new ScriptedGame(SCRIPT);
		game.newGame();
		// the same add-in the script's spawn goes through
		system = (ParticleSystem) game.engine.getAddin(9);
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void particleFliesWithTheFramesAndEnds() throws Exception {
		assertEquals(1, ((Number) game.engine.getEventAddin().invoke("spawn", 0)).intValue());
		Particle particle = particle(0);
		assertEquals(24, particle.getPosX());
		game.frames(1);
		// angle 0 moves only x: 24, then 26, then 28, while y stays at 24
		assertEquals(26, particle.getPosX());
		game.frames(1);
		assertEquals(28, particle.getPosX());
		assertEquals(24, particle.getPosY());
		// it lives 30 frames
		game.frames(25);
		assertTrue(particle.isActive());
		// after 27 frames it is still active, and after 37 it has ended, so the end at 30 lies
		// between them
		game.frames(10);
		assertFalse(particle.isActive());
	}

	@Test
	public void screenEffectsSwitchOnAndOff() throws Exception {
		RenderScene scene = (RenderScene) game.engine.getApplication().getCamera();
		assertFalse(scene.isPaused());
		game.engine.getEventAddin().invoke("zoom", false, 100, 50, 20);
		assertTrue(scene.blurX.isEnabled());
		assertFalse(scene.blurY.isEnabled());
		// the zoom is held to 15, and the frames draw it nearer
		assertEquals(15f, scene.zoomTarget, 0f);
		// the zoom is drawn nearer over frames and does not jump to its target
		game.frames(2);
		assertTrue(scene.zoomCurrent > 0);
		// the scene counts as paused only once frames have run with an effect on
		assertTrue(scene.isPaused());
		// the release event drives blurY, and 3 is under the limit of 15, so it stays as given
		game.engine.getEventAddin().invoke("zoom", true, 100, 50, 3);
		assertTrue(scene.blurY.isEnabled());
		assertEquals(3f, scene.zoomTarget, 0f);
		// a negative value switches the release effect off and leaves blurX on
		game.engine.getEventAddin().invoke("zoom", true, 0, 0, -1);
		assertFalse(scene.blurY.isEnabled());
		assertTrue(scene.blurX.isEnabled());
		// pausing the game switches both off
		game.engine.getEventAddin().invoke("zoom", true, 100, 50, 3);
		game.engine.getEventAddin().invoke("pause");
		assertFalse(scene.blurX.isEnabled());
		assertFalse(scene.blurY.isEnabled());
		// pausing the game also clears the scene's paused state
		assertFalse(scene.isPaused());
	}

	@Test
	public void waitingParticleStopsApartFromLaunchedOnesAndItsPlaceIsReused() throws Exception {
		game.engine.getEventAddin().invoke("spawn", 1);
		Particle particle = particle(0);
		// 3 of its 5 waiting frames have passed, so it has not moved yet
		game.frames(3);
		assertTrue(particle.isAlive());
		assertEquals(24, particle.getPosX());
		// stopping the launched particles of the hero leaves a waiting one
		system.deactivateFor(game.engine.getCurHero(), (byte) 1);
		assertTrue(particle.isActive());
		system.deactivateFor(game.engine.getCurHero(), (byte) 0);
		assertFalse(particle.isActive());
		// the next spawn takes the stopped particle, from the start
		game.engine.getEventAddin().invoke("spawn", 1);
		// reuse adds nothing to the list
		assertEquals(1, system.getParticles().size());
		assertTrue(particle.isActive());
		assertEquals(24, particle.getPosX());
		// launched, it flies out of the view and stops
		game.frames(10);
		assertFalse(particle.isAlive());
		assertTrue(particle.getPosX() > 24);
		game.frames(30);
		assertFalse(particle.isActive());
	}

	@Test
	public void particleMeetingASolidCellStopsAndSpawnsItsHitEffectThere() throws Exception {
		game.engine.getEventAddin().invoke("spawn", 2);
		Particle particle = particle(0);
		game.frames(4);
		// 24 - 4 * 2 = 16, the left edge of cell 1. The next step would reach 14, inside the solid
		// cell 0 (x 0 to 15)
		assertEquals(16, particle.getPosX());
		assertEquals(1, system.getParticles().size());
		game.frames(1);
		assertEquals(2, system.getParticles().size());
		Particle hit = particle(1);
		assertTrue(hit.isActive());
		// the hit effect starts where the blocked step would have gone, at 14,24
		assertEquals(14, hit.getPosX());
		assertEquals(24, hit.getPosY());
		// without a hit frame the particle ends
		game.frames(1);
		assertFalse(particle.isActive());
	}

	/** An effect that keeps the progress a tween gives it. */
	private static final class ProgressEffect extends Effect {
		int progress;

		@Override
		public void reset() {
		}

		@Override
		public void setProgress(int progress) {
			this.progress = progress;
		}

		@Override
		public void applyFrame(int frame, Actor actor) {
		}

		@Override
		public void pause() {
		}
	}

	/** A tween step with no work of its own. */
	private static final class Step extends TweenStep {
		@Override
		public void apply(Effect effect, float from, float to, int duration) {
		}
	}

	@Test
	public void tweenRunsTheEffectToTheEndValueItIsGiven() {
		Tween tween = new Tween();
		tween.addStep(new Step());
		ProgressEffect effect = new ProgressEffect();
		// the step does no work, so the 40 comes from the tween itself, at once, with no frames
		// run
		tween.play(effect, 0, 40, 10);
		assertEquals(40, effect.progress);
	}
}
