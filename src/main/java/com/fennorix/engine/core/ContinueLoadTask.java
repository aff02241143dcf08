package com.fennorix.engine.core;

import com.fennorix.engine.game.sprite.RecordStore;

final class ContinueLoadTask implements Runnable {

    ContinueLoadTask(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        outer.setGameLoadType((byte) 1);
        RecordStore _pRecords = outer.sceneAddin.getRecordManager();
        int _pSceneId = outer.sceneAddin.getDefaultSceneId();
        if (_pRecords.load(outer.gameArchiveRecordID, ".v0002.rec")) {
            _pSceneId = _pRecords.getSceneId();
        }
        GameEngine.loadGameScene(outer, _pSceneId, 0, false, outer.gameLoadEventHandler, 1.0f);
        _pRecords.restoreHeroes();
        outer.application.a(outer.gameLoadedTask);
    }

    final GameEngine outer;
}
