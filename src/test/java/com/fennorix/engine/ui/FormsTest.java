package com.fennorix.engine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.actor.base.ActorContext;
import com.fennorix.engine.core.ScriptedGame;
import com.fennorix.engine.sprite.SpriteSet;
import com.fennorix.ui.control.Control;
import com.fennorix.ui.control.FrameSequence;
import com.fennorix.ui.control.PaintContext;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The script opens ui/1.u; the form paints; a button calls the script on press and release; a list and a progress bar show their values. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	/**
	 * Handlers write what they saw into got, which the test reads back. shop_onLoad runs for the
	 * form written below as 1.u under the name shop.
	 */
	private static final String SCRIPT = "var form, list, bar, paints = 0;\n"
			+ "function open() { form = hs_main.getUIAddin().createDialog('1.u'); form.showDialog(); }\n"
			+ "function shop_onLoad(f, m) { got.put('loaded', f.name); f.addPaint('painted');\n"
			+ " f.getControl(0).addMouseDown('pressed'); f.getControl(0).addMouseUp('released');\n"
			+ " list = f.getControl(1); list.addSelectedIndexChanged('picked');\n"
			+ " for (var i = 0; i < 3; i++) { var item = list.getSrcListItem().clone(); item.setText('item ' + i); list.add(item); }\n"
			+ " bar = f.getControl(2); }\n"
			+ "function painted(sender, pc) { got.put('paints', ++paints); }\n"
			+ "function pressed(sender, e) { got.put('pressed', sender.getText() + ' ' + e.getX() + ',' + e.getY()); }\n"
			+ "function released(sender, e) { got.put('released', sender.getText() + ' ' + e.getX() + ',' + e.getY()); }\n"
			+ "function picked(sender, holder) { got.put('picked', sender.getSelectedIndex() + ' ' + holder.getListItem().getText()); }\n"
			+ "function fill(min, max, value, steps) { bar.setValues(min, max, value, steps); }\n"
			+ "function chosen(sender, holder) { got.put('chosen', sender.getSelectedIndex() + ' ' + holder.getListItem().getControl(0).getText()); }\n"
			+ "function halt(sender, m) { sender.removeLinearMove(); got.put('halted', sender.getLeft()); }\n"
			+ "function arrived(sender, m) { got.put('arrived', true); }\n"
			+ "var ticks = 0;\n"
			+ "function tick(sender, m) { got.put('ticks', ++ticks); }\n"
			+ "function snapped(sender, m) { got.put('snapped', true); }\n";

	private ScriptedGame game;

	@Before
	public void start() throws Exception {
		// virtual screen = Robolectric's screen: screen pixels are form pixels
		GameDataWriter.config(320, 470);
		// Text 0, "Buy", is the button's text. The last argument of widget picks a text, and -1
		// picks none.
		GameDataWriter.texts(new String[] { "Buy" });
		DataOutputStream out = GameDataWriter.form("1.u", "shop");
		// The form covers the whole 320 x 470 screen. Each widgetEnd count is how many widgets
		// follow as children: here the button, the list and the bar.
		GameDataWriter.widget(out, 4, 0, 0, 320, 470, -1);
		GameDataWriter.widgetEnd(out, 3);
		// The button sits at 20,20 and is 80 x 40, so a touch at 30,25 reaches it as 10,5.
		GameDataWriter.widget(out, 3, 20, 20, 80, 40, 0);
		GameDataWriter.widgetEnd(out, 0);
		// a list (not fixed spacing, vertical, not auto-filled) whose item template sets the gaps 10, 5
		GameDataWriter.widget(out, 5, 20, 100, 200, 150, -1);
		out.write(new byte[] { 0, 1, 0, 0 });
		GameDataWriter.widgetEnd(out, 1);
		// The template's left and top become the gaps. Items stand at left 10, with tops 5, 50 and
		// 95 (each 40 high plus 5).
		GameDataWriter.widget(out, 6, 10, 5, 180, 40, -1);
		GameDataWriter.widgetEnd(out, 0);
		// a progress bar filling left to right, 0..100 at 10
		GameDataWriter.widget(out, 11, 20, 300, 200, 20, -1);
		out.writeByte(2);
		out.writeInt(0);
		out.writeInt(100);
		out.writeInt(10);
		GameDataWriter.widgetEnd(out, 0);
		out.close();
		// a list that fills itself with copies of its item (90 x 40, gaps 10, 5; a label in its left half) and a bar 0..100 at 50
		out = GameDataWriter.form("6.u", "values");
		GameDataWriter.widget(out, 4, 0, 0, 320, 470, -1);
		GameDataWriter.widgetEnd(out, 2);
		GameDataWriter.widget(out, 5, 20, 20, 200, 100, -1);
		out.write(new byte[] { 0, 1, 0, 1 });
		GameDataWriter.widgetEnd(out, 1);
		// A 200 x 100 list fits two columns of 10 + 90 and two rows of 40 + 5, so it fills itself
		// with four copies.
		GameDataWriter.widget(out, 6, 10, 5, 90, 40, -1);
		GameDataWriter.widgetEnd(out, 1);
		// The label's text is text 0, "Buy", which chosen reads back.
		GameDataWriter.widget(out, 1, 0, 0, 45, 40, 0);
		GameDataWriter.widgetEnd(out, 0);
		GameDataWriter.widget(out, 11, 20, 300, 200, 20, -1);
		out.writeByte(2);
		out.writeInt(0);
		out.writeInt(100);
		out.writeInt(50);
		GameDataWriter.widgetEnd(out, 0);
		out.close();
		game = new ScriptedGame(SCRIPT);
	}

	/**
	 * Opens 6.u and runs one frame so the form is up before a test looks at its controls.
	 */
	private Form values() {
		Form form = UIAddin.getInstance().createDialog("6.u");
		form.showDialog();
		game.frames(1);
		return form;
	}

	private static void assertAt(Control item, int left, int top) {
		assertEquals(left, item.getLeft());
		assertEquals(top, item.getTop());
	}

	@After
	public void stop() {
		game.stop();
	}

	/** Draws nothing; keeps where it was told to draw. */
	private static final class Painter implements ActorContext {
		String at;

		public void draw(DrawContext graphics, FrameSequence frame, int x, int y, float scaleX, float scaleY) {
			// Only the position is kept; the scale arguments are ignored.
			at = x + "," + y;
		}

		public void draw(DrawContext graphics, FrameSequence frame, int x, int y, float scaleX, float scaleY, boolean useOther) {
			at = x + "," + y;
		}

		public SpriteSet getAtlas() {
			return UIAddin.getInstance().getGroup();
		}
	}

	/** A canvas that keeps the letters drawn one by one. */
	private static final class Letters implements InvocationHandler {
		String drawn = "";

		public Object invoke(Object proxy, Method method, Object[] args) {
			if (method.getName().equals("drawTextStyled")) {
				// args[0] is the string drawn. With the colour tag and the break left out, ab and
				// cd make abcd.
				drawn += args[0];
			}
			// A proxy handler that returns null for a primitive return type throws, so methods
			// returning int get 0.
			return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
		}
	}

	/** Runs another task later when it runs. */
	private static final class Later implements Runnable {
		final Runnable next;
		boolean ran;

		Later(Runnable next) {
			this.next = next;
		}

		public void run() {
			ran = true;
			if (next != null) {
				// Queued from inside a task that runLater is already running.
				UIAddin.getInstance().runLater(next);
			}
		}
	}

	/**
	 * The value the bar shows now, which moves toward the value set over the given steps. The
	 * field is private, hence reflection.
	 */
	private float shown(Object bar) throws Exception {
		Field value = ProgressBar.class.getDeclaredField("currentValue");
		value.setAccessible(true);
		return value.getFloat(bar);
	}

	@Test
	public void scriptOpensAFormThatPaintsAndAnswersTouches() throws Exception {
		game.engine.getEventAddin().invoke("open");
		game.frames(2);
		assertEquals("shop", game.got.get("loaded"));
		// Paints so far. Three more frames must add at least three, one per frame.
		int paints = ((Number) game.got.get("paints")).intValue();
		game.frames(3);
		assertTrue(((Number) game.got.get("paints")).intValue() >= paints + 3);

		// press and release inside the button: the script gets the point in the button's own pixels
		game.touch(MotionEvent.ACTION_DOWN, 30, 25);
		// 30,25 minus the button's 20,20.
		assertEquals("Buy 10,5", game.got.get("pressed"));
		// The release handler has not run while the finger is still down.
		assertNull(game.got.get("released"));
		game.touch(MotionEvent.ACTION_UP, 35, 30);
		assertEquals("Buy 15,10", game.got.get("released"));

		// the items stand one under the other, 5 apart; a tap on the second selects it
		Form form = UIAddin.getInstance().getActiveForm();
		ListBox list = (ListBox) form.getControl(1);
		for (int i = 0; i < 3; i++) {
			assertEquals("item " + i, list.getControl(i).getText());
			assertEquals(10, list.getControl(i).getLeft());
			assertEquals(5 + i * 45, list.getControl(i).getTop());
		}
		// Screen 50,160 is list 30,60, inside the second item (tops 50..90).
		game.touch(MotionEvent.ACTION_DOWN, 50, 160);
		game.touch(MotionEvent.ACTION_UP, 50, 160);
		assertEquals("1 item 1", game.got.get("picked"));

		// the bar shows the value it was read with, then steps to a new one over the frames it is given
		Object bar = form.getControl(2);
		assertEquals(10f, shown(bar), 0);
		// Moves to 90 in 4 steps: partway after two frames, there after six.
		game.engine.getEventAddin().invoke("fill", 0, 100, 90, 4);
		game.frames(2);
		float between = shown(bar);
		assertTrue(between > 10 && between < 90);
		game.frames(4);
		assertEquals(90f, shown(bar), 0);
	}

	@Test
	public void aMoveEndHandlerThatStopsTheMovesEndsThemAll() throws Exception {
		game.engine.getEventAddin().invoke("open");
		game.frames(2);
		StateButton button = (StateButton) UIAddin.getInstance().getActiveForm().getControl(0);
		// two moves' end handlers, the first stops the moves: the second is gone and the button stays
		button.addLinearMove(60, 20, 3, "halt");
		button.addLinearMove(100, 20, 0, "arrived");
		assertEquals(100, ((Number) game.got.get("halted")).intValue());
		assertNull(game.got.get("arrived"));
		// The first move's target of 60 is never reached.
		game.frames(4);
		assertEquals(100, button.getLeft());
	}

	@Test
	public void aFilledListKeepsItsItemsInRowsAsTheyAreRemovedAndInserted() {
		ListBox list = (ListBox) values().getControl(0);
		// two columns of 10 + 90, two rows of 40 + 5
		assertEquals(4, list.getControls().size());
		Control second = list.getControl(1);
		Control third = list.getControl(2);
		assertAt(list.getControl(0), 10, 0);
		assertAt(second, 110, 0);
		assertAt(third, 10, 45);
		assertAt(list.getControl(3), 110, 45);
		// The items behind move forward a slot: the second to 10,0, the third to 110,0.
		list.removeAt(0);
		assertAt(second, 10, 0);
		assertAt(third, 110, 0);
		ControlView added = (ControlView) list.getSrcListItem().clone();
		// The new item takes slot 1 and pushes the third to the next row.
		list.insert(1, added);
		assertAt(second, 10, 0);
		assertAt(added, 110, 0);
		assertAt(third, 10, 45);
	}

	@Test
	public void aTapOnAnItemsLabelSelectsTheItemAndADragScrollsWithoutSelecting() {
		ListBox list = (ListBox) values().getControl(0);
		list.addSelectedIndexChanged("chosen");
		// the label of the second item: list 20,20 + item 110,0 + 10,10
		game.touch(MotionEvent.ACTION_DOWN, 140, 30);
		game.touch(MotionEvent.ACTION_UP, 140, 30);
		assertEquals("1 Buy", game.got.get("chosen"));
		// a third row, past the list's bottom, then a drag 20 up from the first item
		list.add((ControlView) list.getSrcListItem().clone());
		game.got.clear();
		game.touch(MotionEvent.ACTION_DOWN, 40, 30);
		// A drag 20 up leaves the first item, which started at top 0, at -20 or above.
		game.touch(MotionEvent.ACTION_MOVE, 40, 10);
		game.touch(MotionEvent.ACTION_UP, 40, 10);
		assertTrue(list.getControl(0).getTop() <= -20);
		assertNull(game.got.get("chosen"));
	}

	@Test
	public void theBarKeepsItsValueInItsRangeAndStepsDownToANewOne() throws Exception {
		ProgressBar bar = (ProgressBar) values().getControl(1);
		assertEquals(50f, shown(bar), 0);
		// 150 is held at the maximum, 100.
		bar.setValues(0, 100, 150);
		assertEquals(100f, shown(bar), 0);
		// a range below 0 and no maximum: 0..1
		bar.setValues(-5, 0, -3);
		assertEquals(0f, shown(bar), 0);
		bar.setValues(-5, 0, 3);
		assertEquals(1f, shown(bar), 0);
		bar.setValues(0, 100, 90);
		// Goes from 90 to 30 in 3 steps: between the two after one frame, at 30 after five.
		bar.setValues(0, 100, 30, 3);
		game.frames(1);
		float between = shown(bar);
		assertTrue(between > 30 && between < 90);
		game.frames(4);
		assertEquals(30f, shown(bar), 0);
		// steps toward a value in another range: it is there at once
		bar.setValues(10, 50, 40, 4);
		assertEquals(40f, shown(bar), 0);
	}

	@Test
	public void aFormMadeAtTheScreensSizeScalesFromIt() {
		game.engine.showGameEngineForm();
		Form form = game.engine.getGameForm();
		// The scale is a percent per axis: 320 x 200% = 640 wide, while 470 x 100% stays 470.
		form.setScale(200, 100);
		assertEquals(640, form.getWidth());
		assertEquals(470, form.getHeight());
	}

	@Test
	public void paintersMoveWithAScaleOnOneAxis() {
		Form form = values();
		Painter renderer = new Painter();
		Painter actor = new Painter();
		form.addUIPainter(renderer, 10, 20);
		form.addUIPainter(actor, 10, 20, false);
		// Both painters were placed at 10,20. x doubles to 20 and y stays 20.
		form.setScale(200, 100);
		game.frames(1);
		assertEquals("20,20", renderer.at);
		assertEquals("20,20", actor.at);
	}

	@Test
	public void wrappedColouredTextDrawsTheLettersAfterALineBreak() {
		values();
		StateButton label = new StateButton(100, 40);
		label.setTextAlign((short) 2048);
		// The colour tag and the line break draw no letters of their own, but cd must still be
		// drawn after the break.
		label.setText("<color=ff000000>ab\ncd</color>");
		Letters letters = new Letters();
		PaintContext pc = new PaintContext();
		pc.setGraphics((DrawContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { DrawContext.class }, letters));
		label.draw(pc);
		assertEquals("abcd", letters.drawn);
	}

	@Test
	public void aTimerSetAgainStartsOverAndRunsOnce() {
		Form form = values();
		form.addTimer(10, "tick");
		game.frames(5);
		// Set again at frame 5. The first timer would have fired at frame 10, so no tick by frame
		// 13 shows it was replaced; the new one fires by frame 19.
		form.addTimer(10, "tick");
		game.frames(8);
		assertNull(game.got.get("ticks"));
		game.frames(6);
		assertEquals(1, ((Number) game.got.get("ticks")).intValue());
	}

	@Test
	public void aTaskRunLaterByATaskRuns() {
		values();
		Later second = new Later(null);
		// The outer task queues second while it runs; two frames are enough for both.
		UIAddin.getInstance().runLater(new Later(second));
		game.frames(2);
		assertTrue(second.ran);
	}

	@Test
	public void aListMovedByAFractionOfAStepComesToRest() {
		ListBox list = (ListBox) values().getControl(0);
		// a third row, past the list's bottom: the items overrun it at both ends
		list.add((ControlView) list.getSrcListItem().clone());
		list.fixedMove(1.3f, "snapped");
		game.frames(6);
		assertEquals(Boolean.TRUE, game.got.get("snapped"));
		assertEquals(40, list.getControl(0).getTop());
	}

	@Test
	public void aListNarrowerThanAnItemStacksItsItems() {
		ListBox list = (ListBox) values().getControl(0);
		// Width 90 is less than 10 + 90, so there is one column and the fifth item goes to top 4 x
		// 45 = 180.
		list.setWidth(90);
		list.add((ControlView) list.getSrcListItem().clone());
		assertAt(list.getControl(4), 10, 180);
	}
}
