package com.fennorix.engine.actor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.core.ScriptedGame;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.StatSet;
import com.fennorix.engine.ui.ControlView;
import com.fennorix.engine.ui.ListBox;
import com.fennorix.engine.ui.ProgressBar;
import com.fennorix.ui.control.Control;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hero's goods, equipment and level through the script, and the labels bound to them. */
@RunWith(RobolectricTestRunner.class)
public class ItemsAndStatsTest {
	/**
	 * Functions appended to NEW_GAME. call() runs them by name, and got holds what they hand back.
	 */
	private static final String SCRIPT = ScriptedGame.NEW_GAME
			+ "var Bag = Packages.com.fennorix.engine.actor.base.Bag;\n"
			+ "function hero() { return hs_main.getCurHero(); }\n"
			+ "function capacity(goods, equipment) { Bag.getInstance().setGoodsCapacity(goods); Bag.getInstance().setEquipmentCapacity(equipment); }\n"
			+ "function goods(id, delta) { hero().adjustGoods(id, delta); return hs_main.getGameDataAddin().getGoods(id).getCount(); }\n"
			+ "function owns(id) { return hero().contains(hs_main.getGameDataAddin().getGoods(id)); }\n"
			+ "function equipment(id, delta) { hero().adjustAmount(id, delta); }\n"
			+ "function instance(id, i) { return hs_main.getGameDataAddin().getEquipment(id).instances.get(i); }\n"
			+ "function putOn(id, i) { return hero().equip(instance(id, i)); }\n"
			+ "function takeOff(type, slot) { hero().removeItem(type, slot); }\n"
			+ "function experience(value) { hero().setProperty(14, value); hero().levelUp(true); return hero().getProperty(13); }\n"
			+ "function stat(i) { return hero().getProperty(i); }\n"
			+ "function bind() { var label = new Packages.com.fennorix.engine.ui.ProgressBar(), gauge = new Packages.com.fennorix.engine.ui.ProgressBar();\n"
			+ " hs_main.setJsNotifyUpdateUIEventHandler('none');\n"
			+ " hs_main.addUpdateUITextHandler(label, null, 6, 0);\n"
			+ " hs_main.addUpdateProgressBarHandler(gauge, hero(), 1, 13, 0, 10);\n"
			+ " got.put('label', label); got.put('gauge', gauge); }\n"
			+ "function notify(actor, type, value) { hs_main.dispatchUpdate(actor, type, value); }\n"
			+ "function watch() { var label = new Packages.com.fennorix.engine.ui.ProgressBar(); hs_main.setJsNotifyUpdateUIEventHandler('unbound');\n"
			+ " hs_main.addUpdateUITextHandler(label, hero(), 1, 5); hero().setProperty(5, 9); got.put('label', label); }\n"
			+ "function unbound(actor, type, value) { got.put('unbound', (actor == null ? 'none' : 'hero') + ' ' + type + ' ' + value); }\n";

	private ScriptedGame game;

	private Object call(String function, Object... args) throws Exception {
		return game.engine.getEventAddin().invoke(function, args);
	}

	private int number(String function, Object... args) throws Exception {
		return ((Number) call(function, args)).intValue();
	}

	@Before
	public void start() throws Exception {
		DataOutputStream out = GameDataWriter.gameData(0, 0);
		// Tables 0 to 4 are empty.
		for (int i = 0; i < 5; i++) {
			out.writeShort(0);
		}
		// table 5: equipment of level 1, 0 and 1 of type 1, 0 giving property 5 +7 and property 13 +1, 1 giving property 5 +3;
		// 2 of type 2 giving property 6 +9 held to 5; table 6: goods 0 and 1, no properties
		int[][][] rows = { { { 5, 7, 100 }, { 13, 1, 100 } }, { { 5, 3, 100 } }, { { 6, 9, 5 } } };
		GameDataWriter.items(out, new int[] { 1, 1, 2 }, rows, 2);
		// Table 7 is empty.
		out.writeShort(0);
		// table 8: the hero's (archetype 0) level curve: 100, 200, 300, 400 experience for levels 1 to 4
		out.writeShort(1);
		out.writeByte(0);
		out.writeShort(0);
		out.writeShort(0);
		GameDataWriter.curve(out, new int[][] { { 1, 0, 100 }, { 2, 0, 200 }, { 3, 0, 300 }, { 4, 0, 400 } });
		// Tables 9 to 13 are empty, which makes 14 tables in all.
		for (int i = 9; i < 14; i++) {
			out.writeShort(0);
		}
		out.close();
		// The highest level is 4. The test below shows level 4 is never reached.
		GameDataWriter.maxLevel(4);
		GameDataWriter.heroScene();
		game = new ScriptedGame(SCRIPT);
		game.newGame();
	}

