/*
 * Script action that gives a sprite on the acting actor's layer a name taken from the game data's
 * actor descriptions, together with a color, an anchor and an x/y offset.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.gamedata.TextEntry;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectNameAction extends ScriptAction {

    private short spriteId;
    private short textIndex;
    private int color;
    private byte anchor;
    private short offsetX;
    private short offsetY;

    @Override
    public final byte execute(ActionContext context) {

        Actor actor = (Actor) context;

        SpriteManager sm = actor.getLayer();
        Actor sprite = sm.getSprite(this.spriteId);

        // gameData is inherited; the text index selects the description entry, and only its name
        // string is passed on to the sprite.
        TextEntry entry = gameData.getActorDescription(this.textIndex);
        sprite.setName(entry.getName(), this.color, this.anchor, this.offsetX, this.offsetY);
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
        // Record layout is 13 bytes: sprite id and text index shorts, a 4-byte color int, an
        // anchor byte, then the x and y offsets as shorts.
        this.spriteId = in.readShort();
        this.textIndex = in.readShort();
        this.color = in.readInt();
        this.anchor = in.readByte();
        this.offsetX = in.readShort();
        this.offsetY = in.readShort();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
