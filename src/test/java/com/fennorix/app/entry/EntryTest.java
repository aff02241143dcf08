/*
 * Robolectric tests that boot GameActivity and drive the engine through SystemFacade. They check
 * that purchases, exit requests, message boxes, sharing and analytics reach the app layer and
 * report back to script callbacks. Each test calls start first: it builds the activity, idles the
 * looper, and fetches the script host registered as add-in 10, which js uses to evaluate
 * JavaScript. Callbacks are named by string and run later on the main looper, so every request is
 * followed by idle before results are read. The analytics tests read what was queued in
 * AgentCore.events through kept, which also empties that list.
 */
package com.fennorix.app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dataeye.a.Event;
import com.dataeye.a.Payment;
import com.dataeye.c.AgentCore;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.core.SystemFacade;
import com.game.GameActivity;

import cn.cmgame.billing.api.GameInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game as GameActivity starts it: the engine's requests reach Entry and its add-ins. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	/**
	 * These fields stay null until start fills them.
	 */
	private GameActivity game;
	private SystemFacade engine;
	private ScriptHost script;

	private void start() throws Exception {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle();
		engine = SystemFacade.getInstance();
		// Add-in 10 is cast to ScriptHost; the cast fails if another add-in has that id.
		script = (ScriptHost) engine.getAddin(10);
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private Object js(String code) throws Exception {
		// Sends the code to the host's eval, so globals persist between calls and the value of the
		// last expression comes back.
		return script.invoke("eval", code);
	}

	private String charge() throws Exception {
		// The callback joins its three arguments with spaces, so a single string assertion covers
		// all of them.
		js("var charged = null; function onCharge(code, status, data) { charged = code + ' ' + status + ' ' + data; }");
		engine.setJsChargeCallback("onCharge");
		// The callback gets a result code followed by 7 and bag passed through. For example, it
		// reads "1 7 bag" when unpaid and "0 7 bag" when paid.
		engine.doCharge("gold", "100 gold", "1", 7, "bag");
		idle();
		// charged is still null if the callback never ran, and the cast then yields null.
		return (String) js("charged");
	}

	@Test
	public void unpaidPurchaseIsRefusedToTheScript() throws Exception {
		start();
		assertEquals("1 7 bag", charge());
	}

	@Test
	public void paidPurchaseIsHeardByTheScript() throws Exception {
		start();
		// The stub's paid flag is static, so the finally block resets it for later tests.
		GameInterface.setPaid(true);
		try {
			assertEquals("0 7 bag", charge());
		} finally {
			GameInterface.setPaid(false);
		}
	}

	@Test
	public void exitRequestAsksAndCancelResumes() throws Exception {
		start();
		engine.exitGameMessageBox();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The engine stays paused while the dialog is up; the negative button resumes it without
		// finishing the activity.
		assertTrue(engine.isPaused());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(engine.isPaused());
		assertFalse(game.isFinishing());
	}

	@Test
	public void backKeyAsksAndOkQuits() throws Exception {
		start();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		// The positive button of the exit dialog finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void scriptExitCallbackTakesTheRequest() throws Exception {
		start();
		js("var exitAsked = false; function onExit() { exitAsked = true; }");
		// With an exit callback set, the request goes to the script: no dialog appears and the
		// engine keeps running. The engine comes from getInstance, so the callback is cleared at
		// the end.
		engine.setExitGameCallback("onExit");
		// Clears earlier dialogs so the assertNull below sees only this request.
		ShadowAlertDialog.reset();
		engine.exitGameMessageBox();
		idle();
		assertEquals(Boolean.TRUE, js("exitAsked"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(engine.isPaused());
		engine.setExitGameCallback(null);
	}

	@Test
	public void messageBoxAsksAndAnswersTheScript() throws Exception {
		start();
		js("var answer = null; function onAnswer(choice) { answer = String(choice); }");
		engine.showMessageBox("Shop", "Buy the sword?", "onAnswer");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Shop", Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("Buy the sword?", Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button reports 1 and the positive button reports 0.
		assertEquals("1", js("answer"));
		engine.showMessageBox("Shop", "Buy the sword?", "onAnswer");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("0", js("answer"));
	}

	@Test
	public void shareSendsTheGameWithItsName() throws Exception {
		start();
		engine.share();
		Intent chooser = Shadows.shadowOf(game).getNextStartedActivity();
		// The chooser wraps the send intent in its EXTRA_INTENT extra.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(game.getString(StringIds.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/**
	 * Collects the queued events of the given type and then clears the whole queue, all under the
	 * list's lock. kept(Object.class) therefore just throws away earlier events.
	 */
	private static List kept(Class type) {
		List found = new ArrayList();
		synchronized (AgentCore.events) {
			for (Object event : AgentCore.events) {
				if (type.isInstance(event)) {
					found.add(event);
				}
			}
			AgentCore.events.clear();
		}
		return found;
	}

	@Test
	public void analyticsEventsReachDataEyeWithTheirFields() throws Exception {
		start();
		kept(Object.class);
		// Arguments after the event name map by position to named fields, e.g. 'sword' to itemId
		// and 2 to itemCnt. The event id gets the _DESelf_ prefix.
		js("hs_main.reportingData('ItemBuy', 'sword', 'weapon', 2, 100, 'gold', 'shop', 'level1')");
		js("hs_main.reportingData('CoinLost', 'buy', 'gold', 100, 50, 'level1')");
		// Pay produces a Payment rather than an Event, so it does not shift the Event indices read
		// below.
		js("hs_main.reportingData('Pay', 'order1', 'iap1', 6, 'CNY', 'sms', 'level1')");
		List events = kept(Event.class);
		Event buy = (Event) events.get(0);
		assertEquals("_DESelf_ItemBuy", buy.id);
		assertEquals("sword weapon 2 100 gold shop level1", buy.params.get("itemId") + " " + buy.params.get("itemType") + " "
				+ buy.params.get("itemCnt") + " " + buy.params.get("virtualCurrency") + " " + buy.params.get("currencyType") + " "
				+ buy.params.get("consumePoint") + " " + buy.params.get("levelsId"));
		Event coins = (Event) events.get(1);
		assertEquals("_DESelf_CoinLost", coins.id);
		assertEquals("buy gold 100 50", coins.params.get("reason") + " " + coins.params.get("coinType") + " "
				+ coins.params.get("coinNum") + " " + coins.params.get("leftCoin"));
		// Pay is repeated because the kept(Event.class) call above cleared the first Payment along
		// with the events.
		js("hs_main.reportingData('Pay', 'order1', 'iap1', 6, 'CNY', 'sms', 'level1')");
		Payment pay = (Payment) kept(Payment.class).get(0);
		// An amount of 6 reads back as 6.0, so it is held as a floating-point value.
		assertEquals("6.0 CNY sms iap1 order1", pay.amount + " " + pay.currencyType + " " + pay.paymentType + " "
				+ pay.iapId + " " + pay.params.get("OrderId"));
	}

	@Test
	public void levelAndCustomEventsKeepTheirIdsAndFields() throws Exception {
		start();
		kept(Object.class);
		// LevelBegin becomes _DESelf_LevelsBegin. LevelFail is recorded as _DESelf_LevelsEnd, with
		// result 0 and its second argument as failPoint.
		js("hs_main.reportingData('LevelBegin', 'level2')");
		js("hs_main.reportingData('LevelFail', 'level2', 'boss')");
		// An unrecognised name takes its id from the first argument. With nothing after that,
		// params are null; with one more value, that value is stored under the id, e.g.
		// {tab=shop}.
		js("hs_main.reportingData('anything', 'opened')");
		js("hs_main.reportingData('anything', 'tab', 'shop')");
		List events = kept(Event.class);
		Event begun = (Event) events.get(0);
		assertEquals("_DESelf_LevelsBegin", begun.id);
		Event ended = (Event) events.get(1);
		assertEquals("_DESelf_LevelsEnd level2 0 boss", ended.id + " " + ended.params.get("levelId") + " "
				+ ended.params.get("result") + " " + ended.params.get("failPoint"));
		assertEquals("opened null", ((Event) events.get(2)).id + " " + ((Event) events.get(2)).params);
		Map params = ((Event) events.get(3)).params;
		assertEquals("tab {tab=shop}", ((Event) events.get(3)).id + " " + params);
	}
}
