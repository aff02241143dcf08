package com.fennorix.engine.core;

import com.fennorix.engine.ui.Form;
import com.fennorix.engine.ui.UIAddin;

final class SceneLoadedTask implements Runnable {

    SceneLoadedTask(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        // switchSceneLoad's loading form closes and the game form under it is active again
        Form _pLoading = UIAddin.getInstance().getActiveForm();
        // The game form itself is never closed; with no active form nothing happens.
        if (_pLoading != null && _pLoading != outer.getGameForm()) {
            _pLoading.close();
        }
    }

    final GameEngine outer;
}
