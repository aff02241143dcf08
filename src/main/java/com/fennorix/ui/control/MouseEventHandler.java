/*
 * Listener adapter that casts args[1] to MouseEvent and passes it, with args[0] as sender, to
 * handleMouseEvent.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class MouseEventHandler implements Listener
{
	public abstract void handleMouseEvent(Object sender, MouseEvent event);

	@Override
	public final void invoke(Object... args)
	{
		MouseEvent event = (MouseEvent)args[1];
		handleMouseEvent(args[0], event);
	}
}
