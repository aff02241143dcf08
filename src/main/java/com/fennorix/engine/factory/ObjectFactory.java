/*
 * Maps a numeric class id to a new actor bound to the given scene: 0 gives Hero, 1 EventArea, 2
 * ActorFrame, 6 ActorPanel and 7 ActorGroup. Ids 3, 4 and 5 throw a bare NullPointerException, and
 * any other id throws one whose message includes the id.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.ActorFactory;
import com.fennorix.engine.actor.base.ActorFrame;
import com.fennorix.engine.actor.base.ActorGroup;
import com.fennorix.engine.actor.base.ActorPanel;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.actor.base.EventArea;
import com.fennorix.engine.sprite2.SceneAddin;

public final class ObjectFactory implements ActorFactory {

    @Override
    public final Actor create(SceneAddin _pOwner, int _pClassId) {
        switch (_pClassId) {
            case 0:
                return new Hero(_pOwner);
            case 1:
                return new EventArea(_pOwner);
            case 2:
                return new ActorFrame(_pOwner);
            case 3:
                // These ids have no actor type here, so the throw stops creation instead of
                // returning null.
                throw new NullPointerException();
            case 4:
                throw new NullPointerException();
            case 5:
                throw new NullPointerException();
            case 6:
                return new ActorPanel(_pOwner);
            case 7:
                return new ActorGroup(_pOwner);
        }
        throw new NullPointerException("classID = " + _pClassId + "\u7684\u5bf9\u8c61\u4e0d\u5b58\u5728\uff01");
    }
}
