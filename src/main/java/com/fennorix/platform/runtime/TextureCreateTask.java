/*
 * Runs on the main thread to build a CachedTexture's GL texture from its kept Pixmap with linear
 * filtering, as a task posted by createTexture.
 */
package com.fennorix.platform.runtime;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

final class TextureCreateTask implements Runnable {
    final CachedTexture texture;

    TextureCreateTask(CachedTexture texture){
        this.texture = texture;
    }

    @Override
    public void run() {
        texture.texture = new Texture(texture.textureData);
        texture.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }
}
