/*
 * Turns mouse events into key input: an event whose mouse type is 0 reports the stored pressed key
 * to the shared SystemFacade instance as a key press, and any other type reports the stored
 * released key as a key release.
 */
package com.fennorix.engine.ui;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.MouseEventHandler;

final class KeyEventHandler extends MouseEventHandler {

    final StateButton owner;
    final int pressedKey;
    final int releasedKey;

    KeyEventHandler(StateButton owner, int pressedKey, int releasedKey) {
        this.owner = owner;
        this.pressedKey = pressedKey;
        this.releasedKey = releasedKey;
    }

    @Override
    public final void handleMouseEvent(Object source, MouseEvent mouseEvent) {
        if (mouseEvent.getMouseType() == 0) {
            SystemFacade.getInstance().keyPressed(this.pressedKey);
        } else {
            SystemFacade.getInstance().keyReleased(this.releasedKey);
        }
    }
}
