/*
 * Passes each paint request, with its sender and paint context unchanged, to the owning engine's
 * gamePaint; no drawing happens in this class itself.
 */
package com.fennorix.engine.core;

import com.fennorix.ui.control.PaintContext;
import com.fennorix.ui.control.PaintContextHandler;

final class GamePaintHandler extends PaintContextHandler {

    GamePaintHandler(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void handlePaint(Object _pSender, PaintContext _pContext) {
        outer.gamePaint(_pSender, _pContext);
    }

    final GameEngine outer;
}
