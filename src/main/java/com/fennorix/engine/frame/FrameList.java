package com.fennorix.engine.frame;

import com.fennorix.common.io.Disposable;
import com.fennorix.core.Pausable;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameList
        implements Pausable, Disposable {
    private ParticleSystem owner;
    private ParticleLayer[] sa_unit_res;

    public FrameList(ParticleSystem owner) {
        this.owner = owner;
    }

    public final ParticleLayer getEntry(int num) {
        return sa_unit_res[num];
    }

    @Override
    public final void read(DataInputStream stream)
            throws IOException {
        short len = stream.readShort();
        sa_unit_res = new ParticleLayer[len];
        for (int i = 0; i < len; ++i) {
            sa_unit_res[i] = new ParticleLayer(owner);
            sa_unit_res[i].read(stream);
        }

    }

    @Override
    public final void pause() {
        for (int n = 0; n < sa_unit_res.length; n++) {
            sa_unit_res[n].pause();
            sa_unit_res[n] = null;
        }
        sa_unit_res = null;
    }
}
