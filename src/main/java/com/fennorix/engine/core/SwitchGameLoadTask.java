/*
 * Captures a target scene id, tile position and direction and, when run, enters that scene through
 * the owning engine. The class is not final, so SwitchSceneLoadTask extends it.
 */
package com.fennorix.engine.core;

class SwitchGameLoadTask implements Runnable {

    SwitchGameLoadTask(GameEngine _pOwner, int _pSceneId, short _pTileX, short _pTileY, byte _pDirection) {
        outer = _pOwner;
        sceneId = _pSceneId;
        tileX = _pTileX;
        tileY = _pTileY;
        direction = _pDirection;
    }

    @Override
    public void run() {
        outer.enterScene(sceneId, tileX, tileY, direction);
    }

    final GameEngine outer;
    final int sceneId;
    final short tileX;
    final short tileY;
    final byte direction;
}
