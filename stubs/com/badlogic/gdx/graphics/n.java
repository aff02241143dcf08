package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for libGDX 0.9.8's graphics.PixmapIO (ProGuard name n): writes a pixmap as PNG.
 */
public final class n {
	/** writePNG */
	public static void a(com.badlogic.gdx.c.a file, k pixmap) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ARGB_8888);
		pixmap.h().rewind();
		bitmap.copyPixelsFromBuffer(pixmap.h());
		FileOutputStream out = new FileOutputStream(file.i());
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		bitmap.recycle();
	}
}
