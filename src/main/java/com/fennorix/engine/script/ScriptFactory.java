/*
 * Turns numeric ids into new condition and action instances; pausable.
 */
package com.fennorix.engine.script;

import com.fennorix.core.Pausable;

public interface ScriptFactory extends Pausable {
	ScriptCondition createCondition(int id);
	ScriptAction createAction(int id);
}
