package com.fennorix.engine.core;

import static org.junit.Assert.assertEquals;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.ui.Dialog2;
import com.fennorix.engine.ui.ListBox;
import com.fennorix.engine.ui.UIAddin;

import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: an event page runs its actions in order, waits while the message box, dialog or menu it entered is open, and goes on after. */
@RunWith(RobolectricTestRunner.class)
public class MapEventsTest {
	private static final String SCRIPT = "function start() { hs_main.showGameEngineForm();\n"
			+ " var message = hs_main.getUIAddin().createDialog('2.u');\n"
			+ " hs_main.setNoInteractiveDialogForm(0, message, message.getControl(0), message.getControl(1));\n"
			+ " var shop = hs_main.getUIAddin().createDialog('4.u');\n"
			+ " hs_main.setShoppingForm(shop.getControl(0), shop.getControl(1), 1, 1);\n"
			+ " hs_main.newGameLoad(0); }\n";

	private ScriptedGame game;

	private static void list(DataOutputStream out, int top) throws Exception {
		GameDataWriter.widget(out, 5, 0, top, 100, 100, -1);
		out.write(new byte[] { 0, 1, 0, 0 });
		GameDataWriter.widgetEnd(out, 1);
		GameDataWriter.widget(out, 6, 3, 3, 90, 20, -1);
		GameDataWriter.widgetEnd(out, 0);
	}

	private static void setCustom(DataOutputStream out, int slot, int operation, int value) throws Exception {
		out.writeShort(6);
		out.writeShort(1);
		out.writeShort(slot);
		out.writeByte(operation);
		out.writeInt(value);
	}

	@Before
	public void start() throws Exception {
		GameDataWriter.texts(new String[] { "", "Hello" });
		// the hero, and an actor of class 1 (starts its page when it updates) with page 0, shown, always updated
		short[] hero = { 0, 0, 0, -8, -16, 16, 16, 24, 24, 0, 0, 0, 0, 0, 1, 2, 0, -1, 24, 0, 24 };
		short[] actor = hero.clone();
		actor[0] = 1;
		actor[7] = 56;
		actor[17] = 0;
		actor[18] = 12;
		GameDataWriter.scene(0, new short[][] { hero, actor }, new int[][] { {}, { 0, 0, 0 } });
		// page 0, while custom value 2 of actor 1 is 0: set value 0 to 1, a message, add 10, a modal dialog 3.u,
		// add 100, menu 7 at position 2, set value 2 to 1
		DataOutputStream out = GameDataWriter.create("scene/event/0.evt");
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(6);
		out.writeShort(1);
		out.writeShort(2);
		out.writeByte(2);
		out.writeInt(0);
		out.writeShort(7);
		setCustom(out, 0, 1, 1);
		out.writeShort(18);
		out.writeShort(1);
		out.writeInt(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeBoolean(true);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(300);
		out.writeInt(1);
		out.writeBoolean(false);
		out.writeShort(0);
		setCustom(out, 0, 0, 10);
		out.writeShort(29);
		out.writeByte(0);
		out.writeShort(3);
		setCustom(out, 0, 0, 100);
		out.writeShort(23);
		out.writeShort(7);
		out.writeShort(2);
		setCustom(out, 2, 1, 1);
		out.close();
		// the message box: a text label and a picture
		out = GameDataWriter.form("2.u", "message");
		GameDataWriter.widget(out, 4, 0, 0, 320, 100, -1);
		GameDataWriter.widgetEnd(out, 2);
		GameDataWriter.widget(out, 1, 10, 10, 300, 30, -1);
		GameDataWriter.widgetEnd(out, 0);
		GameDataWriter.widget(out, 2, 10, 50, 40, 40, -1);
		GameDataWriter.widgetEnd(out, 0);
		out.close();
		out = GameDataWriter.form("3.u", "dialog");
		GameDataWriter.widget(out, 4, 0, 0, 100, 100, -1);
		GameDataWriter.widgetEnd(out, 0);
		out.close();
		// the shop: two lists
		out = GameDataWriter.form("4.u", "shop");
		GameDataWriter.widget(out, 4, 0, 0, 320, 470, -1);
		GameDataWriter.widgetEnd(out, 2);
		list(out, 0);
		list(out, 200);
		out.close();
		game = new ScriptedGame(SCRIPT);
	}

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * Runs frames until the engine is in the given scene handler (the new game loads on its own thread), and one
	 * more, in which the form that handler showed opens.
	 */
	private void until(int scene) throws Exception {
		for (int i = 0; i < 500 && game.engine.currentScene != scene; i++) {
			game.frames(1);
		}
		game.frames(1);
		assertEquals(scene, game.engine.currentScene);
	}

	/** The page stays where it waits for some frames, then the form on top closes and the page goes on to the next handler. */
	private void waitsThenGoesOn(int scene, int value, int next) throws Exception {
		int[] values = game.engine.getSceneAddin().getScene().getSprite(1).customValues;
		for (int i = 0; i < 10; i++) {
			game.frames(1);
			assertEquals(scene, game.engine.currentScene);
			assertEquals(value, values[0]);
		}
		UIAddin.getInstance().getActiveForm().close();
		until(next);
	}

	@Test
	public void pageRunsInOrderAndWaitsForEachHandler() throws Exception {
		game.engine.getEventAddin().invoke("start");
		until(9);
		Dialog2 message = UIAddin.getInstance().getActiveForm();
		assertEquals("message", message.name);
		assertEquals("Hello", message.getControl(0).getText());
		waitsThenGoesOn(9, 1, 8);
		assertEquals("dialog", UIAddin.getInstance().getActiveForm().name);
		waitsThenGoesOn(8, 11, 11);
		Dialog2 shop = UIAddin.getInstance().getActiveForm();
		assertEquals("shop", shop.name);
		ListBox menu = (ListBox) shop.getControl(0);
		assertEquals(7, menu.getTag());
		assertEquals(2, menu.getSelectedIndex());
		waitsThenGoesOn(11, 111, 0);
		// the page has ended and its condition no longer holds: it does not run again
		int[] values = game.engine.getSceneAddin().getScene().getSprite(1).customValues;
		game.frames(10);
		assertEquals(0, game.engine.currentScene);
		assertEquals(111, values[0]);
		assertEquals(1, values[2]);
	}
}
