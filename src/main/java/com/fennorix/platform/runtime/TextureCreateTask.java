package com.fennorix.platform.runtime;

import com.badlogic.gdx.graphics.q;
import com.badlogic.gdx.graphics.s;

final class TextureCreateTask implements Runnable {
    final CachedTexture texture;

    TextureCreateTask(CachedTexture texture){
        this.texture = texture;
    }

    @Override
    public void run() {
        texture.texture = new q(texture.textureData);
        texture.texture.a(s.Linear, s.Linear);
    }
}
