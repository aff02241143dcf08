package com.fennorix.engine.core;

import com.fennorix.ui.control.SimpleMessage;
import com.fennorix.ui.control.SimpleMessageHandler;

final class GameSimpleHandler extends SimpleMessageHandler {

    GameSimpleHandler(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void handleSimpleMessage(Object _pSender, SimpleMessage _pMessage) {
        // a touch left on the form is not taken by the scene any more
        if (outer.displayList != null) {
            outer.displayList.setMoveType();
        }
    }

    final GameEngine outer;
}
