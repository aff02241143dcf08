/*
 * Checks which control a press, release and drag reach, and the coordinates the script gets, on
 * form 5.u at 40,30 holding a panel with two overlapping buttons A and B, and buttons C and D
 * directly on the form. bind attaches every handler to the form and, recursively, to each child;
 * the handlers store the sender's text and the point in got. Each test clears got and drives
 * touches in screen pixels, which equal form pixels through the 320 x 470 config.
 */
package com.fennorix.engine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.core.ScriptedGame;
import com.fennorix.ui.control.Control;

import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which control a press and a release reach, and in whose pixels (a form at 40, 30 with a panel holding two overlapping buttons). */
@RunWith(RobolectricTestRunner.class)
public class TouchRoutingTest {
	/**
	 * put stores "text x,y"; move adds the step from the previous point.
	 */
	private static final String SCRIPT = "function put(key, sender, e) { got.put(key, sender.getText() + ' ' + e.getX() + ',' + e.getY()); }\n"
			+ "function down(sender, e) { put('down', sender, e); }\n"
			+ "function up(sender, e) { put('up', sender, e); }\n"
			+ "function offDown(sender, e) { put('offDown', sender, e); }\n"
			+ "function offUp(sender, e) { put('offUp', sender, e); }\n"
			+ "function move(sender, e) { got.put('move', sender.getText() + ' ' + e.getX() + ',' + e.getY() + ' ' + e.getDeltaX() + ',' + e.getDeltaY()); }\n";

	private ScriptedGame game;
	private Form form;

	@Before
	public void start() throws Exception {
		GameDataWriter.config(320, 470);
		// A widget's last argument picks its text from this list (-1 none), so the form itself
		// shows "form".
		GameDataWriter.texts(new String[] { "A", "B", "C", "D", "form" });
		DataOutputStream out = GameDataWriter.form("5.u", "touch");
		GameDataWriter.widget(out, 4, 40, 30, 240, 400, 4);
		// widgetEnd's count is the number of children written after it: the panel, C and D.
		GameDataWriter.widgetEnd(out, 3);
		GameDataWriter.widget(out, 12, 20, 20, 200, 200, -1);
		GameDataWriter.widgetEnd(out, 2);
		GameDataWriter.widget(out, 3, 10, 10, 80, 40, 0);
		GameDataWriter.widgetEnd(out, 0);
		// A covers panel 10..90 x 10..50 and B covers 50..130 x 30..70, so they overlap at 50..90
		// x 30..50.
		GameDataWriter.widget(out, 3, 50, 30, 80, 40, 1);
		GameDataWriter.widgetEnd(out, 0);
		// C lies at form 20..120 x 250..300, D at 140..220 x 250..300.
		GameDataWriter.widget(out, 3, 20, 250, 100, 50, 2);
		GameDataWriter.widgetEnd(out, 0);
		GameDataWriter.widget(out, 3, 140, 250, 80, 50, 3);
		GameDataWriter.widgetEnd(out, 0);
		out.close();
		game = new ScriptedGame(SCRIPT);
		form = UIAddin.getInstance().createDialog("5.u");
		form.showDialog();
		// Bound after showDialog; bind casts each control to StateButton, so every control here,
		// panel included, must be one.
		bind(form);
		game.frames(1);
	}

	@After
	public void stop() {
		game.stop();
	}

	private void bind(StateButton control) {
		control.addMouseDown("down");
		control.addMouseUp("up");
		control.addDisabledMouseDown("offDown");
		control.addDisabledMouseUp("offUp");
		control.addMouseMove("move");
		// Leaf controls return null from getControls, which ends the recursion.
		for (int i = 0; control.getControls() != null && i < control.getControls().size(); i++) {
			bind((StateButton) control.getControl(i));
		}
	}

	private void touch(int downX, int downY, int upX, int upY) {
		// Cleared first, so a key missing afterwards means that handler was not called.
		game.got.clear();
		game.touch(MotionEvent.ACTION_DOWN, downX, downY);
		game.touch(MotionEvent.ACTION_UP, upX, upY);
	}

