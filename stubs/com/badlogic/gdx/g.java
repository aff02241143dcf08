package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;

/**
 * Stand-in for libGDX 0.9.8's Gdx (ProGuard name g): the statics the backend fills in.
 */
public final class g {
	public static AndroidApplication a;
	public static AndroidGraphics b;
	public static AndroidAudio c;
	public static AndroidInput d;
	public static AndroidFiles e;
	public static AndroidGL20 g;
	public static AndroidGL20 j;
}
