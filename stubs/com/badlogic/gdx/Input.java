package com.badlogic.gdx;

/**
 * Stand-in for libGDX 0.9.8's Input, for its TextInputListener.
 */
public interface Input {
	public interface TextInputListener {
		public void input(String text);

		public void canceled();
	}
}
