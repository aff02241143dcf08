/*
 * Writes config.bin files into the app's files dir in the packaged layout (two shorts for the
 * size, then a long timestamp) and starts TestApplication. It then reads the screen size that the
 * app reported through onSceneReady. In these tests, the timestamp in the top-level local
 * config.bin decides the outcome. When it equals the packaged one, the files under res/ are used.
 * When it is older, res/ is emptied and the packaged 800 x 480 is used.
 */
package com.fennorix.platform.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start: config.bin read through the resource store. */
@RunWith(RobolectricTestRunner.class)
public class GameListenerTest {
	// src/main/assets/res/config.bin: 800 x 480
	private static final long PACKAGED = 1370000000000L;

	private static File local(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	/**
	 * mkdirs creates the missing folders, such as res/map; the file takes 12 big-endian bytes.
	 */
	private static void writeConfig(File file, int width, int height, long timestamp) throws IOException {
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeShort(width);
		out.writeShort(height);
		out.writeLong(timestamp);
		out.close();
	}

	private static TestApplication start() {
		// setup() runs create, start and resume, and idling the main looper then runs the work
		// posted during them, so sceneSize is set before the caller reads it.
		TestApplication app = Robolectric.buildActivity(TestApplication.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	@Test
	public void localResourcesOverrideThePackagedOnes() throws IOException {
		writeConfig(local("config.bin"), 0, 0, PACKAGED);
		// config.bin is not older than the packaged one, so nothing is wiped and 1024 x 600 from
		// res/config.bin wins.
		writeConfig(local("res/config.bin"), 1024, 600, PACKAGED + 1);

		assertArrayEquals(new int[] { 1024, 600 }, start().sceneSize);
	}

	@Test
	public void newerPackagedConfigWipesLocalResources() throws IOException {
		writeConfig(local("config.bin"), 0, 0, PACKAGED - 1);
		writeConfig(local("res/config.bin"), 1024, 600, PACKAGED - 1);
		writeConfig(local("res/map/map.bin"), 0, 0, 0);

		assertArrayEquals(new int[] { 800, 480 }, start().sceneSize);
		assertEquals(0, local("res").list().length);
		// the local timestamp now matches the packaged one, so later downloads are kept
		DataInputStream in = new DataInputStream(new FileInputStream(local("config.bin")));
		// One readInt takes both shorts (width and height), so the timestamp is read next.
		in.readInt();
		assertEquals(PACKAGED, in.readLong());
		in.close();
	}
}
