package com.fennorix.engine.core;

final class NewGameLoadTask implements Runnable {

    NewGameLoadTask(GameEngine _pOwner, int _pSceneId, int _pTag) {
        outer = _pOwner;
        sceneId = _pSceneId;
        tag = _pTag;
    }

    @Override
    public final void run() {
        // Type 0 marks a new game; scene and tag come from the constructor, and newGame is always
        // true here.
        outer.setGameLoadType((byte) 0);
        // the game in play gives way: the new game's heroes and actors come from the scene files
        outer.sceneAddin.clear();
        GameEngine.loadGameScene(outer, sceneId, tag, true, outer.gameLoadEventHandler, 1.0f);
        outer.application.postRunnable(outer.gameLoadedTask);
    }

    final GameEngine outer;
    final int sceneId;
    final int tag;
}
