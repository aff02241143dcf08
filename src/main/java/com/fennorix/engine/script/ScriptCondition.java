/*
 * Base of the event conditions: each one reads its data and evaluates to true or false against an
 * action context.
 */
package com.fennorix.engine.script;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.sprite2.SpriteManager;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class ScriptCondition {

	protected GameData gameData = SystemFacade.getInstance().getGameDataAddin();

	public abstract boolean evaluate(ActionContext context);

	public abstract void read(DataInputStream in) throws IOException;

	// type 3 is a system variable, 4 a task, 6 a goods count, 7 none; the others are values of the sprite
	public static final int resolveStat(SpriteManager layer, short sprite, byte type, short id) {
		// The method is static, so it looks up the game data itself instead of using the instance
		// field.
		GameData gameData = SystemFacade.getInstance().getGameDataAddin();
		switch (type) {
		case 3:
			return gameData.getSystemVariate(id).getValue();
		case 4:
			return gameData.getTask(id).getValue();
		case 6:
			return gameData.getGoods(id).getCount();
		case 7:
			return 0;
		default:
			// Any type other than 3, 4, 6 or 7 is passed to the sprite at the given index on the
			// layer.
			return layer.getSprite(sprite).getValue(type, id);
		}
	}

}
