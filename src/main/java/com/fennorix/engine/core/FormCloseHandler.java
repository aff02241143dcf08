package com.fennorix.engine.core;

import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.MouseEventHandler;

final class FormCloseHandler extends MouseEventHandler {

    FormCloseHandler(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void handleMouseEvent(Object _pSender, MouseEvent _pEvent) {
        // the game form's touch, read by the mouse conditions of the scene
        if (outer.displayList != null) {
            outer.displayList.setPositionAndType(_pEvent.getX(), _pEvent.getY(), _pEvent.getMouseType());
        }
    }

    final GameEngine outer;
}
