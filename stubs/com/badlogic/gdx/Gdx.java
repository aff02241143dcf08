/*
 * Typed as backend classes here; libGDX types them as interfaces.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;

/**
 * Stand-in for libGDX 0.9.8's Gdx: the statics the backend fills in.
 */
public final class Gdx {
	public static AndroidApplication app;
	public static AndroidGraphics graphics;
	public static AndroidAudio audio;
	public static AndroidInput input;
	public static AndroidFiles files;
	public static AndroidGL20 gl;
	public static AndroidGL20 gl20;
}
