package com.badlogic.gdx;

/**
 * Stand-in for libGDX 0.9.8's Application.ApplicationType (ProGuard name b_2).
 */
public enum b_2 {
	Android, Desktop, Applet, WebGL, iOS
}
