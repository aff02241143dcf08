/*
 * Maps numeric plugin ids from AI data to new conditions and terminals.
 */
package com.fennorix.engine.ai;

import com.fennorix.core.Pausable;

public interface AiFactory extends Pausable {
	AiCondition createCondition(int id);
	AiTerminal createTerminal(int id);
}
