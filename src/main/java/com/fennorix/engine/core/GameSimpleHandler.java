/*
 * On a simple message, resets the owner's angle in both degrees and radians through GameEngine's
 * static helpers; neither the sender nor the message is read.
 */
package com.fennorix.engine.core;

import com.fennorix.ui.control.SimpleMessage;
import com.fennorix.ui.control.SimpleMessageHandler;

final class GameSimpleHandler extends SimpleMessageHandler {

    GameSimpleHandler(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void handleSimpleMessage(Object _pSender, SimpleMessage _pMessage) {
        // the game form is hidden: the virtual joystick is released
        GameEngine.resetAngleDegrees(outer);
        GameEngine.resetAngleRadians(outer);
    }

    final GameEngine outer;
}
