/*
 * Holds one point list as parallel x and y arrays read from a stream; the getters return the
 * arrays themselves, and pause drops them.
 */
package com.fennorix.engine.path;

import com.fennorix.common.io.Disposable;
import com.fennorix.core.Pausable;

import java.io.DataInputStream;
import java.io.IOException;

public final class PathPoints
        implements Pausable, Disposable {
    private short[] aX;
    private short[] aY;

    @Override
    public final void read(DataInputStream stream)
            throws IOException {
        // Layout is an int count, then count interleaved x,y big-endian shorts, so a count of 2
        // takes 4 + 2*4 = 12 bytes.
        int len = stream.readInt();
        aX = new short[len];
        aY = new short[len];
        for (int i = 0; i < len; ++i) {
            aX[i] = stream.readShort();
            aY[i] = stream.readShort();
        }

    }

    public final short[] getXs() {
        return aX;
    }

    public final short[] getYs() {
        return aY;
    }

    @Override
    public final void pause() {
        aX = null;
        aY = null;
    }
}
