/*
 * Adds to a Hero's value slot 14 a percentage of the executing actor's own slot 14, taking the
 * percentage from the Hero's custom values, then calls levelUp(false).
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class ExperienceAction extends AiTerminal implements Disposable {

    private Hero target;
    private short targetIndex;
    private short statIndex;

    @Override
    public final void reset( Actor dao ) {
        super.reset( dao );
        // Looked up once per reset; a null result makes execute use the executing actor itself.
        this.target = (Hero) findSibling( dao, targetIndex );
    }

    @Override
    public final void read( DataInputStream is ) throws IOException {
        targetIndex = is.readShort();
        statIndex = is.readShort();
    }

    @Override
    public final int execute( Actor dao ) {
        Hero curr;
        if( target == null ) {
            // With no target the executing actor must itself be a Hero, or this cast throws.
            curr = (Hero) dao;
        } else {
            curr = (Hero) dao.getCloneOf( target );
        }
        if( curr != null ) {
            int amount = curr.customValues[ statIndex ];

            int[] vals = curr.values;
            int exp = vals[ 14 ];
            int ownerExp = dao.values[ 14 ];

            // Integer percentage, truncated: amount 25 with owner value 400 gives 100, amount 3
            // with 50 gives 1.
            int delta = ( amount * ownerExp ) / 100;

            vals[ 14 ] = exp + delta;

            curr.levelUp( false );
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
