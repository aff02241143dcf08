package com.fennorix.engine.addin.action.handler;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;

/**
 * Run by the event-script runner when an event page has ended: the scene that the page interrupted goes on.
 */
public final class ActionHandler implements Runnable {

    @Override
    public final void run() {
        GameEngine engine = SystemFacade.getInstance();
        // Only a non-ready engine goes back to the previous scene; otherwise nothing happens.
        if (!engine.isReady()) {
            engine.setScene(engine.previousScene);
        }
    }
}
