package com.fennorix.net;

/**
 * Callback invoked by HTTP helpers after a request finishes.
 */
public interface ResponseCallback {
  /**
   * Notifies request completion.
   *
   * @param code status code reported by the helper (1 on success, 0 on failure)
   * @param message response body or error message
   */
  public void onResponse(int code, String message);
}
