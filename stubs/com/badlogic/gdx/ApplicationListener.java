package com.badlogic.gdx;

/**
 * Stand-in for libGDX 0.9.8's ApplicationListener, with the modified backend's back/menu/search/home callbacks
 * backPressed()/menuPressed()/searchPressed()/homePressed(). This backend, like stock libGDX, does not call them:
 * those keys go on to the Activity.
 */
public interface ApplicationListener {
	public void create();

	public void resize(int width, int height);

	public void render();

	public void pause();

	public void resume();

	public void dispose();

	public boolean backPressed();

	public boolean menuPressed();

	public boolean searchPressed();

	public boolean homePressed();
}
