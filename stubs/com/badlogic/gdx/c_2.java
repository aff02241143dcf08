package com.badlogic.gdx;

/**
 * Stand-in for libGDX 0.9.8's ApplicationListener (ProGuard name c_2), with the modified backend's
 * back/menu/search/home callbacks g()/h()/i()/j(). This backend, like stock libGDX, does not call them: those keys
 * go on to the Activity.
 */
public interface c_2 {
	/** create */
	public void a();

	/** resize */
	public void a(int width, int height);

	/** render */
	public void f();

	/** pause */
	public void d();

	/** resume */
	public void e();

	/** dispose */
	public void o();

	public boolean g();

	public boolean h();

	public boolean i();

	public boolean j();
}
