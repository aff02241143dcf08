package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX 0.9.8's graphics.OrthographicCamera.
 */
public class OrthographicCamera extends Camera {
}
