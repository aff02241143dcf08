/*
 * Tests the hs_main utilities through small script functions, each of which returns one string
 * that call() compares. clocks answers through callbacks that put their values into got, which
 * await() polls.
 */
package com.fennorix.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The utilities the main script reaches through hs_main. */
@RunWith(RobolectricTestRunner.class)
public class ScriptUtilitiesTest {
	/**
	 * draws collects the distinct results of 300 calls to getRandomInt and sorts them. For (3, 6)
	 * the range 3 to 5 comes back without 6, and for (4, 4) only 4. files writes an int and a UTF
	 * string through the script's streams and reads them back from the same file.
	 */
	private static final String SCRIPT = "function dates(ms) { return [hs_main.getYear(ms), hs_main.getMonth(ms), hs_main.getDay(ms), hs_main.getHour(ms),"
			+ " hs_main.getMinute(ms), hs_main.getSecond(ms), hs_main.getWeek(ms)].join(' '); }\n"
			+ "function draws(min, max) { var seen = []; for (var i = 0; i < 300; i++) { var v = hs_main.getRandomInt(min, max);"
			+ " if (seen.indexOf(v) < 0) seen.push(v); } return seen.sort().join(' '); }\n"
			+ "function parts(text, point) { var p = hs_main.split(text, point), out = ''; for (var i = 0; i < p.length; i++) out += '[' + p[i] + ']'; return out; }\n"
			+ "function width(text) { return hs_main.stringWidth(text); }\n"
			+ "function files(path) { var file = hs_main.newFile(path);\n"
			+ " var out = hs_main.newDataOutputStream(hs_main.newFileOutputStream(file)); out.writeInt(1234567); out.writeUTF('存档'); out.close();\n"
			+ " var input = hs_main.newDataInputStream(hs_main.newFileInputStream(file)); var text = input.readInt() + ' ' + input.readUTF(); input.close(); return text; }\n"
			+ "function clocks() { hs_main.getCurrentMillionSecondsFromLocal('millis'); hs_main.getCurrentDayFromLocal('day'); }\n"
			+ "function millis(t) { got.put('millis', t); }\n"
			+ "function day(t) { got.put('day', t); }\n"
			+ "function longs(high, low) { var v = hs_main.combineLong(high, low); return hs_main.separateLongHigh(v) + ' ' + hs_main.separateLongLow(v); }\n";

	private ScriptedGame game;

	/**
	 * String.valueOf turns numbers, strings and null alike into text, so each assertion compares
	 * one string.
	 */
	private String call(String function, Object... args) throws Exception {
		return String.valueOf(game.engine.getEventAddin().invoke(function, args));
	}

	@Before
	public void start() throws Exception {
		game = new ScriptedGame(SCRIPT);
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void datesRandomSplitWidthFilesAndClocks() throws Exception {
		Calendar leapDay = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, before set, so the instant is exact
		// in the default time zone.
		leapDay.clear();
		leapDay.set(2024, Calendar.FEBRUARY, 29, 23, 59, 58);
		// month from 1, week day from 0 = Sunday (a Thursday here)
		assertEquals("2024 2 29 23 59 58 4", call("dates", Long.valueOf(leapDay.getTimeInMillis())));

		assertEquals("3 4 5", call("draws", Integer.valueOf(3), Integer.valueOf(6)));
		assertEquals("4", call("draws", Integer.valueOf(4), Integer.valueOf(4)));
		// The empty piece between the two commas is kept, and the space does not split.
		assertEquals("[a][][b c]", call("parts", "a,,b c", ","));
		// 'A' is 7 wide in the test font, a glyph it lacks as wide as its size (10)
		assertEquals("24", call("width", "AAb"));
		String path = ScriptedGame.local("save.dat").getAbsolutePath();
		// The number and the non-ASCII text both come back through a real file.
		assertEquals("1234567 存档", call("files", path));

		long before = System.currentTimeMillis();
		call("clocks");
		long now = ((Number) game.await("millis")).longValue();
		assertTrue(now >= before && now <= System.currentTimeMillis());
		long day = ((Number) game.await("day")).longValue();
		// The day value is a whole number of 86400000 ms days, and it lies less than one day
		// before now.
		assertEquals(0, day % 86400000L);
		assertTrue(now - day < 86400000L);
	}

	@Test
	public void longHalvesComeBackInTheirPlaces() throws Exception {
		// the whole 64 bits pass through the script, the low half keeps its sign bit
		assertEquals("305419896 -1698898192", call("longs", Integer.valueOf(0x12345678), Integer.valueOf(0x9abcdef0)));
	}
}
