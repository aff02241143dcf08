/*
 * Changes one numbered value of an actor by adding, subtracting or setting a fixed or random
 * amount, then writes it back through setProperty. The target is resolved among siblings at reset;
 * without one the executing actor is changed.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class PropertyChangeAction extends AiTerminal implements Disposable {

    private short targetIndex;
    private byte propIndex;
    private byte operation;
    private int value;
    private int maxValue;

    @Override
    public final void reset( Actor dao ) {
        super.reset( dao );
        actor = findSibling( dao, targetIndex );
    }

    @Override
    public final void read( DataInputStream is ) throws IOException {
        // Layout: short target, byte value index, byte operation, then two ints for the amount and
        // the random upper bound.
        targetIndex = is.readShort();
        propIndex = is.readByte();
        operation = is.readByte();
        value = is.readInt();
        maxValue = is.readInt();
    }

    @Override
    public final int execute( Actor dao ) {
        if( actor != null ){
            dao = dao.getCloneOf( actor );
        }

        int scalar = dao.values[ propIndex ];
        int limit;

        // random variants pick a value between value and maxValue inclusive
        switch( operation ){
            case 0:
                scalar += value;
                break;
            case 2:
                scalar = (int) ( Math.random() * ( maxValue - ( value - 1 ) ) + value );
                break;
            case 1:
                scalar = value;
                break;
            case 3:
                // With value 2 and maxValue 5 the range width is 4, so the amount added is 2 to 5.
                limit = (int) ( Math.random() * ( maxValue - ( value - 1 ) ) + value );
                scalar += limit;
                break;
            case 4:
                scalar -= value;
                break;
            case 5:
                limit = (int) ( Math.random() * ( maxValue - ( value - 1 ) ) + value );
                scalar -= limit;
                break;
        }

        dao.setProperty( propIndex, scalar );
        
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