	@After
	public void stop() {
		// the bag is a singleton the engine keeps: the next test starts with an empty one
		Bag.getInstance().pause();
		game.stop();
	}

	@Test
	public void goodsEquipmentAndLevelFollowedByBoundViews() throws Exception {
		call("capacity", 4, 4);
		call("bind");
		assertEquals(3, number("goods", 0, 3));
		assertEquals(2, number("goods", 0, -1));
		// 250 experience is at least 200 but under 300, which gives level 2.
		assertEquals(2, number("experience", 250));
		call("equipment", 0, 1);
		// putOn returns 0 when the equipment is worn and -1 when the level is too low.
		assertEquals(0, number("putOn", 0, 0));
		assertEquals(7, number("stat", 5));
		call("notify", null, 6, 0);
		call("notify", game.engine.getCurHero(), 1, 13);
		// The label shows goods 0's count, 3 - 1 = 2.
		assertEquals("2", ((Control) game.got.get("label")).getText());
		// currentValue is private, so it is read by reflection.
		Field value = ProgressBar.class.getDeclaredField("currentValue");
		value.setAccessible(true);
		// The gauge follows property 13, the level 2.
		assertEquals(2f, value.getFloat(game.got.get("gauge")), 0f);
	}

	@Test
	public void goodsStackAndTakeBagSlotsOnlyWhileOwned() throws Exception {
		call("capacity", 2, 0);
		assertEquals(2, number("goods", 0, 2));
		// more of goods already owned stacks in its slot
		assertEquals(5, number("goods", 0, 3));
		assertEquals(1, number("goods", 1, 1));
		// consuming more than owned leaves none
		assertEquals(0, number("goods", 0, -9));
		assertEquals(false, call("owns", 0));
		// one slot left to goods 1: the bag is full
		call("capacity", 1, 0);
		assertEquals(0, number("goods", 0, 1));
		// used up, goods 1 frees it
		assertEquals(0, number("goods", 1, -1));
		assertEquals(1, number("goods", 0, 1));
		assertEquals(true, call("owns", 0));
		assertEquals(false, call("owns", 1));
	}

	@Test
	public void equipmentNeedsTheLevelSumsOnlyWornStatsAndSwapsInItsSlot() throws Exception {
		call("capacity", 0, 4);
		call("equipment", 0, 2);
		call("equipment", 1, 1);
		// level 1 needed
		assertEquals(-1, number("putOn", 0, 0));
		assertEquals(0, number("stat", 5));
		assertEquals(1, number("experience", 100));
		assertEquals(0, number("putOn", 0, 0));
		// the level itself (property 13) is not raised by the equipment
		assertEquals(7, number("stat", 5));
		assertEquals(1, number("stat", 13));
		// the other equipment of the type takes the slot, the first goes back to the bag
		assertEquals(0, number("putOn", 1, 0));
		assertEquals(3, number("stat", 5));
		assertEquals(0, number("putOn", 0, 0));
		assertEquals(7, number("stat", 5));
		// another type has its own slot, its stat held to the equipment's cap
		call("equipment", 2, 1);
		assertEquals(0, number("putOn", 2, 0));
		assertEquals(5, number("stat", 6));
		assertEquals(7, number("stat", 5));
		// dropping one of equipment 0 drops the copy in the bag, not the one worn
		call("equipment", 0, -1);
		call("takeOff", 1, 0);
		assertEquals(0, number("stat", 5));
	}

	@Test
	public void levelRisesThroughTheCurveBelowTheHighestLevelAndNeverFalls() throws Exception {
		// 99 is under the first row's 100, so the level is 0. 300 reaches 3 and no amount goes
		// past it, and 0 experience does not lower the level.
		assertEquals(0, number("experience", 99));
		assertEquals(3, number("experience", 300));
		assertEquals(3, number("experience", 100000));
		assertEquals(3, number("experience", 0));
	}

	@Test
	public void updateReachesTheBindingOfItsActorAndValueAndOtherwiseTheScript() throws Exception {
		call("watch");
		Control label = (Control) game.got.get("label");
		String before = label.getText();
		// The label is bound to the hero, type 1, value 5. Any other actor or value goes to the
		// script's unbound handler and leaves the label as it was.
		call("notify", game.engine.getCurHero(), 1, 6);
		assertEquals("hero 1 6", game.got.get("unbound"));
		assertEquals(before, label.getText());
		call("notify", null, 1, 5);
		assertEquals("none 1 5", game.got.get("unbound"));
		assertEquals(before, label.getText());
		game.got.remove("unbound");
		call("notify", game.engine.getCurHero(), 1, 5);
		assertEquals("9", label.getText());
		assertEquals(null, game.got.get("unbound"));
	}

