/*
 * Script action that forwards a stored event type and parameter to the engine's dispatchUpdate,
 * either with a sprite found on the acting actor's layer or with no sprite, depending on the type.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class EventTriggerAction extends ScriptAction {

    private short spriteId;
    private byte eventType;
    private short eventParam;

    @Override
    public final byte execute(ActionContext context) {

        Actor actor = (Actor) context;
        SpriteManager manager = actor.getLayer();
        // The engine comes from the SystemFacade singleton, not from the context; the context only
        // supplies the sprite manager.
        GameEngine obj = SystemFacade.getInstance();
        // types 0-2 target a sprite, types 3 and 4 have none
        switch (this.eventType) {
            case 0:
            case 1:
            case 2:
                Actor sprite = manager.getSprite(this.spriteId);
                obj.dispatchUpdate(sprite, this.eventType, this.eventParam);
                break;
            case 3:
            case 4:
                obj.dispatchUpdate(null, this.eventType, this.eventParam);
                break;
            // Any other type dispatches nothing, and execute still returns 0.
            default:
                break;
        }
        return 0;
    }

    /**
     * Loads the script data
     *
     * @param in InputStream
     * @throws IOException
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 5 bytes: sprite id short, type byte, parameter short; the sprite id is
        // read even for types that ignore it.
        this.spriteId = in.readShort();
        this.eventType = in.readByte();
        this.eventParam = in.readShort();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
