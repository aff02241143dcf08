package com.fennorix.engine.core;

import android.graphics.Bitmap;
import android.os.Looper;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.platform.runtime.CharacterFont;
import com.game.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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

	public static File local(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	public static void write(String name, byte[] data) throws IOException {
		File file = local(name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	public ScriptedGame(String script) throws Exception {
		GameDataWriter.script(BASE + script);
		// a font of size 10 whose 'A' is 7 wide, on a 1 x 1 page
		write("res/configs/characters.fnt", "info size=10\ncommon lineHeight=12 base=9\nchar id=65 xadvance=7\n".getBytes("UTF-8"));
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, page);
		write("res/configs/characters.png", page.toByteArray());
		// a test that started the platform without the game may have left its font behind: the game loads its own
		Field font = CharacterFont.class.getDeclaredField("instance");
		font.setAccessible(true);
		font.set(null, null);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		engine = SystemFacade.getInstance();
		got = (Map) engine.getEventAddin().invoke("results");
	}

	/** The value a script callback put under key, waiting up to 10 s for it. */
	public Object await(String key) throws InterruptedException {
		for (int i = 0; i < 200 && !got.containsKey(key); i++) {
			Thread.sleep(50);
		}
		return got.get(key);
	}

	/** Runs the game's frames until a script callback put a value under key, up to 10 s of frames. */
	public Object play(String key) {
		for (int i = 0; i < 200 && !got.containsKey(key); i++) {
			frames(3);
		}
		return got.get(key);
	}

	/** Runs about that many frames (the main looper, 60 a second). */
	public void frames(int count) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(count * 1000 / 60, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		controller.pause().stop().destroy();
	}
}
