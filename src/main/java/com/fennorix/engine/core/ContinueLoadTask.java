package com.fennorix.engine.core;

final class ContinueLoadTask implements Runnable {

    ContinueLoadTask(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        // Load type 1 marks a continued game; NewGameLoadTask sets 0.
        outer.setGameLoadType((byte) 1);
        // the game in play gives way: its scene would store its actors' values under the archive's scene
        outer.sceneAddin.clear();
        // the archive names the scene; the heroes get their state back while it loads
        if (!outer.sceneAddin.getRecordManager().load(outer.gameArchiveRecordID, ".v0002.rec")) {
            // an archive that cannot be read whole counts as none: the part read in gives way too
            outer.sceneAddin.clear();
        }
        int _pSceneId = outer.sceneAddin.getCurSceneId();
        // no archive: a new game in the default scene
        boolean newGame = _pSceneId == -1;
        if (newGame) {
            _pSceneId = outer.sceneAddin.getDefaultSceneId();
        }
        GameEngine.loadGameScene(outer, _pSceneId, 0, newGame, outer.gameLoadEventHandler, 1.0f);
        // Posted, not called, so the handler hears of the load through the application's runnable
        // queue after loading.
        outer.application.postRunnable(outer.gameLoadedTask);
    }

    final GameEngine outer;
}
