package com.fennorix.ui.control;

final class ControlRepaintHandler extends PaintContextHandler {
   final Control control;

   ControlRepaintHandler(Control control) {
      this.control = control;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      Control.paintShapes(this.control, context);
   }
}
