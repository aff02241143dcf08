package com.fennorix.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AI script of an actor's archetype (scene/ai/<id>.ai) runs its rules on the actor every frame. */
@RunWith(RobolectricTestRunner.class)
public class AiRuleTest {
	private static final String SCRIPT = "function main() { hs_main.setJsGameLoadEventHandler('loaded', 'none', 'none');"
			+ " hs_main.setJsNotifyUpdateUIEventHandler('none'); hs_main.showGameEngineForm(); hs_main.newGameLoad(0, 1); }\n"
			+ "function loaded() { got.put('loaded', true); }\n";

	private ScriptedGame game;
	private DataOutputStream ai;

	/**
	 * A rule of the given type (jump: the rule to go on at, for types 4 and 5) on the actor itself (archetype 1):
	 * if condition >= 0, the condition "property condition compared (MathUtil.compare) with value"; then the action
	 * "property action + 1".
	 */
	private void rule(int type, int jump, int condition, int comparison, int value, int action) throws Exception {
		ai.writeByte(type);
		// Only the jump types carry a target; callers pass -1 for every other type, so no target
		// is written for them.
		if (jump >= 0) {
			ai.writeShort(jump);
		}
		ai.writeByte(0);
		// A negative condition writes no condition, and such a rule acts on every pass that
		// reaches it.
		ai.writeShort(condition < 0 ? 0 : 1);
		if (condition >= 0) {
			// DataValueCondition: self, property, comparison, value
			ai.writeShort(3);
			ai.writeShort(1);
			ai.writeByte(condition);
			ai.writeByte(comparison);
			ai.writeInt(value);
		}
		action(action);
	}

	/** The action "property action + 1" on the actor itself. */
	private void action(int action) throws Exception {
		// PropertyChangeAction: self, property, operation 0 (add), value, max
		ai.writeShort(1);
		ai.writeShort(5);
		ai.writeShort(1);
		ai.writeByte(action);
		ai.writeByte(0);
		ai.writeInt(1);
		ai.writeInt(0);
	}

	/** Scene 1 with the hero and an actor of archetype 1, whose AI script has that many rules (written next). */
	private void scene(int rules) throws Exception {
		GameDataWriter.scenes(new boolean[] { false, true });
		GameDataWriter.scene(1, 6, 4, new int[][] { { 0, 0, 24, 24 }, { 2, 1, 56, 40 } });
		ai = GameDataWriter.create("scene/ai/1.ai");
		ai.writeShort(rules);
	}

	/** Starts a new game in scene 1; answers the actor of archetype 1. */
	private Actor play() throws Exception {
		// Closing flushes the script, so the game reads all of it.
		ai.close();
		game = new ScriptedGame(SCRIPT);
		game.play("loaded");
		return game.engine.getSceneAddin().getScene().getSprite(1);
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void aRuleChangesTheActorWhileItsConditionHolds() throws Exception {
		scene(1);
		// while property 3 < 5
		rule(0, -1, 3, 4, 5, 3);
		Actor actor = play();
		// Waits up to 100 frames for property 3 to reach 5, so a rule that never fires fails the
		// assert instead of looping on.
		for (int i = 0; i < 100 && actor.getProperty(3) < 5; i++) {
			game.frames(1);
		}
		// Ten more frames: the condition no longer holds, so the value stays at 5.
		game.frames(10);
		assertEquals(5, actor.getProperty(3));
		// the hero's archetype has no AI script
		assertEquals(0, game.engine.getCurHero().getProperty(3));
	}

	@Test
	public void rulesRunInOrderWithElseJumpAndStop() throws Exception {
		scene(6);
		rule(0, -1, 3, 4, 2, 3);
		// else: only when the rule before did not hold
		rule(1, -1, -1, 0, 0, 4);
		// when property 4 >= 1, go on at rule 4
		rule(4, 4, 4, 1, 1, 5);
		rule(0, -1, -1, 0, 0, 6);
		// stop: the rules after it do not run
		rule(2, -1, -1, 0, 0, 7);
		rule(0, -1, -1, 0, 0, 8);
		Actor actor = play();
		for (int i = 3; i <= 8; i++) {
			// Loading already ran frames, so the counted properties start from 0 here.
			actor.setProperty(i, 0);
		}
		// four runs of the actor's per-frame logic
		for (int i = 0; i < 4; i++) {
			actor.reset();
		}
		// Rule 0 holds in runs 1 and 2 and property 3 stops at 2, so the else rule acts in runs 3
		// and 4. The jump holds from run 3, so rule 3 acts only in runs 1 and 2. The stop rule
		// acts in all four runs and rule 5 never acts.
		int[] expected = { 2, 2, 2, 2, 4, 0 };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("property " + (i + 3), expected[i], actor.getProperty(i + 3));
		}
	}

	@Test
	public void aChanceOfOneInTwoHoldsAboutHalfTheTime() throws Exception {
		scene(1);
		// a rule whose one condition is ChanceCondition: self, a chance of 1 in 2 (MathUtil.chance) comes true
		ai.writeByte(0);
		ai.writeByte(0);
		ai.writeShort(1);
		ai.writeShort(11);
		ai.writeBoolean(false);
		ai.writeShort(1);
		ai.writeShort(0);
		ai.writeShort(1);
		ai.writeShort(2);
		ai.writeBoolean(true);
		action(3);
		Actor actor = play();
		// Cleared after loading, so only the 200 runs below count.
		actor.setProperty(3, 0);
		for (int i = 0; i < 200; i++) {
			actor.reset();
		}
		int held = actor.getProperty(3);
		// A 1 in 2 chance over 200 runs gives about 100; the wide bounds keep chance from failing
		// the test.
		assertTrue("held " + held + " of 200", held > 50 && held < 150);
	}

	@Test
	public void aFrameOutOfTimeLeavesTheActorsAfterToTheNextFrames() throws Exception {
		scene(1);
		rule(0, -1, -1, 0, 0, 3);
		Actor actor = play();
		// no time a frame: each frame runs out of it after one actor
		game.engine.setFps(2000);
		// Read after the frame rate change, so only the frames below count.
		int runs = actor.getProperty(3);
		game.frames(12);
		assertTrue(actor.getProperty(3) > runs);
	}
}
