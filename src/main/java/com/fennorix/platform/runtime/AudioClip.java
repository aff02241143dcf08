package com.fennorix.platform.runtime;

import com.fennorix.audio.SoundClip;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class AudioClip implements SoundClip {
    private static Hashtable instances = new Hashtable();  // key=AudioClip, value=path
    private static float globalVolume = 1.0f;
    private com.badlogic.gdx.b.a sound;
    private com.badlogic.gdx.b.b music;
    private boolean looping;
    private static List playingClips = new ArrayList(); // List<AudioClip>, clips already started through music
    private long playbackId;   // ID returned when music playback starts
    private boolean paused;

    public static SoundClip loadMusic(String path) {
        AudioClip clip = new AudioClip();
        // Try different candidate paths, like CharacterFont does
        FileHandle file = Gdx.files.absolute(AssetLoader.getBasePath() + path);
        if (!file.exists()) {
            file = Gdx.files.internal("res/" + path);
        }
        clip.music = Gdx.audio.newSound(file);
        clip.setVolume(globalVolume);
        instances.put(clip, path);
        return clip;
    }

    public static void setGlobalVolume(int volumePercent) {
        globalVolume = volumePercent / 100f;
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            SoundClip clip = (SoundClip) e.nextElement();
            clip.setVolume(globalVolume);
        }
    }

    public static SoundClip loadSound(String path) {
        AudioClip clip = new AudioClip();
        FileHandle file = Gdx.files.absolute(AssetLoader.getBasePath() + path);
        if (!file.exists()) {
            file = Gdx.files.internal("res/" + path);
        }
        clip.sound = Gdx.audio.newMusic(file);
        clip.setVolume(globalVolume);
        instances.put(clip, path);
        return clip;
    }

    public static void pauseAll() {
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            SoundClip clip = (SoundClip) e.nextElement();
            clip.play();
        }
    }

    public static void clearPlaying() {
        playingClips.clear();
    }

    public static void resumeAll() {
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            SoundClip clip = (SoundClip) e.nextElement();
            clip.pause();
        }
    }

    public static void disposeAll() {
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            AudioClip clip = (AudioClip) e.nextElement();
            if (clip.music != null) {
                clip.music.b();
                clip.music = null;
            } else {
                clip.sound.b();
                clip.sound = null;
            }
        }
        instances.clear();
    }

    @Override
    public void play() {
        if (sound != null && sound.e()) {
            sound.c();
            paused = true;
        }
    }

    @Override
    public void pause() {
        if (sound != null && paused) {
            sound.a();
            paused = false;
        }
    }

    @Override
    public void close() {
        if (music != null) {
            music.b();
            music = null;
        } else {
            sound.b();
            sound = null;
        }
        instances.remove(this);
    }

    @Override
    public boolean isPlaying() {
        if (music != null) return false;
        return sound.e();
    }

    @Override
    public void setLoopCount(int count) {
        looping = count == -1;
        if (sound != null) {
            sound.a(looping);
        }
        // Loop handling for music is done in start() method
    }

    @Override
    public void setVolume(float volume) {
        if (sound != null) {
            sound.a(globalVolume);
        } else {
            music.a(playbackId, globalVolume);
        }
    }

    @Override
    public void start() {
        if (music != null) {
            if (!playingClips.contains(this)) {
                playingClips.add(this);
                if (looping) {
                    playbackId = music.b(globalVolume);
                } else {
                    playbackId = music.a(globalVolume);
                }
            }
        } else {
            sound.a();
        }
    }

    @Override
    public void stop() {
        if (music != null) {
            music.a(playbackId);
        } else {
            sound.d();
            paused = false;
        }
    }
}
