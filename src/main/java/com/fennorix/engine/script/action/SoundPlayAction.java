/*
 * Plays a sound clip chosen by index, restarting it if it is already playing.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.audio.SoundClip;

import java.io.DataInputStream;
import java.io.IOException;

public class SoundPlayAction extends AiTerminal implements Disposable {

    private SoundClip sound;
    private short soundIndex;
    private byte loops;

    @Override
    public final void reset( Actor dao ) {
        super.reset( dao );
        // reset must run before execute, which uses this clip with no null check; the loop count
        // from read is applied on each reset.
        sound = gameData.getModel( soundIndex, 0 );
        sound.setLoopCount( loops );
    }

    @Override
    public final void read( DataInputStream is ) throws IOException {
        soundIndex = is.readShort();
        loops = is.readByte();
    }

    @Override
    public final int execute( Actor dao ) {
        try {
            // A clip already playing is stopped before start, so each trigger restarts it.
            if( sound.isPlaying() ){
                sound.stop();
            }
            sound.start();
        } catch( Exception ex ){
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
