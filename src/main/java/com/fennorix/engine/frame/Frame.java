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

public final class Frame
        implements Pausable, Disposable {
    private PathPoints pathPoints = null;
    private short hash_delta = 0;
    private short root_address = 0;
    private byte sspp = 0;
    private byte group = 0;
    private short numeric = 0;
    private int net = 0;
    private short flagsLow = 0;
    private short flagsHigh = 0;
    private float inc_delta = 0;
    private float inc_deltaY = 0;
    private short IB = 0;
    private short posY = 0;
    private short width = 0;
    private short height = 0;
    private short selectushort = 0;
    private int endOffset = 0;
    private byte style = 0;
    private int startOffset = 0;
    private short constant = 0;
    private byte attribute = 0;
    private ParticleEmitter firstParticle;
    private ParticleEmitter secondParticle;
    private com.fennorix.engine.sprite.Frame[] af_frame = new com.fennorix.engine.sprite.Frame[3];
    private ParticleSystem owner;

    public Frame(ParticleSystem owner) {
        this.owner = owner;
    }

    public final com.fennorix.engine.sprite.Frame getTile(int num) {
        return af_frame[num];
    }

    public final FramePart resolveTile(Player player, int num) {
        com.fennorix.engine.sprite.Frame f = af_frame[num];
        if (f != null) {
            return player.getCurrentPart(f);
        }
        return null;
    }

    public final PathPoints getPalette() {
        return pathPoints;
    }

    public final void draw(DrawContext context, Player player, int num, int x, int y) {
        FramePart spcfTsubset = resolveTile(player, num);
        int mediaIndex = spcfTsubset.getMediaIndex();
        if (spcfTsubset.hasEffect() && mediaIndex != -1) {
            context.setOriginX(mediaIndex);
        }

        player.drawFrame(context, af_frame[num], x, y, false, 1f, 1f);
        if (mediaIndex != -1) {
            context.setOriginX(-1);
        }

    }

    @Override
    public final void read(DataInputStream stream)
            throws IOException {
        root_address = stream.readShort();         //0 anim bank idx
        hash_delta = stream.readShort();            //2 frame idx 
        numeric = stream.readShort();
        sspp = stream.readByte();
        group = stream.readByte();
        net = stream.readInt();
        IB = stream.readShort();
        posY = stream.readShort();
        // type 6 refers to a path entry instead of size and scale values
        if (group == 6) {
            short segmentIndex = stream.readShort();
            short pointsIndex = stream.readShort();
            if (segmentIndex == -1 || pointsIndex == -1) {
                pathPoints = null;
            } else {
                pathPoints = owner.getAtlas().getPoints(segmentIndex)[pointsIndex];
            }

        } else {
            width = stream.readShort();
            height = stream.readShort();
            // stored in thousandths
            inc_delta = stream.readShort() / 1000f;
            inc_deltaY = stream.readShort() / 1000f;
        }
        selectushort = stream.readShort();
        flagsLow = stream.readShort();
        flagsHigh = stream.readShort();
        constant = stream.readShort();
        style = stream.readByte();
        startOffset = stream.readInt();
        endOffset = stream.readInt();
        // a non-negative end offset is relative to selectushort
        if (endOffset >= 0) {
            endOffset += selectushort;
        }
        attribute = stream.readByte();

        if (stream.readBoolean()) {
            firstParticle = new ParticleEmitter(owner);
            firstParticle.read(stream);
        }
        if (stream.readBoolean()) {
            secondParticle = new ParticleEmitter(owner);
            secondParticle.read(stream);
        }
    }

    public final void getTile(Animation[] plSegs) {
        Animation plSeg = plSegs[root_address];
        com.fennorix.engine.sprite.Frame[] frames = plSeg.getFrames();
        af_frame[0] = frames[hash_delta];
        if (numeric != 0) {
            af_frame[1] = frames[numeric - 1];
        }

        if (constant != 0) {
            af_frame[2] = frames[constant - 1];
        }

    }

    public final byte getLayer() {
        return sspp;
    }

    public final void bindTile(Player player, int num) {
        player.advance(af_frame[num], null);
    }

    // the flags are kept as a low and a high 16-bit half
    public final boolean hasFlag(int mask) {
        return ((flagsLow & 0xFFFF | 0 | flagsHigh << 16 & 0xFFFF0000) & mask) != 0;
    }

    public final byte getType() {
        return group;
    }

    public final int getDelay() {
        return net;
    }

    public final short getOffset() {
        return selectushort;
    }

    public final short getPosX() {
        return IB;
    }

    public final short getPosY() {
        return posY;
    }

    public final short getWidth() {
        return width;
    }

    public final short getHeight() {
        return height;
    }

    public final float getScaleX() {
        return inc_delta;
    }

    public final float getScaleY() {
        return inc_deltaY;
    }

    public final byte getOpacity() {
        return style;
    }

    public final int getStartTime() {
        return startOffset;
    }

    public final ParticleEmitter getChild() {
        return firstParticle;
    }

    public final ParticleEmitter getOverlay() {
        return secondParticle;
    }

    public final int getEndTime() {
        return endOffset;
    }

    public final byte getBlend() {
        return attribute;
    }

    @Override
    public final void pause() {
        pathPoints = null;
        af_frame = null;
        firstParticle = null;
        secondParticle = null;
    }
}
