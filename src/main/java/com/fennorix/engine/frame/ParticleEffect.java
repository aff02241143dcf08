/*
 * Loads particle layers from a stream, each bound to the shared owner system, and releases them on
 * pause; read must run first, since getLayer and pause use the array it fills, which pause sets to
 * null.
 */
package com.fennorix.engine.frame;

import com.fennorix.common.io.Disposable;
import com.fennorix.core.Pausable;

import java.io.DataInputStream;
import java.io.IOException;

public final class ParticleEffect
        implements Pausable, Disposable {
    private ParticleSystem owner;
    private ParticleLayer[] layers;

    public ParticleEffect(ParticleSystem owner) {
        this.owner = owner;
    }

    public final ParticleLayer getLayer(int num) {
        return layers[num];
    }

    @Override
    public final void read(DataInputStream stream)
            throws IOException {
        // The count is a signed big-endian short, so there can be at most 32767 layers, and a
        // negative count throws when the array is allocated.
        short len = stream.readShort();
        layers = new ParticleLayer[len];
        for (int i = 0; i < len; ++i) {
            layers[i] = new ParticleLayer(owner);
            layers[i].read(stream);
        }

    }

    @Override
    public final void pause() {
        for (int n = 0; n < layers.length; n++) {
            layers[n].pause();
            layers[n] = null;
        }
        layers = null;
    }
}
