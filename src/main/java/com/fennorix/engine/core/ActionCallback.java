package com.fennorix.engine.core;

/**
 * Run by the event-script runner when an actor's event page starts: the actor scene takes over.
 */
public final class ActionCallback implements Runnable {

    /**
     * Package-private and bound to one engine for its whole life.
     */
    ActionCallback(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        GameEngine.showActorScene(outer);
    }

    final GameEngine outer;
}
