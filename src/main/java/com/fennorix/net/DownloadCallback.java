/*
 * Receives progress counts, completion or an error text for a download.
 */
package com.fennorix.net;

public interface DownloadCallback {
	public void onComplete();

	public void onProgress(int currentSize, int totalSize);

	public void onError(String error);
}
