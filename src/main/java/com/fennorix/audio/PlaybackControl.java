package com.fennorix.audio;

import com.fennorix.core.Pausable;

/**
 * Playback operations.
 */
public interface PlaybackControl extends Pausable {
  /**
   * Returns current playback position.
   *
   * @return current position
   */
  public int getPosition();

  /**
   * Finds an object in a group.
   *
   * @param group group identifier
   * @return index
   */
  public int findIndex(CharSequence group);

  /**
   * Sets pan values.
   *
   * @param left left-side level
   * @param right right-side level
   */
  public void setPan(float left, float right);

  /**
   * Sets playback speed.
   *
   * @param speed playback speed
   */
  public void setSpeed(int speed);

  /**
   * Returns total duration.
   *
   * @return duration
   */
  public int getDuration();
}

/* vim: set ts=2 et sw=2 cindent fo=qroca: */
