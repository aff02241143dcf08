/*
 * Tests saving, continuing and starting new games over numbered archive slots. write() lays out
 * the game data and scene files before a ScriptedGame starts. The tests then invoke the script's
 * newGame, save, resume and saveTo functions and wait for the loaded callback. A restart is stop()
 * followed by a new ScriptedGame over the same files dir, so whatever survives it was read from
 * disk. The super system variables are saved apart from the archive: they outlast a new game,
 * while archive variables are cleared.
 */
package com.fennorix.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.actor.base.Bag;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.Goods;

import java.io.DataOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game archive and the super system variables are saved, and come back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SaveContinueTest {
	/**
	 * main stores the player name and super variable 0 under 'start' before any load, showing what
	 * came back from disk at launch. save sets the name, then writes both the archive and the
	 * super variables. saveTo returns what saveGameArchive answers.
	 */
	private static final String SCRIPT = "function main() { hs_main.setJsGameLoadEventHandler('loaded', 'none', 'none');"
			+ " hs_main.setJsNotifyUpdateUIEventHandler('none'); hs_main.showGameEngineForm();"
			+ " got.put('start', hs_main.getPlayerName() + ' ' + hs_main.getGameDataAddin().getSystemVariate(0).getValue()); }\n"
			+ "function loaded() { got.put('loaded', hs_main.getCurSceneId()); }\n"
			+ "function newGame(slot) { hs_main.setGameArchiveRecordID(slot); hs_main.newGameLoad(0, 1); }\n"
			+ "function save(name) { hs_main.setPlayerName(name); hs_main.saveGameArchive(); hs_main.saveSuperSystemVariates(); }\n"
			+ "function resume(slot) { hs_main.setGameArchiveRecordID(slot); hs_main.continueGameLoad(); }\n"
			+ "function saveTo(slot) { hs_main.setGameArchiveRecordID(slot); return hs_main.saveGameArchive(); }\n";

	private ScriptedGame game;

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * Game data with one task (value 2), the system variables of the given kinds (0 super, 1 archive, 3 and 4 their
	 * arrays of two), one equipment and goods 0 to 2, and the scenes 0 (the default), 1 and 2.
	 */
	static void write(int[] kinds) throws Exception {
		DataOutputStream out = GameDataWriter.gameData(1, 1);
		// One task, with initial value 2; assertFresh expects this 2 after a new game.
		out.writeShort(1);
		out.writeShort(2);
		// The variable count, then one kind byte per variable. Kinds 3 and 4 are followed by an
		// array length of 2, so setValue(1, ...) addresses an array's second element.
		out.writeShort(kinds.length);
		for (int i = 0; i < kinds.length; i++) {
			out.writeByte(kinds[i]);
			// Only the array kinds (3 and 4) carry a length. For { 0, 1, 3, 4 } the bytes are 0,
			// 1, 3 then 2, and 4 then 2.
			if (kinds[i] >= 3) {
				out.writeShort(2);
			}
		}
		for (int i = 2; i < 5; i++) {
			out.writeShort(0);
		}
		// One equipment and three goods, ids 0 to 2, which the tests reach through getEquipment(0)
		// and getGoods.
		GameDataWriter.items(out, new int[] { 1 }, new int[][][] { {} }, 3);
		for (int i = 7; i < 14; i++) {
			out.writeShort(0);
		}
		// Closing writes the data file before ScriptedGame reads it.
		out.close();
		// Scene 0, the one a continue without a usable archive falls back to.
		GameDataWriter.heroScene();
		// scene 1 has an actor that keeps its values (flag 32)
		GameDataWriter.scene(1, 6, 4, new int[][] { { 0, 0, 24, 24 }, { 2, 0, 56, 40, 32 } });
		GameDataWriter.scene(2, 6, 4, new int[][] { { 0, 0, 8, 8 } });
	}

	private void call(String function, Object... args) throws Exception {
		// Clearing 'loaded' makes the next play or loadInPlay wait for this call's load, not
		// report a previous one.
		game.got.remove("loaded");
		game.engine.getEventAddin().invoke(function, args);
	}

	// calls the script's function in play; no frame while the scene in play gives way (a script shows its loading form meanwhile)
	private int loadInPlay(String function, int slot) throws Exception {
		Object playing = game.engine.getSceneAddin().getScene();
		call(function, Integer.valueOf(slot));
		for (int i = 0; i < 200 && game.engine.getHandler(0).scene == playing; i++) {
			Thread.sleep(50);
		}
		return ((Number) game.play("loaded")).intValue();
	}

	// the game in play (scene 1) changes its variables, task, hero, kept actor and bag (3 of goods 0, 2 of goods 1, the
	// equipment), and is saved
	private void playAndSave() throws Exception {
		GameData data = game.engine.getGameDataAddin();
		data.getSystemVariate(0).setValue(9);
		data.getSystemVariate(1).setValue(7);
		data.getTask(0).setValue((short) 3);
		// Hero at 40, 8 with property 3 = 42, and actor 1, the one with flag 32, at 72, 24: values
		// that continue should restore and a new game should discard.
		game.engine.getCurHero().setTile((short) 40, (short) 8);
		game.engine.getCurHero().setProperty(3, 42);
		game.engine.getActor(1).setTile((short) 72, (short) 24);
		// Capacities are set before adding, so the bag holds 3 goods kinds and 2 equipment.
		Bag.getInstance().setGoodsCapacity(3);
		Bag.getInstance().setEquipmentCapacity(2);
		hero().adjustGoods((short) 0, 3);
		hero().adjustGoods((short) 1, 2);
		hero().adjustAmount((short) 0, 1);
		// Saves to whichever slot newGame or resume last set as the record id.
		call("save", "Ann");
	}

	private Hero hero() {
		return game.engine.getCurHero();
	}

	private Goods goods(int id) {
		return game.engine.getGameDataAddin().getGoods(id);
	}

	private int equipment() {
		return game.engine.getGameDataAddin().getEquipment(0).instances.size();
	}

	@Test
	public void continueBringsTheGameBackAfterARestart() throws Exception {
		write(new int[] { 0, 1 });
		game = new ScriptedGame(SCRIPT);
		call("newGame", Integer.valueOf(0));
		game.play("loaded");
		// Kept to show that the restarted game reads back the same player id.
		String player = game.engine.getPlayerUUID();
		playAndSave();
		game.stop();

		game = new ScriptedGame(SCRIPT);
		// the main script starts with the player and the super system variables there
		assertEquals("Ann 9", game.got.get("start"));
		call("resume", Integer.valueOf(0));
		assertEquals(1, ((Number) game.play("loaded")).intValue());
		GameData data = game.engine.getGameDataAddin();
		assertEquals(7, data.getSystemVariate(1).getValue());
		assertEquals(3, data.getTask(0).getValue());
		Actor hero = game.engine.getCurHero();
		assertEquals(40, hero.getPosX());
		assertEquals(8, hero.getPosY());
		assertEquals(42, hero.getProperty(3));
		assertEquals(72, game.engine.getActor(1).getPosX());
		assertEquals(player, game.engine.getPlayerUUID());
		assertEquals("Ann", game.engine.getPlayerName());
	}

	@Test
	public void eachArchiveKeepsItsGameVariablesAndANewGameClearsThem() throws Exception {
		// 0 super, 1 of the game, 2 a super array, 3 a game array
		write(new int[] { 0, 1, 3, 4 });
		game = new ScriptedGame(SCRIPT);
		call("newGame", Integer.valueOf(0));
		game.play("loaded");
		GameData data = game.engine.getGameDataAddin();
		data.getSystemVariate(0).setValue(1);
		data.getSystemVariate(1).setValue(10);
		data.getSystemVariate(2).setValue(1, 11);
		data.getSystemVariate(3).setValue(1, 12);
		call("save", "Ann");
		game.stop();

		game = new ScriptedGame(SCRIPT);
		data = game.engine.getGameDataAddin();
		// Archive variables are changed before the new game, so the zeros asserted below show that
		// newGame clears them.
		data.getSystemVariate(1).setValue(5);
		data.getSystemVariate(3).setValue(1, 5);
		call("newGame", Integer.valueOf(1));
		game.play("loaded");
		// The super values 1 and 11 saved with slot 0 survive both the restart and the new game.
		assertEquals(1, data.getSystemVariate(0).getValue());
		assertEquals(11, data.getSystemVariate(2).getValue(1));
		assertEquals(0, data.getSystemVariate(1).getValue());
		assertEquals(0, data.getSystemVariate(3).getValue(1));
		data.getSystemVariate(0).setValue(2);
		data.getSystemVariate(1).setValue(20);
		data.getSystemVariate(3).setValue(1, 22);
		// Slot 1 is saved with super variable 0 at 2.
		call("save", "Bo");
		game.stop();

		game = new ScriptedGame(SCRIPT);
		call("resume", Integer.valueOf(0));
		game.play("loaded");
		data = game.engine.getGameDataAddin();
		// Super variable 0 is 2, from the later save, while 10, 12 and "Ann" come from slot 0's
		// own archive.
		assertEquals(2, data.getSystemVariate(0).getValue());
		assertEquals(10, data.getSystemVariate(1).getValue());
		assertEquals(12, data.getSystemVariate(3).getValue(1));
		assertEquals("Ann", game.engine.getPlayerName());
	}

	@Test
	public void continueInPlayGoesBackToTheArchive() throws Exception {
		write(new int[] { 0, 1 });
		game = new ScriptedGame(SCRIPT);
		call("newGame", Integer.valueOf(0));
		game.play("loaded");
		playAndSave();
		// Changes made after the save, which the continue must drop.
		game.engine.getActor(1).setTile((short) 88, (short) 24);
		game.engine.getCurHero().setProperty(3, 50);
		game.engine.getGameDataAddin().getSystemVariate(1).setValue(5);
		hero().adjustGoods((short) 0, 4);
		hero().adjustGoods((short) 2, 1);
		hero().adjustAmount((short) 0, 1);

		assertEquals(1, loadInPlay("resume", 0));
		assertEquals(72, game.engine.getActor(1).getPosX());
		assertEquals(42, game.engine.getCurHero().getProperty(3));
		assertEquals(7, game.engine.getGameDataAddin().getSystemVariate(1).getValue());
		// the archive's bag, with room for goods 2 (capacity 3)
		assertEquals(3, goods(0).getCount());
		assertEquals(2, goods(1).getCount());
		assertEquals(1, equipment());
		assertFalse(hero().contains(goods(2)));
		hero().adjustGoods((short) 2, 1);
		assertTrue(hero().contains(goods(2)));
	}

	@Test
	public void anArchiveExistsFromItsSaveToItsDeletionAndContinueWithoutOneStartsTheDefaultScene() throws Exception {
		write(new int[] { 0, 1 });
		game = new ScriptedGame(SCRIPT);
		// No slot has an archive before the first save.
		assertFalse(game.engine.gameArchiveExist(0));
		call("newGame", Integer.valueOf(0));
		game.play("loaded");
		call("save", "Ann");
		assertTrue(game.engine.gameArchiveExist(0));
		assertFalse(game.engine.gameArchiveExist(1));
		assertTrue(game.engine.deleteGameArchive(0));
		assertFalse(game.engine.gameArchiveExist(0));
		game.stop();

		game = new ScriptedGame(SCRIPT);
		call("resume", Integer.valueOf(0));
		// With slot 0 deleted, continue loads scene 0, the default.
		assertEquals(0, ((Number) game.play("loaded")).intValue());
	}

	// a fresh game: the hero from the scene file, the task and the game variable as the game data gives them, no bag
	private void assertFresh() {
		GameData data = game.engine.getGameDataAddin();
		assertEquals(24, game.engine.getCurHero().getPosX());
		assertEquals(0, game.engine.getCurHero().getProperty(3));
		assertEquals(2, data.getTask(0).getValue());
		assertEquals(0, data.getSystemVariate(1).getValue());
		// 9 remains because playAndSave saved it as a super variable, which a fresh game keeps.
		assertEquals(9, data.getSystemVariate(0).getValue());
		// an empty bag
		assertEquals(0, goods(0).getCount());
		assertFalse(hero().contains(goods(1)));
		assertEquals(0, equipment());
	}

	@Test
	public void aNewGameOrAContinueWithoutArchiveInPlayStartsAFreshGame() throws Exception {
		write(new int[] { 0, 1 });
		game = new ScriptedGame(SCRIPT);
		call("newGame", Integer.valueOf(0));
		game.play("loaded");
		playAndSave();

		// newGame on slot 1 in play loads scene 1 afresh. Actor 1 is back at 56 from the scene
		// file, not at its saved 72.
		assertEquals(1, loadInPlay("newGame", 1));
		assertFresh();
		assertEquals(56, game.engine.getActor(1).getPosX());

		// slot 2 has no archive: the default scene
		playAndSave();
		assertEquals(0, loadInPlay("resume", 2));
		assertFresh();
	}

	@Test
	public void aContinueOnAnArchiveCutShortStartsAFreshGame() throws Exception {
		write(new int[] { 0, 1 });
		game = new ScriptedGame(SCRIPT);
		call("newGame", Integer.valueOf(0));
		game.play("loaded");
		playAndSave();
		game.stop();
		// the archive loses its last bytes
		byte[] archive = Files.readAllBytes(ScriptedGame.local("record/0.v0002.rec").toPath());
		// Dropping the last 4 bytes leaves an archive that cannot be read whole. Continue then
		// falls back to scene 0 and a fresh game.
		ScriptedGame.write("record/0.v0002.rec", Arrays.copyOf(archive, archive.length - 4));

		game = new ScriptedGame(SCRIPT);
		call("resume", Integer.valueOf(0));
		assertEquals(0, ((Number) game.play("loaded")).intValue());
		assertFresh();
	}

	@Test
	public void aSaveAnswersWhetherItsArchiveWasWritten() throws Exception {
		write(new int[] { 0, 1 });
		game = new ScriptedGame(SCRIPT);
		call("newGame", Integer.valueOf(0));
		game.play("loaded");
		assertEquals(Boolean.TRUE, game.engine.getEventAddin().invoke("saveTo", Integer.valueOf(0)));
		// a folder stands where slot 1's archive is to be written
		ScriptedGame.local("record/1.v0002.rec").mkdirs();
		assertEquals(Boolean.FALSE, game.engine.getEventAddin().invoke("saveTo", Integer.valueOf(1)));
	}
}
