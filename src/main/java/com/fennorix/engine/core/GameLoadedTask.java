package com.fennorix.engine.core;

final class GameLoadedTask implements Runnable {

    GameLoadedTask(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        // a new or continued game is loaded: the script's handler hears it on the game thread
        if (outer.gameLoadEventHandler != null) {
            // With no handler registered the task does nothing.
            outer.gameLoadEventHandler.reset();
        }
    }

    final GameEngine outer;
}
