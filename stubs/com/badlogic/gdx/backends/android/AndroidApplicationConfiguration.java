package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX 0.9.8's backends.android.AndroidApplicationConfiguration.
 */
public class AndroidApplicationConfiguration {
	public boolean useGL20;
}
