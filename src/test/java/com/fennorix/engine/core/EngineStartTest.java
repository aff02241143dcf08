/*
 * Writes a small game into res/ through GameDataWriter, starts GameActivity under Robolectric, and
 * checks what the start loaded into SystemFacade's twelve add-in slots. The checks follow the
 * written data: the config size, the game-data tables, the path points, an effect from the
 * particle file, and the value main() stored, read back through probe.
 */
package com.fennorix.engine.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.fennorix.engine.GameDataWriter;
import com.fennorix.engine.frame.ParticleSystem;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.path.PathLoader;
import com.game.GameActivity;

import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The start fills the twelve slots, loads config and game data, binds hs_main and runs main(). */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {
	@Test
	public void startLoadsTheGameAndRunsTheMainScript() throws Exception {
		GameDataWriter.config(640, 360);
		GameDataWriter.texts(new String[] { "Hero", "The one who starts" });
		GameDataWriter.spriteSet("scene/gamedata/animation.bin", 1, 2);
		// Width and height are given in hundreds, so getWidth answers 300.
		DataOutputStream out = GameDataWriter.gameData(3, 2);
		// Each table starts with a short count; table 0 is empty, and the loop below gives tables
		// 3 to 13 a count of 0.
		out.writeShort(0);
		// table 1: one system variable, an array of 4
		out.writeShort(1);
		out.writeByte(3);
		out.writeShort(4);
		// table 2: one text entry, name text 0, description text 1
		out.writeShort(1);
		out.writeInt(0);
		out.writeInt(1);
		for (int i = 3; i < 14; i++) {
			out.writeShort(0);
		}
		out.close();
		// one segment with one path of two points
		out = GameDataWriter.create("scene/path/path.bin");
		// The points follow as x,y short pairs, 10,20 then 30,40, which is why getXs is {10, 30}
		// and getYs is {20, 40}.
		out.writeInt(1);
		out.writeInt(1);
		out.writeInt(2);
		out.writeShort(10);
		out.writeShort(20);
		out.writeShort(30);
		out.writeShort(40);
		out.close();
		// effect 0: one layer without particles
		out = GameDataWriter.create("scene/particle/particle.bin");
		out.writeInt(1);
		out.writeShort(1);
		out.writeShort(0);
		out.close();
		GameDataWriter.script("var started;\n"
				+ "function main() { started = hs_main.getText(0) + ' ' + hs_main.getVirtualWidth(); }\n"
				+ "function probe() { return started; }\n");

		Robolectric.buildActivity(GameActivity.class).setup();
		// Idling the main looper runs the work posted during setup, including main(), before the
		// checks.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		SystemFacade engine = SystemFacade.getInstance();
		for (int i = 0; i < 12; i++) {
			assertNotNull("slot " + i, engine.getAddin(i));
		}
		assertEquals(640, engine.getVirtualWidth());
		assertEquals(360, engine.getVirtualHeight());
		GameData data = (GameData) engine.getAddin(4);
		assertEquals(300, data.getWidth());
		assertEquals(4, data.getSystemVariate(0).getValues().length);
		assertEquals("Hero", data.getActorDescription(0).getName());
		assertEquals("The one who starts", data.getActorDescription(0).getDescription());
		// The two animations come from the sprite-set header written with a count of 2.
		assertEquals(2, data.getSceneHeader().getAtlas().getAnimations().length);
		PathLoader paths = (PathLoader) engine.getAddin(8);
		assertArrayEquals(new short[] { 10, 30 }, paths.getPoints(0)[0].getXs());
		assertArrayEquals(new short[] { 20, 40 }, paths.getPoints(0)[0].getYs());
		ParticleSystem particles = (ParticleSystem) engine.getAddin(9);
		assertSame(paths, particles.getAtlas());
		// effect 0's layer 0 is there (spawning it from a missing effect throws)
		assertEquals(0, particles.spawn(0, 0, 0, 0, null, null, (byte) 0, (short) 0, false, false, true));
		// main() stored text 0 and the virtual width 640 in started, and probe returns that
		// string.
		assertEquals("Hero 640", String.valueOf(engine.getEventAddin().invoke("probe")));
	}
}
