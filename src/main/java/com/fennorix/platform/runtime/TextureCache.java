/*
 * Maps each live CachedTexture to the file it was loaded from, so that one file shares one
 * texture. Lookups scan every entry comparing file names and create a texture on a miss.
 * recreateTextures rebuilds the GL textures from the kept Pixmaps. pause releases one reference
 * per entry, frees the Pixmaps and drops the singleton, so the next getInstance starts empty.
 */
package com.fennorix.platform.runtime;

import com.fennorix.core.Pausable;

import java.util.Enumeration;
import java.util.Hashtable;

public final class TextureCache implements Pausable {
    private static TextureCache instance;
    private Hashtable entries = new Hashtable(); // key=CachedTexture, value=fileName

    private TextureCache() {
    }

    public static TextureCache getInstance() {
        if (instance == null) {
            instance = new TextureCache();
        }
        return instance;
    }

    protected CachedTexture getOrCreate(String fileName) {
        // Search for existing texture by file name
        Enumeration e = entries.keys();
        while (e.hasMoreElements()) {
            CachedTexture ct = (CachedTexture) e.nextElement();
            // The file name is matched by value; each lookup takes time in proportion to the
            // number of entries.
            if (((String) entries.get(ct)).equals(fileName)) {
                return ct;
            }
        }
        CachedTexture newTex = new CachedTexture(fileName);
        entries.put(newTex, fileName);
        return newTex;
    }

    public synchronized void recreateTextures() {
        Enumeration e = entries.keys();
        while (e.hasMoreElements()) {
            ((CachedTexture) e.nextElement()).createTexture();
        }
    }

    public void remove(CachedTexture texture) {
        entries.remove(texture);
    }

    @Override
    public void pause() {
        // Each entry gets exactly one release, so a texture acquired twice keeps its GL texture,
        // although its Pixmap is still freed.
        Enumeration e = entries.keys();
        while (e.hasMoreElements()) {
            CachedTexture ct = (CachedTexture) e.nextElement();
            ct.pause();
            ct.disposeData();
        }
        entries.clear();
        entries = null;
        instance = null;
    }
}
