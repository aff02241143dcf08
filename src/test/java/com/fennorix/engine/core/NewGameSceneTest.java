/*
 * Tests that load a scene through the main script and then check the engine's state. A
 * ScriptedGame launches the activity in its constructor, so each test writes its scenes and forms
 * with GameDataWriter first. The script's load callbacks put the scene id into the shared got map.
 * play runs looper frames until that key appears, and the test then reads the scene, hero and
 * handlers from SystemFacade. The @After method stops the activity each test started.
 */
package com.fennorix.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.sprite2.SpriteManager;

import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new game loads a scene on its worker thread and plays it; switchSceneLoad moves the hero to another scene. */
@RunWith(RobolectricTestRunner.class)
public class NewGameSceneTest {
	/**
	 * main registers loaded and entered as load handlers, shows the engine form and calls
	 * newGameLoad(0, 1). loaded stores the current scene id, and entered stores the scene it was
	 * given. switchTo passes 40, 8 and 3, which the first test reads back as the hero's x, y and
	 * direction, along with a fifth value.
	 */
	private static final String SCRIPT = "function main() { hs_main.setJsGameLoadEventHandler('loaded', 'none', 'entered');"
			+ " hs_main.setJsNotifyUpdateUIEventHandler('none'); hs_main.showGameEngineForm(); hs_main.newGameLoad(0, 1); }\n"
			+ "function loaded() { got.put('loaded', hs_main.getCurSceneId()); }\n"
			+ "function entered(scene, hero) { got.put('entered', scene); }\n"
			+ "function loading_onLoad(form, msg) {}\n"
			+ "function switchTo(scene) { hs_main.switchSceneLoad(scene, 40, 8, 3, 5); }\n";

	/**
	 * Set by each test; stop() needs it, so every test has to create a game.
	 */
	private ScriptedGame game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void newGameLoadsAndPlaysTheSceneAndTheHeroMovesToAnother() throws Exception {
		GameDataWriter.scenes(new boolean[] { false, false });
		// The first row, at 24, 24, becomes sprite 0 and the hero. The second row is the actor the
		// assertions find at 56, 40.
		GameDataWriter.scene(1, 6, 4, new int[][] { { 0, 0, 24, 24 }, { 2, 1, 56, 40 } });
		GameDataWriter.scene(2, 5, 5, new int[][] { { 0, 0, 8, 8 }, { 2, 1, 16, 64 }, { 2, 1, 64, 16 } });
		GameDataWriter.form(5, "loading");
		game = new ScriptedGame(SCRIPT);

		// loaded puts getCurSceneId() under 'loaded', so the 1 here confirms that scene 1 is the
		// one in play.
		assertEquals(1, ((Number) game.play("loaded")).intValue());
		SpriteManager scene = game.engine.getSceneAddin().getScene();
		assertEquals(96, scene.getTileMap().getPixelWidth());
		assertEquals(2, scene.getSpriteList().size());
		assertEquals(1, scene.getOverlays().length);
		Actor hero = game.engine.getCurHero();
		assertSame(hero, scene.getSprite(0));
		assertEquals(24, hero.getPosX());
		assertEquals(40, scene.getSprite(1).getPosY());
		// the play handler has the scene and advances the actors frame by frame: the hero's two parts take turns
		assertSame(scene, game.engine.getHandler(0).scene);
		// Collects the anchor of the hero's current frame after each of 10 single frames. Two
		// distinct values show that the frame data changes while the game plays.
		HashSet parts = new HashSet();
		for (int i = 0; i < 10; i++) {
			game.frames(1);
			parts.add(Short.valueOf(hero.getCurrentFrameData().getAnchor()));
		}
		assertEquals(2, parts.size());

		// Set before the switch, so reading 42 afterwards shows that the same hero object carried
		// its properties into scene 2.
		hero.setProperty(3, 42);
		game.engine.getEventAddin().invoke("switchTo", Integer.valueOf(2));
		assertEquals(2, ((Number) game.play("entered")).intValue());
		scene = game.engine.getSceneAddin().getScene();
		// Scene 2 has three rows: the hero and its two actors.
		assertEquals(3, scene.getSpriteList().size());
		assertSame(hero, scene.getSprite(0));
		assertSame(hero, game.engine.getCurHero());
		assertEquals(42, hero.getProperty(3));
		assertEquals(40, hero.getPosX());
		assertEquals(8, hero.getPosY());
		assertEquals(3, hero.getDirection());
		// the loading form has closed and the game plays on in the new scene
		int frames = game.engine.frameCount;
		game.frames(3);
		assertTrue(game.engine.frameCount > frames);
	}

	/**
	 * Removing 'entered' first makes play wait for this switch's callback rather than return an
	 * earlier scene id at once.
	 */
	private SpriteManager switchTo(int scene) throws Exception {
		game.got.remove("entered");
		game.engine.getEventAddin().invoke("switchTo", Integer.valueOf(scene));
		game.play("entered");
		return game.engine.getSceneAddin().getScene();
	}

	@Test
	public void actorsThatKeepTheirValuesHaveThemBackWhenTheHeroReturns() throws Exception {
		GameDataWriter.scenes(new boolean[] { false, false });
		// actor 1 keeps its values (flag 32), actor 2 does not
		GameDataWriter.scene(1, 6, 4, new int[][] { { 0, 0, 24, 24 }, { 2, 1, 56, 40, 32 }, { 2, 1, 8, 40 } });
		GameDataWriter.scene(2, 5, 5, new int[][] { { 0, 0, 8, 8 } });
		GameDataWriter.form(5, "loading");
		game = new ScriptedGame(SCRIPT);
		game.play("loaded");
		SpriteManager scene = game.engine.getSceneAddin().getScene();
		for (int i = 1; i <= 2; i++) {
			// Both actors get the same new tile and properties, so only the keep flag can explain
			// why they differ after returning.
			scene.getSprite(i).setTile((short) 72, (short) 24);
			scene.getSprite(i).setProperty(1, 9);
			scene.getSprite(i).setProperty(0, 5);
		}

		// Leaving for scene 2 and coming back makes scene 1 load again from its file.
		switchTo(2);
		scene = switchTo(1);
		assertEquals(72, scene.getSprite(1).getPosX());
		assertEquals(24, scene.getSprite(1).getPosY());
		assertEquals(5, scene.getSprite(1).getProperty(0));
		// Actor 2 lacks flag 32, so it is back at its file position 8 with property 0 reset to 0.
		// Actor 1 keeps 72, 24 and 5.
		assertEquals(8, scene.getSprite(2).getPosX());
		assertEquals(0, scene.getSprite(2).getProperty(0));
	}

	@Test
	public void anActorThatNoLongerHoldsItsTileFreesIt() throws Exception {
		GameDataWriter.scenes(new boolean[] { false, false });
		GameDataWriter.scene(1, 6, 4, new int[][] { { 0, 0, 24, 24 }, { 2, 1, 56, 40 } });
		GameDataWriter.form(5, "loading");
		game = new ScriptedGame(SCRIPT);
		game.play("loaded");
		// Actor 1 is the second row, standing at 56, 40.
		Actor actor = game.engine.getActor(1);
		TileMap map = game.engine.getSceneAddin().getScene().getTileMap();
		// flag 1: the actor marks the tile it stands on
		actor.setFlag(1);
		// Layer 4 of the map reads 1 at the actor's pixel 56, 40 while flag 1 is set, and 0 once
		// it is cleared.
		assertEquals(1, map.getAttribute((byte) 4, 56, 40));
		actor.clearFlag(1);
		assertEquals(0, map.getAttribute((byte) 4, 56, 40));
	}
}
