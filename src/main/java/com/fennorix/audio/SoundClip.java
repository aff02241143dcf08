package com.fennorix.audio;

/**
 * Minimal sound clip interface shared by audio implementations.
 */
public interface SoundClip {
  /** Starts or resumes playback. */
  public void play();

  /** Pauses playback. */
  public void pause();

  /** Releases resources. */
  public void close();

  /** Checks whether playback is active. */
  public boolean isPlaying();

  /**
   * Sets how many times the clip should loop.
   *
   * @param loops loop count
   */
  public void setLoopCount(int loops);

  /**
   * Sets the volume.
   *
   * @param volume volume value
   */
  public void setVolume(float volume);

  /** Starts playback. */
  public void start();

  /** Stops playback. */
  public void stop();
}

/* vim: set ts=2 et sw=2 cindent fo=qroca: */
