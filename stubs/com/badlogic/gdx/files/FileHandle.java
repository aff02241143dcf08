package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX 0.9.8's files.FileHandle. An internal handle reads the Android assets; local and absolute
 * handles are plain files.
 */
public class FileHandle {
	private final String path;
	private final File file;
	private final AssetManager assets;

	/**
	 * @param assets the asset manager for an internal file, null for a file on disk
	 */
	public FileHandle(String path, File file, AssetManager assets) {
		this.path = path;
		this.file = file;
		this.assets = assets;
	}

	public boolean exists() {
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

	public File file() {
		return file;
	}

	public boolean delete() {
		// An internal file gives false here, while libGDX throws GdxRuntimeException.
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
