package com.fennorix.audio;

/**
 * Listener for spectrum data.
 */
public interface SpectrumListener {
  /**
   * Called whenever a spectrum frame is available.
   *
   * @param channels number of source channels
   * @param values spectrum values
   */
  public void onSpectrum(int channels, float[] values);
}

/* vim: set ts=2 et sw=2 cindent fo=qroca: */
