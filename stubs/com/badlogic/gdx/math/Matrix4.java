package com.badlogic.gdx.math;

/**
 * Stand-in for libGDX 0.9.8's math.Matrix4: handed from the camera to the batches, which draw nothing.
 */
public class Matrix4 {
}
