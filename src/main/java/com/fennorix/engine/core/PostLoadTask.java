/*
 * Passes the engine's current scene id and SpriteManager's current sprite to the load event
 * handler's applyFrame, skipping the call when no handler is set.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.sprite2.SpriteManager;

final class PostLoadTask implements Runnable {

    PostLoadTask(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void run() {
        // the hero has entered another scene
        if (outer.gameLoadEventHandler != null) {
            outer.gameLoadEventHandler.applyFrame(outer.getCurSceneId(), SpriteManager.getCurrentSprite());
        }
    }

    final GameEngine outer;
}
