package com.fennorix.engine.core;

final class SceneLoadedTask implements Runnable {

    SceneLoadedTask(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        // switchSceneLoad hid the game form behind its loading form
        if (outer.getGameForm() != null) {
            outer.getGameForm().showDialog();
        }
    }

    final GameEngine outer;
}
