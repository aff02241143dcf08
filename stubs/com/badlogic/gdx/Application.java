package com.badlogic.gdx;

/**
 * Stand-in for libGDX 0.9.8's Application, for its ApplicationType.
 */
public interface Application {
	public enum ApplicationType {
		Android, Desktop, Applet, WebGL, iOS
	}
}
