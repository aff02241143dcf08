package com.fennorix.engine.core;

import com.fennorix.ui.control.Message;
import com.fennorix.ui.control.MessageHandler;

final class GameMessageHandler extends MessageHandler {

    GameMessageHandler(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void handleMessage(Object _pSender, Message _pMessage) {
        // the game form is active again: the touch that closed the form above is not the scene's
        if (outer.displayList != null) {
            // displayList may be null; the message then changes nothing.
            outer.displayList.setMoveType();
        }
    }

    final GameEngine outer;
}
