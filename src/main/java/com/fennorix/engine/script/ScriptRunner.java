package com.fennorix.engine.script;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.addin.action.handler.ActionHandler;
import com.fennorix.engine.core.ActionCallback;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.event.EngineAddin;
import com.fennorix.engine.scene.overlay.EventPage;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.util.List;

/**
 * Runs the event pages of a scene. Page i of scene n is read from scene/event/n.evt;
 * an actor whose page was applied waits in the scene's action queue until its page has run.
 */
public final class ScriptRunner extends EngineAddin {
	private ScriptFactory factory;
	// entered when a page starts, left when the queue is done
	private ActionCallback callback;
	private ActionHandler handler;

	private boolean running;

	public final void register(ActionHandler handler) {
		this.handler = handler;
	}

	public final void register(ScriptFactory factory) {
		this.factory = factory;
	}

	public final void register(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void activate() {
		super.notifyListeners(this);
	}

	@Override
	public final void onEvent(Object sender) {

	}

	public final EventPage[] loadPages(int sceneId) {
		EventPage[] pages;
		try {
			// For example, scene 12 reads scene/event/12.evt.
			DataInputStream din = new DataInputStream(AssetLoader.openStream("scene/event/" + sceneId + ".evt"));
			try {
				pages = new EventPage[din.readShort()];
				for (int i = 0; i < pages.length; i++) {
					pages[i] = new EventPage().read(din, this.factory);
				}
			} finally {
				din.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			pages = new EventPage[0];
		}
		return pages;
	}

	/**
	 * Runs the pages of the queued actors in turn. Returns true while a page waits for the
	 * scene handler one of its actions entered; the next call goes on after that action.
	 */
	public final boolean update() {
		List queue = SystemFacade.getInstance().getSceneAddin().getActionQueue();
		while (!queue.isEmpty()) {
			Actor actor = (Actor) queue.get(0);
			// The flag makes the callback run once per batch, not once per actor.
			if (actor.hasOverlay() && !this.running) {
				this.running = true;
				this.callback.run();
			}
			// A waiting actor stays at the head of the queue, so the next call resumes it.
			if (actor.runOverlay()) {
				return true;
			}
			// Removed only once its page is done or when it has no page.
			queue.remove(0);
		}
		// The handler runs only if a page started, and only after the whole queue has drained.
		if (this.running) {
			this.running = false;
			this.handler.run();
		}
		return false;
	}

	@Override
	public final void pause() {
		this.factory.pause();
		this.factory = null;
		this.callback = null;
		this.handler = null;
	}

}
