/*
 * Holds one BitmapFont loaded from configs/characters.fnt and .png, scaled so that glyphs match a
 * requested pixel size. The base size comes from the first byte of characters/characters.bin, or
 * is 12 if that file is missing. pause disposes the font and clears the singleton, so the next
 * getInstance loads it again. With skipLoad set, nothing loads and font stays null.
 */
package com.fennorix.platform.runtime;

import com.fennorix.audio.PlaybackControl;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.io.DataInputStream;
import java.io.InputStream;

public final class CharacterFont implements PlaybackControl {
    private static CharacterFont instance;
    private BitmapFont font;
    private int baseSize;
    private int currentSize;
    private float scale;
    public static boolean skipLoad = false;

    private CharacterFont() {
        try {
            if (!skipLoad) {
                InputStream is = AssetLoader.openStream("characters/characters.bin");
                if (is == null) {
                    // No character data: use default size
                    baseSize = 12;
                } else {
                    DataInputStream dis = new DataInputStream(is);
                    // A signed byte, so the base size lies between -128 and 127.
                    baseSize = dis.readByte();
                    dis.close();
                }
                // Try adding the base path to locate the data directly.
                FileHandle fntFile = Gdx.files.absolute(AssetLoader.getBasePath() + "configs/characters.fnt");
                FileHandle pngFile = Gdx.files.absolute(AssetLoader.getBasePath() + "configs/characters.png");
                if (!fntFile.exists()) {
                    // If not, fallback to the default packaged location
                    fntFile = Gdx.files.internal("configs/characters.fnt");
                }
                if (!pngFile.exists()) {
                    pngFile = Gdx.files.internal("configs/characters.png");
                }
                font = new BitmapFont(fntFile, pngFile, false);
                font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PlaybackControl getInstance() {
        if (instance == null) {
            instance = new CharacterFont();
        }
        return instance;
    }

    @Override
    public int getPosition() {
        return (int) font.d();
    }

    @Override
    public int findIndex(CharSequence text) {
        // Returns the rendered width of the text, truncated to an int.
        return (int) font.getBounds(text).width;
    }

    @Override
    public void setPan(float tx, float ty) {
        // Multiplies the size scale by the given factors without storing them; a later setSpeed
        // with the same size leaves this scale in place.
        float scaledX = scale * tx;
        float scaledY = scale * ty;
        font.setScale(scaledX, scaledY);
    }

    @Override
    public void setSpeed(int speed) {
        if (currentSize != speed) {
            // Scale is target over base size: a speed of 24 with base 12 gives 2.0. currentSize
            // starts at 0, so the first call with a nonzero size always applies.
            scale = (float) speed / (float) baseSize;
            font.setScale(scale, scale);
            currentSize = speed;
        }
    }

    @Override
    public int getDuration() {
        return (int) font.c();
    }

    public BitmapFont getFont() {
        return this.font;
    }

    @Override
    public void pause() {
        // Any later call through an old reference would hit a null font.
        font.dispose();
        font = null;
        instance = null;
    }
}
