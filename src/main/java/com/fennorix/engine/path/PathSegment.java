/*
 * Reads a segment as a count-prefixed run of point lists, parsing each in turn from the same
 * stream, and releases them on pause.
 */
package com.fennorix.engine.path;

import com.fennorix.common.io.Disposable;
import com.fennorix.core.Pausable;

import java.io.DataInputStream;
import java.io.IOException;

public final class PathSegment
        implements Pausable, Disposable {
    private PathPoints[] aPp;

    @Override
    public final void read(DataInputStream stream)
            throws IOException {
        // Each PathPoints block follows this int count directly, and getPoints returns this
        // internal array itself.
        int len = stream.readInt();
        aPp = new PathPoints[len];
        for (int i = 0; i < len; ++i) {
            aPp[i] = new PathPoints();
            aPp[i].read(stream);
        }

    }

    public final PathPoints[] getPoints() {
        return aPp;
    }

    @Override
    public final void pause() {
        for (int n = 0; n < aPp.length; n++) {
            aPp[n].pause();
            aPp[n] = null;
        }
        aPp = null;
    }
}
