package com.fennorix.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.ui.Form;
import com.fennorix.engine.ui.ListBox;
import com.fennorix.engine.ui.UIAddin;

import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event page runs its actions in order, waits while the message box, dialog or menu it entered is open, and goes on after. */
@RunWith(RobolectricTestRunner.class)
public class MapEventsTest {
	/**
	 * The message box hands over its text label and picture. The shop hands over its two lists,
	 * and the menu action shows in the first one.
	 */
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

	/** The hero and count actors of class 1 (they start their page when they update), actor i with page i - 1, shown, always updated. */
	private static void actors(int count) throws Exception {
		short[][] actors = new short[count + 1][];
		int[][] values = new int[count + 1][];
		actors[0] = new short[] { 0, 0, 0, -8, -16, 16, 16, 24, 24, 0, 0, 0, 0, 0, 1, 2, 0, -1, 24, 0, 24 };
		values[0] = new int[0];
		for (int i = 1; i <= count; i++) {
			actors[i] = actors[0].clone();
			actors[i][0] = 1;
			actors[i][7] = (short) (24 + 32 * i);
			actors[i][17] = (short) (i - 1);
			actors[i][18] = 12;
			// Slot 0 counts the page's progress; slot 2 is the value the page's condition reads.
			values[i] = new int[3];
		}
		GameDataWriter.scene(0, actors, values);
	}

	/** A page that runs while custom value 2 of the actor is 0; its actions follow. */
	private static void page(DataOutputStream out, int actor, int actions) throws Exception {
		// The condition reads custom value 2, so each test page sets that value to 1 to keep
		// itself from starting again.
		out.writeShort(1);
		out.writeShort(6);
		out.writeShort(actor);
		out.writeShort(2);
		out.writeByte(2);
		out.writeInt(0);
		out.writeShort(actions);
	}

	/** Sets (operation 1) or adds to (0) a custom value of the actor. */
	private static void setCustom(DataOutputStream out, int actor, int slot, int operation, int value) throws Exception {
		out.writeShort(6);
		out.writeShort(actor);
		out.writeShort(slot);
		out.writeByte(operation);
		out.writeInt(value);
	}

	/** Text 1 in the message box, for duration frames (0 = until it is closed). */
	private static void message(DataOutputStream out, int duration) throws Exception {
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
		out.writeShort(duration);
	}

	/** Dialog 3.u: mode 0 waits for it, 1 hides the game form and ends the page, others go on at once. */
	private static void dialog(DataOutputStream out, int mode) throws Exception {
		out.writeShort(29);
		out.writeByte(mode);
		out.writeShort(3);
	}

	@Before
	public void start() throws Exception {
		GameDataWriter.texts(new String[] { "", "Hello" });
		GameDataWriter.heroScene();
		// the message box: a text label and a picture
		DataOutputStream out = GameDataWriter.form("2.u", "message");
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
	}

	private void play() throws Exception {
		game = new ScriptedGame(SCRIPT);
		game.engine.getEventAddin().invoke("start");
	}

	@After
	public void stop() {
		if (game != null) {
			game.stop();
		}
	}

	/**
	 * Runs frames until the engine is in the given scene handler (the new game loads on its own thread), and one
	 * more, in which the form that handler showed opens.
	 */
	private void until(int scene) throws Exception {
		// Capped at 500 frames, so a handler that is never reached fails the assert below instead
		// of hanging.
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
		// Closing the form on top is what lets the waiting page go on.
		UIAddin.getInstance().getActiveForm().close();
		until(next);
	}

