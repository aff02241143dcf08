package com.fennorix.audio;

/**
 * Listener for status messages.
 */
public interface StatusListener {
  /**
   * Called with a result flag and status text.
   *
   * @param ok true when the operation succeeded
   * @param message status text
   */
  public void onStatus(boolean ok, String message);
}
