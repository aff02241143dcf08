package com.badlogic.gdx.c;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX 0.9.8's files.FileHandle (ProGuard name c.a). An internal handle reads the Android
 * assets; local and absolute handles are plain files.
 */
public class a {
	private final String path;
	private final File file;
	private final AssetManager assets;

	/**
	 * @param assets the asset manager for an internal file, null for a file on disk
	 */
	public a(String path, File file, AssetManager assets) {
		this.path = path;
		this.file = file;
		this.assets = assets;
	}

	/** exists */
	public boolean c() {
		if (assets == null) {
			return file.exists();
		}
		try {
			assets.open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** file */
	public File i() {
		return file;
	}

	/** delete */
	public boolean k() {
		return assets == null && file.delete();
	}

	public InputStream read() throws IOException {
		return assets == null ? new FileInputStream(file) : assets.open(path);
	}

	@Override
	public String toString() {
		return path;
	}
}
