package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

import com.badlogic.gdx.files.FileHandle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for libGDX 0.9.8's graphics.PixmapIO: writes a pixmap as PNG.
 */
public final class PixmapIO {
	public static void writePNG(FileHandle file, Pixmap pixmap) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ARGB_8888);
		pixmap.getPixels().rewind();
		bitmap.copyPixelsFromBuffer(pixmap.getPixels());
		FileOutputStream out = new FileOutputStream(file.file());
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		bitmap.recycle();
	}
}
