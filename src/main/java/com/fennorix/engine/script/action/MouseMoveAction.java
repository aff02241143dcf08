/*
 * Moves an actor toward the mouse pointer in fixed steps, one mouse event per execute call. A
 * press aims a step vector at the pointer and counts the steps needed, later presses and drags
 * spend them one at a time, a drag with none left snaps the actor onto the pointer, and a release
 * cancels. Step vector, remaining count and pressed state live in fields, so they carry over
 * between calls.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.events.MathUtil;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class MouseMoveAction extends AiTerminal implements Disposable {

    private int stepX;
    private int stepY;
    private short targetId;

    private int remainingSteps;
    private boolean down;

    /**
     * Adds one step to stats 7 and 8, which execute compares with and sets to the pointer's map
     * coordinates; returns false without moving once the count is zero.
     */
    private boolean consumeStep( Actor dao ) {
        if( remainingSteps == 0 ) {
            return false;
        }
        remainingSteps -= 1;
       
        dao.stats[ 7 ] += stepX;
        dao.stats[ 8 ] += stepY;
        return true;
    }

    @Override
    public final void reset( Actor dao ) {
        super.reset( dao );
        this.actor = findSibling( dao, targetId );
    }

    @Override
    public final void read( DataInputStream is ) throws IOException {
        targetId = is.readShort();
    }

    @Override
    public final int execute( Actor dao ) {
        SystemFacade si = SystemFacade.getInstance();
        MouseEvent mu = si.getDisplayList() ;
        // With no pending mouse event the call changes nothing.
        if( mu == null ) {
            return 0;
        }
        if( this.actor != null ) {
            dao = dao.getCloneOf( this.actor );
        }

        // Screen position plus map scroll gives map coordinates, cut to 16 bits to match the stats
        // slots.
        short mx = (short) ( TileMap.getScrollX() + mu.getX() );
        short my = (short) ( TileMap.getScrollY() + mu.getY() );

        switch( mu.getMouseType() ) {
            case 0:              
                down = true;

                // A new vector is aimed only when the previous run is used up, and that call does
                // not move the actor.
                if( !consumeStep( dao ) ) {
                    // Calculate vector required
                    short ox = dao.stats[ 7 ];
                    short oy = dao.stats[ 8 ];

                    int v1x = mx - ox;
                    int v1y = my - oy;

                    int angle = MathUtil.angleOf( v1x, v1y );
                    int dist = MathUtil.approxDistance( v1x, v1y );

                    short speed = dao.stats[ 15 ];
                    stepX = MathUtil.cosine( speed, angle );
                    stepY = MathUtil.sine( speed, angle );

                    if( speed != 0 ) {
                        // Whole steps only: distance 100 at speed 8 gives 12 steps, ending 4 short
                        // of the pointer.
                        remainingSteps = dist / speed;                     
                    } else {
                        remainingSteps = 0;
                    }
                }
                break;

            case 1:                
                remainingSteps = 0;
                down = false;
                break;

            case 2:               
                if( down ) {                    
                    if( !consumeStep( dao ) ) {
                        dao.stats[ 7 ] = mx;
                        dao.stats[ 8 ] = my;
                    }
                }
                break;

            default:                
                break;
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
