package com.fennorix.engine.core;

import com.fennorix.engine.ui.Dialog2;
import com.fennorix.engine.ui.UIAddin;

final class SceneLoadedTask implements Runnable {

    SceneLoadedTask(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        // switchSceneLoad's loading form closes and the game form under it is active again
        Dialog2 _pLoading = UIAddin.getInstance().getActiveForm();
        if (_pLoading != null && _pLoading != outer.getGameForm()) {
            _pLoading.close();
        }
    }

    final GameEngine outer;
}
