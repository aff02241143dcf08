/*
 * Condition that checks whether the current hero holds a goods entry and, if it does, compares
 * that entry's count with a stored number.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.gamedata.Goods;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class ItemCountCondition extends ScriptCondition {

    private short goodsIndex;
    private byte operator;
    private short count;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 5 bytes: goods index short, operator byte, count short.
        this.goodsIndex = in.readShort();
        this.operator = in.readByte();
        this.count = in.readShort();
    }

    @Override
    public final boolean evaluate(ActionContext context) {

        // The hero comes from the static current sprite, not from the context, so the context is
        // unused here.
        Hero hero = SpriteManager.getCurrentSprite();

        Goods goods = (Goods) gameData.getGoodsList()[this.goodsIndex];
        // A hero without the goods gives false for every operator, even one that would accept a
        // count of zero.
        return hero.contains(goods) ? MathUtil.compare(goods.getCount(), this.operator, this.count) : false;

    }

    /**
     * Returns a description of this object
     *
     * @return string description of this object
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
