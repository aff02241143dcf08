/*
 * Base of all paint listeners: invoke casts args[1] to PaintContext and calls handlePaint with
 * args[0] as sender.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class PaintContextHandler implements Listener
{
	public abstract void handlePaint(Object sender, PaintContext context);

	@Override
	public final void invoke(Object... args)
	{
		PaintContext context = (PaintContext)args[1];
		handlePaint(args[0], context);
	}
}
