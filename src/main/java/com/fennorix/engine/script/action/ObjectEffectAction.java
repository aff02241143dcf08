/*
 * Spawns particle effects through the particle system add-in fetched at construction, or re-spawns
 * existing particles. read decodes a fixed header followed by fields whose presence depends on
 * flag 8 and on actionType, so the stream layout varies per instance. Types 0 and 1 spawn once,
 * type 1 with offsets from the actor's custom data, and may store the spawn result in an owner
 * actor; other types walk the active particles. spawn chooses literal or actor-indexed effect
 * indices by targetMode and passes flags 1 and 4 through.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.frame.Particle;
import com.fennorix.engine.frame.ParticleSystem;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ObjectEffectAction extends AiTerminal implements Disposable {

    private byte mode;
    private byte actionType;
    private byte targetMode;
    private short indexA;
    private short indexB;
    private short refIndex;
    private short flags;
    private ParticleSystem particleSystem = (ParticleSystem) SystemFacade.getInstance().getAddin( 9 );
    private short targetIndex;
    private Actor owner;

    private byte valueType;
    private short slot;
    private byte calc;
    private short limit;

    private short dataIdA;
    private short dataIdB;

    private int spawn( Actor dao, int offsetA, int offsetB ) {
        Actor target = null;
        // A refIndex of -1 means no reference actor; otherwise it is looked up among the siblings
        // of the actor passed in, which for re-spawns is the particle's target.
        if( refIndex != -1 ){
            target = findSibling( dao, refIndex );
        }
        int ref = 0;
        // A targetMode other than 0 or 1 spawns nothing and returns 0.
        switch( targetMode ) {
            case 0:
                ref = particleSystem.spawn(
                        indexA,
                        indexB,
                        offsetA,
                        offsetB,
                        dao,
                        target,
                        mode,
                        limit,
                        hasFlag( 1 ),
                        hasFlag( 4 ),
                        false
                );
                break;

            case 1:
                // indexA and indexB point into the actor's custom values
                ref = particleSystem.spawn(
                        dao.customValues[ indexA ],
                        dao.customValues[ indexB ],
                        offsetA,
                        offsetB,
                        dao,
                        target,
                        mode,
                        limit,
                        hasFlag( 1 ),
                        hasFlag( 4 ),
                        false
                );
                break;
        }

        return ref;
    }

    private boolean hasFlag( int flag ) {
        int bits = 0;
        // Masking keeps the low 16 bits, so a flags value of -1 tests as every flag set.
        int tempFlags = flags & 0xFFFF | bits;
        return ( tempFlags & flag ) != 0;
    }


    @Override
    public final void reset( Actor dao ) {
        super.reset( dao );
        this.owner = findSibling( dao, targetIndex );
    }

    @Override
    public final void read( DataInputStream is ) throws IOException {
        mode = is.readByte();
        actionType = is.readByte();
        targetMode = is.readByte();
        indexA = is.readShort();
        indexB = is.readShort();
        refIndex = is.readShort();
        flags = is.readShort();
        targetIndex = is.readShort();

        valueType = is.readByte();
        slot = is.readShort();
        calc = is.readByte();

        // flag 8: the spawn limit is taken from a system variable
        if( hasFlag( 8 ) ) {
            // The limit is copied at load time and cut to a short, so later changes to the
            // variable are not seen.
            short scalar = is.readShort();
            SystemVariable sv = (SystemVariable) gameData.getSystemVariables()[ scalar ];
            limit = (short) sv.getValue();
        } else {
            // Without flag 8 the limit is -1, passed to spawn unchanged.
            limit = -1;
        }

        // Only type 1 carries the two data ids, so other streams end here.
        if( actionType == 1 ) {
            dataIdA = is.readShort();
            dataIdB = is.readShort();
        }
    }

    @Override
    public final int execute( Actor dao ) {
        Actor curr;
        int spawned = 0;
        // Type 0 hands these MIN_VALUE offsets to spawn unchanged; type 1 replaces both.
        int offsetA = Integer.MIN_VALUE;
        int offsetB = Integer.MIN_VALUE;

        switch( actionType ) {
            case 0:
            case 1:

                if( 1 == actionType ) {
                    offsetA = dao.getCustomData( dataIdA );
                    offsetB = dao.getCustomData( dataIdB );
                }

                spawned = spawn( dao, offsetA, offsetB );

                // Flag 2 stores the spawn result in the owner resolved at reset, or in the
                // executing actor when none was found.
                if( hasFlag( 2 ) ) {
                    curr = owner == null ? dao : dao.getCloneOf( owner );
                    apply( curr, valueType, slot, spawned, calc );
                }
                break;
            // types 2 and 3 reset active particles by their target's faction and spawn them again
            default:
                // Types other than 2 and 3 still loop over the particles but change nothing.
                byte type = actionType;
                ArrayList<Particle> particles = (ArrayList<Particle>) particleSystem.getParticles();
                for( Particle p : particles ) {
                    if( !p.isActive() ) {
                        continue;
                    }
                    curr = p.getTarget();
                    switch( type ) {
                        case 2:
                            if( dao.isSameFaction( curr ) ) {
                                // Each matching particle is reset and a new effect is spawned for
                                // its target at its position.
                                p.reset( false );
                                spawn( curr, p.getPosX(), p.getPosY() );
                            }
                            break;
                        case 3:
                            if( !dao.isSameFaction( curr ) ) {
                                p.reset( false );
                                spawn( curr, p.getPosX(), p.getPosY() );
                            }
                            break;
                    }
                }
                break;
        }

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
