/*
 * Starts TestApplication and takes the DrawContext it recorded in onDraw. It saves four values
 * through baseClip, changes the state, and then sets the values back through drawLine. The test
 * expects the result to equal the arguments of the first fillRect.
 */
package com.fennorix.platform.runtime;

import static org.junit.Assert.assertArrayEquals;

import android.os.Looper;

import com.fennorix.audio.DrawContext;
import com.fennorix.platform.entry.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BatchCanvasTest {
	private static int[] baseClip(DrawContext g) {
		// The getters are read in the same order that drawLine takes them back.
		return new int[] { g.getFillColor(), g.getStrokeWidth(), g.getFontSize(), g.getOriginY() };
	}

	/** Saving the base clip through its getters and setting it back with drawLine, as SpriteFrame does. */
	@Test
	public void savedBaseClipIsRestored() {
		TestApplication app = Robolectric.buildActivity(TestApplication.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		DrawContext g = app.canvas;
		g.fillRect(10, 20, 100, 50);
		g.fillRect(5, 5, 30, 30);
		int[] saved = baseClip(g);

		g.fillRect(1, 1, 2, 2);
		g.swapBuffers();
		g.drawLine(saved[0], saved[1], saved[2], saved[3]);

		assertArrayEquals(new int[] { 10, 20, 100, 50 }, baseClip(g));
	}
}
