/*
 * Script action that plays a sound clip fetched from game data, stopping it first if it is already
 * playing. A load-mode byte chooses whether the clip is fetched once in read or again on each
 * execute.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.audio.SoundClip;

import java.io.DataInputStream;
import java.io.IOException;

public class SoundPlayAction extends ScriptAction {

    private short soundId;
    private byte loopCount;
    private byte loadMode;
    private SoundClip clip;

    @Override
    public final byte execute(ActionContext context) {
        // Any exception thrown while fetching or playing is printed and swallowed, so execute
        // returns 0 even when nothing plays.
        try {
            // mode 1 loads the clip each time it is played
            switch (this.loadMode) {
                case 0:
                    break;
                case 1:
                    this.clip = gameData.getModel(this.soundId, 1);
                    this.clip.setLoopCount(this.loopCount);
            }

            // Stopping first means start is always called on a clip that is not playing.
            if (this.clip.isPlaying()) {
                this.clip.stop();
            }
            this.clip.start();
        } catch (Exception ex) {
            ex.printStackTrace();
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
        this.soundId = in.readShort();
        this.loopCount = in.readByte();
        this.loadMode = in.readByte();
        // Every negative loop count is normalised to -1 before it reaches setLoopCount, so a
        // stored -5 becomes -1.
        if (this.loopCount < 0) {
            this.loopCount = -1;
        }
        // mode 0 loads the clip once, here
        switch (this.loadMode) {
            // Mode 0 needs gameData to be ready at read time; the loaded clip stays in the field
            // and is reused by every execute.
            case 0:
                this.clip = gameData.getModel(this.soundId, 1);
                this.clip.setLoopCount(this.loopCount);
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
