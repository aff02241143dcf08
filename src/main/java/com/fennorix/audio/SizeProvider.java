package com.fennorix.audio;

import com.fennorix.core.Pausable;

/**
 * Provides dimensions for loaded graphic assets.
 */
public interface SizeProvider extends Pausable {
  /**
   * Returns the asset width in pixels.
   *
   * @return width
   */
  public int getWidth();

  /**
   * Returns the asset height in pixels.
   *
   * @return height
   */
  public int getHeight();
}

/* vim: set ts=2 et sw=2 cindent fo=qroca: */
