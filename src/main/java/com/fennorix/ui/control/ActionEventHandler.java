/*
 * Adapts the generic Listener call: args[0] is the sender and args[1] must be an ActionEvent, or
 * the cast throws.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class ActionEventHandler implements Listener
{
	public abstract void handleActionEvent(Object sender, ActionEvent event);

	@Override
	public final void invoke(Object... args)
	{
		ActionEvent event = (ActionEvent)args[1];
		handleActionEvent(args[0], event);
	}
}
