package com.fennorix.engine.script;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.addin.action.handler.ActionHandler;
import com.fennorix.engine.core.ActionCallback;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.event.BaseEvent;
import com.fennorix.engine.scene.overlay.Overlay;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.util.List;

/**
 * Runs the event pages of a scene. Page i of scene n is read from scene/event/n.evt;
 * an actor whose page was applied waits in the scene's action queue until its page has run.
 */
public final class ScriptRunner extends BaseEvent {
	private ScriptFactory factory;
	// entered when a page starts, left when the queue is done
	private ActionCallback callback;
	private ActionHandler handler;

	private Overlay page;
	private int step;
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

	public final Overlay[] loadPages(int sceneId) {
		Overlay[] pages;
		try {
			DataInputStream din = new DataInputStream(AssetLoader.openStream("scene/event/" + sceneId + ".evt"));
			pages = new Overlay[din.readShort()];
			for (int i = 0; i < pages.length; i++) {
				ScriptCondition[] conditions = new ScriptCondition[din.readShort()];
				for (int j = 0; j < conditions.length; j++) {
					short id = din.readShort();
					conditions[j] = this.factory.createCondition(id);
					if (conditions[j] == null)
						throw new NullPointerException("id=" + id + "的event condition创建失败!");
					conditions[j].read(din);
				}
				ScriptAction[] actions = new ScriptAction[din.readShort()];
				for (int j = 0; j < actions.length; j++) {
					short id = din.readShort();
					actions[j] = this.factory.createAction(id);
					if (actions[j] == null)
						throw new NullPointerException("id=" + id + "的event action创建失败!");
					actions[j].read(din);
				}
				pages[i] = new Overlay(conditions, actions);
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
			pages = new Overlay[0];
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
			if (this.page == null) {
				Overlay page = actor.getLayer().getOverlays()[actor.stats[17]];
				ScriptCondition[] conditions = page.getConditions();
				boolean passed = true;
				for (int i = 0; i < conditions.length && passed; i++) {
					passed = conditions[i].evaluate(actor);
				}
				if (passed) {
					this.page = page;
					this.step = 0;
					if (!this.running) {
						this.running = true;
						this.callback.run();
					}
				}
			}
			if (this.page != null) {
				ScriptAction[] actions = this.page.getActions();
				while (this.step < actions.length) {
					byte result = actions[this.step++].execute(actor);
					if (result == 1) {
						return true;
					}
					if (result == 2) {
						this.step = actions.length;
						for (int i = queue.size() - 1; i > 0; i--) {
							((Actor) queue.remove(i)).applyOverlay(null);
						}
					}
				}
				this.page = null;
			}
			queue.remove(0);
			actor.applyOverlay(null);
		}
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
		this.page = null;
	}

}
