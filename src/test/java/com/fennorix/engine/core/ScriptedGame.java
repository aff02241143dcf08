package com.fennorix.engine.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.platform.runtime.CharacterFont;
import com.game.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Starts GameActivity with a main script of the test's own (res/main.js in the files dir overrides the packaged one). */
public final class ScriptedGame {
	// the script's part every test needs: the handlers the engine disposes, and a map its callbacks fill
	private static final String BASE = "var got = new java.util.concurrent.ConcurrentHashMap();\n"
			+ "function results() { return got; }\n"
			+ "function main() { hs_main.setJsGameLoadEventHandler('none', 'none', 'none'); hs_main.setJsNotifyUpdateUIEventHandler('none'); }\n"
			+ "function none() {}\n";

	private ActivityController controller;
	public SystemFacade engine;
	public Map got;

	/**
	 * every file a test writes or reads lives in the app's files dir
	 */
	public static File local(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	public static void write(String name, byte[] data) throws IOException {
		File file = local(name);
		// names may hold folders, such as res/configs/, and those are made first
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	public ScriptedGame(String script) throws Exception {
		// BASE goes first so got and main exist for whatever the test's script defines
		GameDataWriter.script(BASE + script);
		// a font of size 10 whose 'A' is 7 wide, on a 1 x 1 page
		write("res/configs/characters.fnt", "info size=10\ncommon lineHeight=12 base=9\nchar id=65 xadvance=7\n".getBytes("UTF-8"));
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		// the quality argument does not matter for PNG, which is lossless
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, page);
		write("res/configs/characters.png", page.toByteArray());
		// a test that started the platform without the game may have left its font behind: the game loads its own
		Field font = CharacterFont.class.getDeclaredField("instance");
		font.setAccessible(true);
		// a static field, hence the null target
		font.set(null, null);
		// setup() takes the activity through create, start and resume
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		// runs what the start posted to the main looper before the engine is read
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		engine = SystemFacade.getInstance();
		// the script's own map: the test reads its callbacks' values directly
		got = (Map) engine.getEventAddin().invoke("results");
	}

	/** The value a script callback put under key, waiting up to 10 s for it. */
	public Object await(String key) throws InterruptedException {
		// 200 turns of 50 ms is 10 s, and null comes back if the key never shows. It only sleeps
		// and never advances the looper, so a value must come from outside the main looper
		for (int i = 0; i < 200 && !got.containsKey(key); i++) {
			Thread.sleep(50);
		}
		return got.get(key);
	}

	/** Runs the game's frames until a script callback put a value under key, up to 10 s of frames. */
	public Object play(String key) {
		// 200 turns of 3 frames is 600 frames of 16 ms, about 9.6 s of looper time and not wall
		// time
		for (int i = 0; i < 200 && !got.containsKey(key); i++) {
			frames(3);
		}
		return got.get(key);
	}

	public void stop() {
		// lifecycle steps in their proper order
		controller.pause().stop().destroy();
	}

	/** The script part newGame() calls: opens the game form and loads a new game in scene 0 (the test writes GameDataWriter.heroScene). */
	public static final String NEW_GAME = "function play() { hs_main.showGameEngineForm(); hs_main.setJsGameLoadEventHandler('loaded', 'none', 'none');"
			+ " hs_main.newGameLoad(0); }\n"
			+ "function loaded() { got.put('loaded', true); }\n";

	/** Runs the game loop for n frames of looper time (a frame every 1000/60 ms). */
	public void frames(int n) {
		// 1000L / 60 is 16 by integer division, so 60 frames advance 960 ms, not a full second
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n * (1000L / 60)));
	}

	/** Starts a new game (the script holds NEW_GAME) and runs frames until the script hears it is loaded. */
	public void newGame() throws Exception {
		engine.getEventAddin().invoke("play");
		// each turn gives real time and one frame. After 200 turns it gives up with no failure, so
		// a caller must check "loaded" itself
		for (int i = 0; i < 200 && !got.containsKey("loaded"); i++) {
			Thread.sleep(20);
			frames(1);
		}
	}

	/** A touch (MotionEvent action) at screen pixel x, y on the game's view, then a frame. */
	public void touch(int action, int x, int y) {
		// down and event time are both now. The trailing 0 is the meta state
		long now = SystemClock.uptimeMillis();
		((Activity) controller.get()).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		frames(1);
	}
}
