/*
 * Reads all path segments from the bundled asset when activated, then notifies listeners;
 * getPoints and pause use the resulting array.
 */
package com.fennorix.engine.path;

import com.fennorix.engine.event.EngineAddin;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

public class PathLoader extends EngineAddin {
    private PathSegment[] aPsa;

    @Override
    public final void activate() {
        InputStream stream = null;
        DataInputStream dataStream = null;
        try {
            stream = AssetLoader.open("scene/path/path.bin");
            dataStream = new DataInputStream(stream);
            // The inner try begins only once both streams exist, so the finally never closes a
            // null; a failure in open goes straight to the catch.
            try {
                int len = dataStream.readInt();
                aPsa = new PathSegment[len];
                int i = 0;
                while (i < len) {
                    aPsa[i] = new PathSegment();
                    aPsa[i].read(dataStream);
                    ++i;
                }
            } finally {
                dataStream.close();
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.notifyListeners(this);
    }

    public final PathPoints[] getPoints(int num) {
        return aPsa[num].getPoints();
    }

    @Override
    public final void onEvent(Object obj) {

    }

    @Override
    public final void pause() {
        for (int n = 0; n < aPsa.length; n++) {
            aPsa[n].pause();
            aPsa[n] = null;
        }
        aPsa = null;

    }
}
