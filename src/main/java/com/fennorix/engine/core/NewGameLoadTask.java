package com.fennorix.engine.core;

final class NewGameLoadTask implements Runnable {

    NewGameLoadTask(GameEngine _pOwner, int _pSceneId, int _pTag) {
        outer = _pOwner;
        sceneId = _pSceneId;
        tag = _pTag;
    }

    @Override
    public final void run() {
        outer.setGameLoadType((byte) 0);
        GameEngine.loadGameScene(outer, sceneId, tag, true, outer.gameLoadEventHandler, 1.0f);
        outer.application.a(outer.gameLoadedTask);
    }

    final GameEngine outer;
    final int sceneId;
    final int tag;
}
