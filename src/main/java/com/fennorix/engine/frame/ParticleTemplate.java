/*
 * Holds one particle kind read from a binary stream: its motion (a path entry for type 6,
 * otherwise speed, angle and acceleration), timing, flags, a property change and optional hit and
 * end emitters. read must run before linkFrames, which resolves the flight, hit and end frames
 * from the animation bank. Drawing and advancing then go through a Player with a state index from
 * 0 to 2. pause drops the path, the frames and both emitters.
 */
package com.fennorix.engine.frame;

import com.fennorix.common.io.Disposable;
import com.fennorix.core.Pausable;
import com.fennorix.audio.DrawContext;
import com.fennorix.engine.path.PathPoints;
import com.fennorix.engine.sprite.Animation;
import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite.Player;

import java.io.DataInputStream;
import java.io.IOException;

public final class ParticleTemplate
        implements Pausable, Disposable {
    private PathPoints pathPoints = null;
    private short flightFrame = 0;
    private short animationIndex = 0;
    private byte targetKind = 0;
    private byte type = 0;
    private short hitFrame = 0;
    private int power = 0;
    private short flagsLow = 0;
    private short flagsHigh = 0;
    private float accelX = 0;
    private float accelY = 0;
    private short posX = 0;
    private short posY = 0;
    private short speed = 0;
    private short angle = 0;
    private short startDelay = 0;
    private int endOffset = 0;
    private byte propertyIndex = 0;
    private int propertyDelta = 0;
    private short endFrame = 0;
    private byte depth = 0;
    private ParticleEmitter hitEmitter;
    private ParticleEmitter endEmitter;
    /**
     * Indexed by state: 0 flight, 1 hit, 2 end; slots 1 and 2 stay null when their stored frame
     * number is 0.
     */
    private com.fennorix.engine.sprite.Frame[] stateFrames = new com.fennorix.engine.sprite.Frame[3];
    private ParticleSystem owner;

    public ParticleTemplate(ParticleSystem owner) {
        this.owner = owner;
    }

    /**
     * Returns null for a state whose frame was not linked; num must be 0 to 2.
     */
    public final com.fennorix.engine.sprite.Frame getFrame(int num) {
        return stateFrames[num];
    }

    public final FramePart getCurrentPart(Player player, int num) {
        com.fennorix.engine.sprite.Frame f = stateFrames[num];
        // Returns null instead of asking the player when the state has no frame.
        if (f != null) {
            return player.getCurrentPart(f);
        }
        return null;
    }

    public final PathPoints getPathPoints() {
        return pathPoints;
    }

    public final void draw(DrawContext context, Player player, int num, int x, int y) {
        // The state must have a linked frame, since the part is used below without a null check.
        FramePart part = getCurrentPart(player, num);
        int mediaIndex = part.getMediaIndex();
        // A part with an effect and a media index sets the context's origin X to that index for
        // this draw; -1 means no media index.
        if (part.hasEffect() && mediaIndex != -1) {
            context.setOriginX(mediaIndex);
        }

        player.drawFrame(context, stateFrames[num], x, y, false, 1f, 1f);
        // Restores -1 for any part with a media index, so the next draw starts without that
        // origin.
        if (mediaIndex != -1) {
            context.setOriginX(-1);
        }

    }

    /**
     * The reads below follow the stream layout in order; moving, adding or skipping one shifts
     * every later field, including the emitters read at the end.
     */
    @Override
    public final void read(DataInputStream stream)
            throws IOException {
        animationIndex = stream.readShort();         //0 anim bank idx
        flightFrame = stream.readShort();            //2 frame idx 
        hitFrame = stream.readShort();
        targetKind = stream.readByte();
        type = stream.readByte();
        power = stream.readInt();
        posX = stream.readShort();
        posY = stream.readShort();
        // type 6 refers to a path entry instead of speed, angle and acceleration
        if (type == 6) {
            short segmentIndex = stream.readShort();
            short pointsIndex = stream.readShort();
            // -1 in either index means no path; otherwise the points come from the owner's atlas,
            // so segment 2 with points 0 takes the first entry of getPoints(2).
            if (segmentIndex == -1 || pointsIndex == -1) {
                pathPoints = null;
            } else {
                pathPoints = owner.getAtlas().getPoints(segmentIndex)[pointsIndex];
            }

        } else {
            speed = stream.readShort();
            angle = stream.readShort();
            // stored in thousandths
            accelX = stream.readShort() / 1000f;
            accelY = stream.readShort() / 1000f;
        }
        startDelay = stream.readShort();
        flagsLow = stream.readShort();
        flagsHigh = stream.readShort();
        endFrame = stream.readShort();
        propertyIndex = stream.readByte();
        propertyDelta = stream.readInt();
        endOffset = stream.readInt();
        // a non-negative end offset is relative to startDelay
        if (endOffset >= 0) {
            // With startDelay 10 and a stored offset of 30 the end time becomes 40; a negative
            // offset is kept as read.
            endOffset += startDelay;
        }
        depth = stream.readByte();

        // Each emitter is present only when its boolean is true, and it then reads its own data
        // from the same stream.
        if (stream.readBoolean()) {
            hitEmitter = new ParticleEmitter(owner);
            hitEmitter.read(stream);
        }
        if (stream.readBoolean()) {
            endEmitter = new ParticleEmitter(owner);
            endEmitter.read(stream);
        }
    }

    /**
     * Must follow read, since it uses the indices read there; the animation index picks the bank
     * entry whose frames are linked.
     */
    public final void linkFrames(Animation[] animations) {
        Animation animation = animations[animationIndex];
        com.fennorix.engine.sprite.Frame[] frames = animation.getFrames();
        stateFrames[0] = frames[flightFrame];
        // flightFrame is zero-based, while hitFrame and endFrame are one-based with 0 meaning
        // none, so hitFrame 3 links frames[2].
        if (hitFrame != 0) {
            stateFrames[1] = frames[hitFrame - 1];
        }

        if (endFrame != 0) {
            stateFrames[2] = frames[endFrame - 1];
        }

    }

    public final byte getTargetKind() {
        return targetKind;
    }

    /**
     * Steps the player on this state's frame, which may be null for an unlinked hit or end state.
     */
    public final void advance(Player player, int num) {
        player.advance(stateFrames[num], null);
    }

    // the flags are kept as a low and a high 16-bit half
    public final boolean hasFlag(int mask) {
        // flagsLow -1 and flagsHigh 1 combine to 0x0001FFFF; masking the low half stops the sign
        // of flagsLow from filling the upper 16 bits.
        return ((flagsLow & 0xFFFF | 0 | flagsHigh << 16 & 0xFFFF0000) & mask) != 0;
    }

    public final byte getType() {
        return type;
    }

    public final int getPower() {
        return power;
    }

    public final short getStartDelay() {
        return startDelay;
    }

    public final short getPosX() {
        return posX;
    }

    public final short getPosY() {
        return posY;
    }

    public final short getSpeed() {
        return speed;
    }

    public final short getAngle() {
        return angle;
    }

    public final float getAccelX() {
        return accelX;
    }

    public final float getAccelY() {
        return accelY;
    }

    public final byte getPropertyIndex() {
        return propertyIndex;
    }

    public final int getPropertyDelta() {
        return propertyDelta;
    }

    public final ParticleEmitter getHitEmitter() {
        return hitEmitter;
    }

    public final ParticleEmitter getEndEmitter() {
        return endEmitter;
    }

    /**
     * Absolute when non-negative, already shifted by startDelay in read; otherwise the raw
     * negative value from the stream.
     */
    public final int getEndTime() {
        return endOffset;
    }

    public final byte getDepth() {
        return depth;
    }

    /**
     * After pause the frame array itself is null, so getFrame, draw, advance and linkFrames can no
     * longer be used on this template.
     */
    @Override
    public final void pause() {
        pathPoints = null;
        stateFrames = null;
        hitEmitter = null;
        endEmitter = null;
    }
}
