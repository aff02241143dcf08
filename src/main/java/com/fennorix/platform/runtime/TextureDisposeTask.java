/*
 * Runs on the main thread to free a CachedTexture's GL texture once its last reference is
 * released; it skips textures that are already null.
 */
package com.fennorix.platform.runtime;

final class TextureDisposeTask implements Runnable {
    final CachedTexture texture;

    TextureDisposeTask(CachedTexture texture){
        this.texture = texture;
    }

    @Override
    public void run() {
        if (texture.texture != null) {
            texture.texture.dispose();
            texture.texture = null;
        }
    }
}
