/*
 * Script action that changes one stat of a sprite on the acting actor's layer. It reads the
 * current value, adjusts it by a mode byte with a fixed or random amount, and writes the result
 * back through setBaseInfo.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class StatModifyAction extends ScriptAction {

    private short spriteId;
    private byte statIndex;
    private byte mode;
    private int amount;
    private int maxAmount;

    @Override
    public final byte execute(ActionContext context) {
        
        Actor actor = (Actor) context;

        SpriteManager manager = actor.getLayer();
        Actor sprite = manager.getSprite(this.spriteId);

        // The value is read with getValue(0, statIndex) but written with setBaseInfo, so both must
        // address the same stat for relative modes to build on the stored value.
        int originalValue = sprite.getValue(0, this.statIndex);
        int newValue = originalValue;

        // modes 2, 3 and 5 use a random value between amount and maxAmount
        switch (this.mode) {
            case 0:
                newValue += this.amount;
                break;
            case 1:
                newValue = this.amount;
                break;
            case 2:
                // Math.random() lies in [0, 1), so the width is maxAmount - amount + 1 values;
                // with amount 3 and maxAmount 5 this yields 3, 4 or 5. The int cast truncates
                // toward zero.
                newValue = (int) (Math.random() * (this.maxAmount - (this.amount - 1)) + this.amount);
                break;
            case 3:
                newValue += (int) (Math.random() * (this.maxAmount - (this.amount - 1)) + this.amount);
                break;
            case 4:
                newValue -= this.amount;
                break;
            case 5:
                newValue -= (int) (Math.random() * (this.maxAmount - (this.amount - 1)) + this.amount);
        }

        // Modes outside 0 to 5 write back the unchanged value. The cast to short keeps only the
        // low 16 bits, so 40000 becomes -25536.
        sprite.setBaseInfo(this.statIndex, (short) newValue);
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
        // Record layout is 12 bytes: sprite id short, stat index and mode bytes, then amount and
        // maxAmount ints; maxAmount is read even for modes that ignore it.
        this.spriteId = in.readShort();
        this.statIndex = in.readByte();
        this.mode = in.readByte();
        this.amount = in.readInt();
        this.maxAmount = in.readInt();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
