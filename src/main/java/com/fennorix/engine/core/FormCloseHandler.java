/*
 * Forwards a form-close message to the owning GameEngine, which pauses the game; neither the
 * sender nor the message is read.
 */
package com.fennorix.engine.core;

import com.fennorix.ui.control.Message;
import com.fennorix.ui.control.MessageHandler;

final class FormCloseHandler extends MessageHandler {

    FormCloseHandler(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void handleMessage(Object _pSender, Message _pMessage) {
        // the game form is closed: the scene stops
        outer.gamePause();
    }

    final GameEngine outer;
}
