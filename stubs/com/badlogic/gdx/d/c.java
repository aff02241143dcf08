package com.badlogic.gdx.d;

import com.badlogic.gdx.math.h;

/**
 * Stand-in for libGDX 0.9.8's input.GestureDetector.GestureListener (ProGuard name d.c): the pan and pinch
 * callbacks.
 */
public interface c {
	/** pan */
	public boolean a(float x, float y, float deltaX, float deltaY);

	/** pinch */
	public boolean a(h initialPointer1, h initialPointer2, h pointer1, h pointer2);
}
