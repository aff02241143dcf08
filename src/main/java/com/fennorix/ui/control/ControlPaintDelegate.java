/*
 * Paint listener that makes the sending control paint itself; the stored control is not used for
 * painting.
 */
package com.fennorix.ui.control;

final class ControlPaintDelegate extends PaintContextHandler {
   final Control control;

   ControlPaintDelegate(Control control) {
      this.control = control;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      ((Control)sender).paintSelf(context);
   }
}
