/*
 * Enters the scene as its parent does, then queues the engine's sceneLoadedTask through
 * postRunnable only after enterScene has returned.
 */
package com.fennorix.engine.core;

final class SwitchSceneLoadTask extends SwitchGameLoadTask {

    SwitchSceneLoadTask(GameEngine _pOwner, int _pSceneId, short _pTileX, short _pTileY, byte _pDirection) {
        super(_pOwner, _pSceneId, _pTileX, _pTileY, _pDirection);
    }

    @Override
    public final void run() {
        super.run();
        outer.application.postRunnable(outer.sceneLoadedTask);
    }
}
