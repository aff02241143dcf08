package com.fennorix.platform.runtime;

import com.fennorix.audio.SizeProvider;
import com.fennorix.platform.entry.GameListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.q;
import com.badlogic.gdx.graphics.s;

public final class CachedTexture implements SizeProvider {
    private int refCount;
    q texture;
    com.badlogic.gdx.graphics.k textureData;

    protected CachedTexture(String fileName) {
        try {
            byte[] data = AssetLoader.readBytes(fileName);
            textureData = new com.badlogic.gdx.graphics.k(data, data.length);
            createTexture();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static CachedTexture acquire(String fileName) {
        CachedTexture result = TextureCache.getInstance().getOrCreate(fileName);
        result.refCount++;
        return result;
    }

    @Override
    public int getWidth() {
        return texture.c();
    }

    @Override
    public int getHeight() {
        return texture.d();
    }

    public void createTexture() {
        if (GameListener.mainThread == Thread.currentThread()) {
            texture = new q(textureData);
            texture.a(s.Linear, s.Linear);
        } else {
            Gdx.app.postRunnable(new TextureCreateTask(this));
        }
    }

    public q getTexture() {
        return texture;
    }

    public void disposeData() {
        textureData.b();
        textureData = null;
    }

    @Override
    public void pause() {
        refCount--;
        if (refCount == 0) {
            // Remove from TextureCache entries before disposing
            TextureCache.getInstance().remove(this);
            // Dispose directly on the main thread, otherwise post the disposal to it
            if (GameListener.mainThread == Thread.currentThread()) {
                if (texture != null) {
                    texture.b();
                    texture = null;
                }
            } else {
                Gdx.app.postRunnable(new TextureDisposeTask(this));
            }
        }
    }
}
