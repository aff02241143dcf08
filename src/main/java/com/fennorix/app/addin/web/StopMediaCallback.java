/*
 * Stops the controller's MediaPlayer if it is playing; any exception is printed so the navigation
 * still proceeds.
 */
package com.fennorix.app.addin.web;

final class StopMediaCallback implements PageListener {
	final MediaController owner;

	StopMediaCallback(MediaController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageChanged() {
		try {
			if (this.owner.player.isPlaying()) {
				this.owner.player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
