/*
 * Base of the event actions: each one reads its own data from a stream, runs against an action
 * context and returns a control code, and may release resources. The shared apply helper changes
 * one value of an actor, a system variable, a task or the current sprite's goods by adding,
 * assigning or subtracting.
 */
package com.fennorix.engine.script;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.gamedata.Task;
import com.fennorix.engine.sprite2.SpriteManager;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class ScriptAction {

	/**
	 * Looked up from the facade each time an action is constructed.
	 */
	protected GameData gameData = SystemFacade.getInstance().getGameDataAddin();

	/**
	 * Runs the action: 0 goes on with the next action, 1 waits for the scene handler
	 * the action entered, 2 ends the event.
	 */
	public abstract byte execute(ActionContext context);

	public abstract void read(DataInputStream in) throws IOException;

	public void release() {
	}

	// calc: 0 adds the value, 1 assigns it, 2 subtracts it
	protected final void apply(Actor actor, byte variable, short id, int value, byte calc) {
		// Unknown calc codes are ignored, and variable 7 takes only add or subtract.
		if (calc < 0 || calc > 2 || (variable == 7 && calc == 1)) {
			return;
		}
		// Subtraction is done by adding the negated value; assignment ignores delta.
		int delta = calc == 2 ? -value : value;
		switch (variable) {
		case 0:
			actor.setBaseInfo(id, (short) (calc == 1 ? value : actor.stats[id] + delta));
			break;
		case 1:
			actor.setProperty(id, calc == 1 ? value : actor.values[id] + delta);
			break;
		case 2:
			actor.customValues[id] = calc == 1 ? value : actor.customValues[id] + delta;
			break;
		case 3:
			SystemVariable variate = this.gameData.getSystemVariate(id);
			variate.setValue(calc == 1 ? value : variate.getValue() + delta);
			break;
		case 4:
			Task task = this.gameData.getTask(id);
			task.setValue((short) (calc == 1 ? value : task.getValue() + delta));
			break;
		case 5:
			actor.setStat(id, calc == 1 ? value : actor.getStat(id) + delta);
			break;
		case 6:
			SpriteManager.getCurrentSprite().adjustGoods(id,
					calc == 1 ? value - this.gameData.getGoods(id).getCount() : delta);
			break;
		case 7:
			SpriteManager.getCurrentSprite().adjustAmount(id, delta);
			break;
		default:
			break;
		}
	}

}
