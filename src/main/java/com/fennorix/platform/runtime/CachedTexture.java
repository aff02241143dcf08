/*
 * Reference-counts one texture loaded from a file. acquire gets the instance from TextureCache and
 * counts a user, and pause releases one. The decoded Pixmap is kept so that createTexture can
 * rebuild the GL texture. GL work runs directly on GameListener.mainThread; on other threads it is
 * posted there as a task.
 */
package com.fennorix.platform.runtime;

import com.fennorix.audio.SizeProvider;
import com.fennorix.platform.entry.GameListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

public final class CachedTexture implements SizeProvider {
    private int refCount;
    Texture texture;
    Pixmap textureData;

    /**
     * If loading fails, the exception is only printed and texture stays null, so getWidth and
     * getHeight would throw.
     */
    protected CachedTexture(String fileName) {
        try {
            byte[] data = AssetLoader.readBytes(fileName);
            textureData = new Pixmap(data, data.length);
            createTexture();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two acquires of one file share an instance, and refCount becomes 2.
     */
    public static CachedTexture acquire(String fileName) {
        CachedTexture result = TextureCache.getInstance().getOrCreate(fileName);
        result.refCount++;
        return result;
    }

    @Override
    public int getWidth() {
        return texture.getWidth();
    }

    @Override
    public int getHeight() {
        return texture.getHeight();
    }

    public void createTexture() {
        // Off the main thread, texture stays null until the posted task runs.
        if (GameListener.mainThread == Thread.currentThread()) {
            texture = new Texture(textureData);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        } else {
            Gdx.app.postRunnable(new TextureCreateTask(this));
        }
    }

    public Texture getTexture() {
        return texture;
    }

    public void disposeData() {
        textureData.dispose();
        textureData = null;
    }

    @Override
    public void pause() {
        // Two acquires need two pauses; only the last one removes the entry and frees the texture,
        // while the Pixmap stays until disposeData.
        refCount--;
        if (refCount == 0) {
            // Remove from TextureCache entries before disposing
            TextureCache.getInstance().remove(this);
            // Dispose directly on the main thread, otherwise post the disposal to it
            if (GameListener.mainThread == Thread.currentThread()) {
                if (texture != null) {
                    texture.dispose();
                    texture = null;
                }
            } else {
                Gdx.app.postRunnable(new TextureDisposeTask(this));
            }
        }
    }
}
