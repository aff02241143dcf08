/*
 * Paint listener that paints the stored control's shapes through Control.paintShapes, whichever
 * control sent the event.
 */
package com.fennorix.ui.control;

final class ShapePaintHandler extends PaintContextHandler {
   final Control control;

   ShapePaintHandler(Control control) {
      this.control = control;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      Control.paintShapes(this.control, context);
   }
}