	@Test
	public void theTopmostDeepestShownControlTakesThePress() {
		Control panel = form.getControl(0);
		// A alone: screen 75,65 = form 35,35 = panel 15,15 = A 5,5
		touch(75, 65, 75, 65);
		assertEquals("A 5,5", game.got.get("down"));
		assertEquals("A 5,5", game.got.get("up"));
		// where B, the later sibling, lies over A
		touch(120, 85, 120, 85);
		assertEquals("B 10,5", game.got.get("down"));
		assertEquals("B 10,5", game.got.get("up"));
		panel.getControl(1).setVisible(false);
		touch(120, 85, 120, 85);
		assertEquals("A 50,25", game.got.get("down"));
		// off every control the form itself takes it, in its own pixels
		touch(270, 420, 270, 420);
		// 270 - 40 and 420 - 30: the form's own origin is taken off.
		assertEquals("form 230,390", game.got.get("down"));
		assertEquals("form 230,390", game.got.get("up"));
		touch(45, 35, 45, 35);
		assertEquals("form 5,5", game.got.get("down"));
		assertEquals("form 5,5", game.got.get("up"));
	}

	@Test
	public void aReleaseCountsInsideTheControlUnlessItsClickModeIsAlways() {
		// pressed on A, released on the panel beside it: A does not get the release
		touch(75, 65, 75, 200);
		assertEquals("A 5,5", game.got.get("down"));
		assertNull(game.got.get("up"));
		((Control) form.getControl(0).getControl(0)).setClickMode((byte) 1);
		touch(75, 65, 75, 200);
		assertEquals("A 5,140", game.got.get("up"));
	}

	@Test
	public void aControlHitByItsClientRectTakesTouchesOnlyThere() {
		Control c = form.getControl(1);
		c.setShowBorder(true);
		// The client rectangle is in C's own pixels, so only C x 50..100, screen 110..160, counts
		// as C.
		c.getClientRectangle().x = 50;
		c.getClientRectangle().width = 50;
		// C's left half (form 30..70): the form takes the press
		touch(90, 290, 90, 290);
		assertEquals("form 50,260", game.got.get("down"));
		// its right half: C, and a release there counts, one on the left half does not
		touch(130, 290, 130, 290);
		// Screen 130,290 less C's screen origin 60,280 gives 70,10.
		assertEquals("C 70,10", game.got.get("down"));
		assertEquals("C 70,10", game.got.get("up"));
		touch(130, 290, 90, 290);
		assertEquals("C 70,10", game.got.get("down"));
		assertNull(game.got.get("up"));
	}

	@Test
	public void aDisabledControlReportsItsTouchesAsDisabled() {
		// Control 2 is D, at screen 180,280, hence D 10,10.
		form.getControl(2).setEnabled(false);
		touch(190, 290, 190, 290);
		assertEquals("D 10,10", game.got.get("offDown"));
		assertEquals("D 10,10", game.got.get("offUp"));
		assertNull(game.got.get("down"));
		assertNull(game.got.get("up"));
	}

	@Test
	public void theControlPressedKeepsTheDragWithItsTotalAndStepOffsets() {
		game.got.clear();
		game.touch(MotionEvent.ACTION_DOWN, 75, 65);
		game.touch(MotionEvent.ACTION_MOVE, 105, 75);
		// 105 - 70, 75 - 60 in A's pixels; the step from the press at 75,65 is 30,10.
		assertEquals("A 35,15 30,10", game.got.get("move"));
		// off A, over the panel and the form: still A's
		game.touch(MotionEvent.ACTION_MOVE, 200, 300);
		// Still A's pixels, 200 - 70 and 300 - 60, and the step from 105,75 is 95,225.
		assertEquals("A 130,240 95,225", game.got.get("move"));
		game.touch(MotionEvent.ACTION_UP, 200, 300);
	}
}
