package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * Stand-in for libGDX 0.9.8's Files (Gdx.files): internal files are the Android assets, local files live in
 * the files dir, absolute files are plain paths.
 */
public class AndroidFiles {
	private final Activity activity;

	AndroidFiles(Activity activity) {
		this.activity = activity;
	}

	public FileHandle internal(String path) {
		return new FileHandle(path, new File(path), activity.getAssets());
	}

	public FileHandle local(String path) {
		return new FileHandle(path, new File(activity.getFilesDir(), path), null);
	}

	public FileHandle absolute(String path) {
		return new FileHandle(path, new File(path), null);
	}
}