	@Test
	public void equipmentTakenOffIntoAFullBagStaysWorn() throws Exception {
		call("capacity", 0, 1);
		call("experience", 100);
		call("equipment", 0, 1);
		assertEquals(0, number("putOn", 0, 0));
		call("equipment", 1, 1);
		// no room in the bag: equipment 0 stays on
		call("takeOff", 1, 0);
		// Property 5 still has equipment 0's 7.
		assertEquals(7, number("stat", 5));
	}

	@Test
	public void moreOfHeldGoodsStacksInAFullBag() throws Exception {
		call("capacity", 1, 0);
		assertEquals(1, number("goods", 0, 1));
		// 1 + 2 = 3. Stacking needs no free slot.
		assertEquals(3, number("goods", 0, 2));
	}

	@Test
	public void usingUpGoodsNotHeldFreesNoSlot() throws Exception {
		call("capacity", 1, 0);
		// Using goods 1 that is not held returns 0 and leaves the one slot for goods 0.
		assertEquals(0, number("goods", 1, -1));
		assertEquals(1, number("goods", 0, 1));
		// the one slot is taken
		assertEquals(0, number("goods", 1, 1));
	}

	// a list of count views, as a form shows the bag in
	private static ListBox views(int count) {
		ListBox box = new ListBox();
		box.setWidth(100);
		for (int i = 0; i < count; i++) {
			ControlView view = new ControlView();
			view.setWidth(20);
			box.add(view);
		}
		return box;
	}

	private Object entry(int id) {
		return game.engine.getGameDataAddin().getEquipment(id);
	}

	@Test
	public void equipmentViewsRefreshAfterARemoval() throws Exception {
		call("capacity", 0, 2);
		call("equipment", 0, 1);
		call("equipment", 1, 1);
		// equipment 0 dropped: its slot stays, empty
		call("equipment", 0, -1);
		ListBox box = views(2);
		// The emptied slot shows as a view with a null tag.
		Bag.getInstance().refreshEquipmentView(box, 0, 0);
		assertNull(box.getControl(0).getTag());
		assertSame(entry(1), box.getControl(1).getTag());
	}

	@Test
	public void sortedEquipmentViewsFollowTheEquipmentOrder() throws Exception {
		call("capacity", 0, 3);
		// equipment i is ordered i: in the bag 2, 0, 1
		call("equipment", 2, 1);
		call("equipment", 0, 1);
		call("equipment", 1, 1);
		ListBox box = views(3);
		Bag.getInstance().refreshEquipmentSorted(box, 0, 0);
		for (int i = 0; i < 3; i++) {
			assertSame(entry(i), box.getControl(i).getTag());
		}
	}

	@Test
	public void goodsPutInAnEmptiedSlotShowInItsView() throws Exception {
		call("capacity", 2, 0);
		Bag bag = Bag.getInstance();
		GameData data = game.engine.getGameDataAddin();
		ListBox box = views(2);
		bag.addGoodsToView(data.getGoods(0), 1, box, 0, 0);
		// goods 0 used up: its slot and view are emptied, goods 1 takes them
		bag.updateGoodsView(data.getGoods(0), 1, (ControlView) box.getControl(0), (short) -1);
		bag.addGoodsToView(data.getGoods(1), 2, box, 0, 0);
		assertSame(data.getGoods(1), box.getControl(0).getTag());
		assertEquals("2", box.getControl(0).getText());
	}

	// a stat set as an equipment's game data gives it: the level, no custom data
	private static StatSet statSet(int level) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The level, then a custom data count of 0.
		out.writeShort(level);
		out.writeShort(0);
		StatSet stats = new StatSet(null, false);
		stats.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return stats;
	}

	@Test
	public void aStatSetWithoutPropertiesCopies() throws Exception {
		// The copy keeps the level even with no properties.
		assertEquals(2, statSet(2).copy().getLevel());
	}

	@Test
	public void equipmentStatsAreTakenAtTheirLevel() throws Exception {
		StatSet stats = statSet(2);
		float[][] matrix = new float[32][5];
		// property 5: 3 a level, plus 1, at most 100
		matrix[5] = new float[] { 0, 0, 3, 1, 100 };
		stats.applyMatrix(matrix);
		assertEquals(2, stats.getLevel());
		assertEquals(7, stats.getPropertyDatas()[5]);
	}
}