	@Test
	public void pageRunsInOrderAndWaitsForEachHandler() throws Exception {
		actors(1);
		// set value 0 to 1, a message, add 10, a modal dialog, add 100, menu 7 at position 2, set value 2 to 1
		DataOutputStream out = GameDataWriter.create("scene/event/0.evt");
		out.writeShort(1);
		page(out, 1, 7);
		setCustom(out, 1, 0, 1, 1);
		message(out, 0);
		setCustom(out, 1, 0, 0, 10);
		dialog(out, 0);
		setCustom(out, 1, 0, 0, 100);
		out.writeShort(23);
		out.writeShort(7);
		out.writeShort(2);
		setCustom(out, 1, 2, 1, 1);
		out.close();
		play();
		// Handlers seen in these tests: 9 while the message box is open, 8 for the dialog, 11 for
		// the menu and 0 for play.
		until(9);
		Form message = UIAddin.getInstance().getActiveForm();
		assertEquals("message", message.name);
		assertEquals("Hello", message.getControl(0).getText());
		// Value 0 reads 1 under the message, 11 (1 + 10) under the dialog and 111 (11 + 100) under
		// the menu, so no add ran ahead of its wait.
		waitsThenGoesOn(9, 1, 8);
		assertEquals("dialog", UIAddin.getInstance().getActiveForm().name);
		waitsThenGoesOn(8, 11, 11);
		Form shop = UIAddin.getInstance().getActiveForm();
		assertEquals("shop", shop.name);
		ListBox menu = (ListBox) shop.getControl(0);
		// Tag 7 and selection 2 come from the menu action.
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

	@Test
	public void pagesRunOneAfterAnotherAndEachActionDecidesTheWait() throws Exception {
		actors(2);
		DataOutputStream out = GameDataWriter.create("scene/event/0.evt");
		out.writeShort(2);
		// actor 1: value 0 to 1, a dialog it does not wait for, 2, a modal dialog, 3
		page(out, 1, 6);
		setCustom(out, 1, 0, 1, 1);
		dialog(out, 3);
		setCustom(out, 1, 0, 1, 2);
		dialog(out, 0);
		setCustom(out, 1, 0, 1, 3);
		setCustom(out, 1, 2, 1, 1);
		// actor 2: value 0 to 1, a message for 5 frames, 2, hide the game form (the page ends there), 9
		page(out, 2, 6);
		setCustom(out, 2, 0, 1, 1);
		message(out, 5);
		setCustom(out, 2, 0, 1, 2);
		// Slot 2 is set before the hiding dialog, because nothing after that dialog on the page
		// runs.
		setCustom(out, 2, 2, 1, 1);
		dialog(out, 1);
		setCustom(out, 2, 0, 1, 9);
		out.close();
		play();
		// Actor 1 goes past its mode 3 dialog and stops at the modal one.
		until(8);
		SpriteManager scene = game.engine.getSceneAddin().getScene();
		int[] first = scene.getSprite(1).customValues;
		int[] second = scene.getSprite(2).customValues;
		// actor 1's page went past the first dialog at once; actor 2's waits until actor 1's has ended
		assertEquals(2, first[0]);
		assertEquals(0, second[0]);
		// Closing the modal dialog lets actor 1 finish at value 3; only then does actor 2's page
		// start and open its message.
		waitsThenGoesOn(8, 2, 9);
		assertEquals(3, first[0]);
		assertEquals(1, second[0]);
		// the message closes itself after its 5 frames
		game.frames(2);
		assertEquals(9, game.engine.currentScene);
		game.frames(4);
		assertEquals(0, game.engine.currentScene);
		assertEquals(2, second[0]);
		assertTrue(game.engine.getGameForm().isSuspended());
		// The page ended at the hide, so the action that sets 9 never runs.
		game.frames(5);
		assertEquals(2, second[0]);
		// once the two dialogs still open are closed, the game form is on top and goes on
		UIAddin.getInstance().getActiveForm().close();
		game.frames(1);
		// One dialog is still open, so the game form stays suspended.
		assertTrue(game.engine.getGameForm().isSuspended());
		UIAddin.getInstance().getActiveForm().close();
		game.frames(1);
		assertFalse(game.engine.getGameForm().isSuspended());
	}

	@Test
	public void shakeScrollsTheCameraStepByStepInsideItsViewport() throws Exception {
		// a 1280 x 640 map, larger than the 800 x 480 view
		GameDataWriter.scene(0, 80, 40, new int[0][]);
		actors(1);
		// the camera kept to 100,0 1000 x 640 (action 19), then scrolled right 10 pixels a frame (action 17, mode 3)
		DataOutputStream out = GameDataWriter.create("scene/event/0.evt");
		out.writeShort(1);
		page(out, 1, 3);
		out.writeShort(19);
		out.writeShort(100);
		out.writeShort(0);
		out.writeShort(1000);
		out.writeShort(640);
		out.writeShort(17);
		out.writeByte(3);
		out.writeShort(10);
		out.writeShort(1);
		out.writeInt(0);
		setCustom(out, 1, 2, 1, 1);
		out.close();
		play();
		// Waits until the scroll enters the viewport, which starts at x 100.
		for (int i = 0; i < 500 && TileMap.getScrollX() < 100; i++) {
			game.frames(1);
		}
		int x = TileMap.getScrollX();
		game.frames(1);
		// Action 17 moves the camera 10 pixels a frame.
		assertEquals(x + 10, TileMap.getScrollX());
		// it stops where the view meets the viewport's right edge
		game.frames(30);
		// The viewport ends at 100 + 1000 = 1100, so with the 800 pixel view the scroll stops at
		// 1100 - 800 = 300. The 30 frames leave room past the 20 needed to get there.
		assertEquals(300, TileMap.getScrollX());
	}
}
